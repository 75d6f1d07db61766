/*
 * Callback pair that Validator's notify methods invoke with a code and a message.
 */
package io.synevia.sdk.easylink.codec;

public interface ResultListener {
    void onSuccess(int code, String message);
    void onFailure(int code, String message);
}
