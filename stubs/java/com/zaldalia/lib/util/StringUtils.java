/*
 * Stand-in for the Zaldalia SDK's string helper (com.zaldalia.lib.util.StringUtils): not the
 * vendor's code.
 */
package com.zaldalia.lib.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
