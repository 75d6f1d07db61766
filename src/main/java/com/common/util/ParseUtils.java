/*
 * Parses trimmed integer text, giving def for null, blank, non-numeric or out-of-range input.
 */
package com.common.util;

public class ParseUtils {

    public static int parseIntOrDefault(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }
}
