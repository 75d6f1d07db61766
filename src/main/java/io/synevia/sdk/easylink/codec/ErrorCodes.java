/*
 * Numeric result codes built as offsets from BASE_CODE, plus matching JSON message strings. The
 * fields are static but not final, and each code is computed once when the class initializes, so a
 * later change to BASE_CODE does not shift them.
 */
package io.synevia.sdk.easylink.codec;

public class ErrorCodes {
    public static int BASE_CODE = 0;
    public static int CODE_INVALID_PARAM = BASE_CODE + 4000;
    public static int CODE_BUSY = BASE_CODE + 4001;
    public static int CODE_CLOSED = BASE_CODE + 4002;
    public static int CODE_INVALID_CONTEXT = BASE_CODE + 4003;
    public static int CODE_RESERVED_F = BASE_CODE + 4004;
    public static int CODE_RESERVED_G = BASE_CODE + 4005;
    public static int CODE_RESERVED_H = BASE_CODE + 4006;

    public static String MSG_SUCCESS = toJsonMessage("success");
    public static String MSG_INVALID_PARAM = toJsonMessage("invalid param");
    public static String MSG_BUSY = toJsonMessage("easylink busy");
    public static String MSG_CLOSED = toJsonMessage("easylink closed");
    public static String MSG_INVALID_CONTEXT = toJsonMessage("invalid context");

    /**
     * Wraps the text in a single-key JSON object, e.g. "success" becomes {"message":"success"}.
     */
    private static String toJsonMessage(String msg) {
        return "{\"message\":\"" + msg + "\"}";
    }
}
