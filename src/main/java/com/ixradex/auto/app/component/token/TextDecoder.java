package com.ixradex.auto.app.component.token;

import java.io.IOException;

/**
 * Reverses {@link TextEncoder}: text that is not in its form comes back as it is.
 */
public class TextDecoder {

    public static String decode(String text) {
        try {
            return new String(new StringDecoder().decodeStringToBytes(text), Constants.charsetName);
        } catch (IOException e) {
            return text;
        }
    }
}
