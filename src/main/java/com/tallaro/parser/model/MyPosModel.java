/*
 * Wraps a list of MyPos terminal entries; the sample response below shows the per-terminal keys
 * that MyPos mirrors.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPosModel extends Model implements Serializable {

    private static final long serialVersionUID = 990805325811734993L;
    // {"result":{"resultCode":"000000","message":"查询终端列表成功"},"resultBean":[{"deviceToken":"","deviceName":"","posDevice":"AN1604","psam":"10000006"},{"deviceToken":"","deviceName":"","posDevice":"AN1604","psam":"10000016"},{"deviceToken":"","deviceName":"","posDevice":"AN1604","psam":"10000010"},{"deviceToken":"","deviceName":"","posDevice":"AN1604","psam":"10000007"}]}
    private ArrayList<MyPos> posList = new ArrayList<MyPos>();

    /**
     * The list starts empty, but this stores the given reference as is, so passing null makes
     * getPosList return null.
     */
    public void setPosList(ArrayList<MyPos> posList) {
        this.posList = posList;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this model.
     */
    public ArrayList<MyPos> getPosList() {
        return posList;
    }
}
