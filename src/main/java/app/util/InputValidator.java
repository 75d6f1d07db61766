/*
 * Input checks shared by the services: a value and a token must be non-empty; a failed check is reported to
 * the caller's callback with INVALID_INPUT and no request is sent.
 */
package app.util;

import app.callback.ResponseCallback;

public class InputValidator {

    public static final int INVALID_INPUT = 400;

    public boolean areValid(String value, String token) {
        return !isEmpty(value) && isValidToken(token);
    }

    public boolean isValidToken(String token) {
        return !isEmpty(token);
    }

    public void notifyInvalid(ResponseCallback callback) {
        if (callback != null) {
            callback.onFailure(INVALID_INPUT, "invalid input");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
