/*
 * A Serializable container for one address-book entry: four name parts and a list of phone
 * numbers. The phone list is stored by reference and stays null until it is set.
 */
package com.tallaro.ui.mode.trade;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录联系人：名（fname）、中间名（name）、姓（lname）、别名（nname）和电话号码。
 */
public class Contact implements Serializable {

    private String fname;
    private String name;
    private String lname;
    private String nname;
    /**
     * One contact can have several numbers, so they are kept as a list instead of a single string.
     */
    private List<String> phone;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getNname() {
        return nname;
    }

    public void setNname(String nname) {
        this.nname = nname;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }
}
