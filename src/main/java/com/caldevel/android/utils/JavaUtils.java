/*
 * Maps null to the empty string and returns other strings unchanged.
 */
package com.caldevel.android.utils;

public class JavaUtils {
    public static String ensureNonNull(String value) {
        return value == null ? "" : value;
    }
}
