/*
 * Wraps a list of Vouchers as a Model that also declares Serializable; the setter stores the given
 * list reference and the getter returns that same reference.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

public class VouchersList extends Model implements Serializable {

    List<Vouchers> voucherses;

    public List<Vouchers> getVoucherses() {
        return voucherses;
    }

    public void setVoucherses(List<Vouchers> voucherses) {
        this.voucherses = voucherses;
    }

}
