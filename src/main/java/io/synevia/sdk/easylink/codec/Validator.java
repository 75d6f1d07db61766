/*
 * Input checks and null-tolerant listener callbacks. allNotEmpty rejects any missing or empty
 * string, the notify methods forward to a ResultListener only when one is given, and isPortNumber
 * accepts only four-digit values.
 */
package io.synevia.sdk.easylink.codec;

public class Validator {
    /**
     * Returns false for a null or zero-length argument array, or when any element is null or "". A
     * call with no arguments therefore fails.
     */
    public static boolean allNotEmpty(String... values) {
        if (values == null || values.equals("") || values.length <= 0)
            return false;

        for (String value : values) {
            if (value == null || value.equals("")) {
                return false;
            }
        }

        return true;
    }

    public void notifySuccess(int code, String message, ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }

        resultListener.onSuccess(code, message);
    }

    public void notifyFailure(int code, String message, ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }

        resultListener.onFailure(code, message);
    }

    /**
     * Accepts only 1000..9999: "8080" is true, "80" and "65535" are false, and non-numeric text
     * such as "80a" reaches the catch and returns false.
     */
    public static boolean isPortNumber(String port) {
        try {
            int portNum = Integer.parseInt(port);
            if (portNum > 999 && portNum < 10000)
                return true;
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
