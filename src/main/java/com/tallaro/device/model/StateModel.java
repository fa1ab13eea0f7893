/*
 * Serializable holder for three private String fields, with serialVersionUID fixed at 1.
 */
package com.tallaro.device.model;

import java.io.Serializable;

public class StateModel implements Serializable {
    private String Devies_code;
    private String Devies_errey;
    private String Devies_psam;
 private static final long serialVersionUID = 1L;


    }
