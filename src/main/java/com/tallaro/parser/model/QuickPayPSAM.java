/*
 * Holds a single PSAM string; toString prints it between a fixed prefix and suffix.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class QuickPayPSAM extends Model {

    private String psam;


    public String getPsam() {
        return psam;
    }

    public void setPsam(String psam) {
        this.psam = psam;
    }

    @Override
    public String toString() {
        return "PSAM[" + psam + "}";
    }
}
