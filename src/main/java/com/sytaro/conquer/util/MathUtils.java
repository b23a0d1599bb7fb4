/*
 * Tells whether text parses as an int; null, empty text and values beyond the int range give
 * false.
 */
package com.sytaro.conquer.util;

public class MathUtils {

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
