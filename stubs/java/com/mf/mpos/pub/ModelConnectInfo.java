/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.pub.ModelConnectInfo): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Connection parameters written into an address string ("name=value" pairs). */
public class ModelConnectInfo {

    public static Map<String, String> connectparse(String address) {
        Map<String, String> map = new HashMap<String, String>();
        if (address == null) {
            return map;
        }
        for (String part : address.split("[;&,|]")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** The numbers in the address, in order. */
    public static int[] AddressToValue(String address) {
        Matcher m = Pattern.compile("\\d+").matcher(address == null ? "" : address);
        java.util.List<Integer> list = new java.util.ArrayList<Integer>();
        while (m.find()) {
            list.add(Integer.parseInt(m.group()));
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }
}
