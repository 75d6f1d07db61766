package com.ixradex.auto.app.component.token;

import java.io.UnsupportedEncodingException;

/**
 * Text kept in the preferences: the UTF-8 bytes as {@link StringEncoder} text. {@link TextDecoder} reverses it.
 */
public class TextEncoder {

    public static String encode(String text) {
        try {
            return new StringEncoder().encodeToLatin1String(text.getBytes(Constants.charsetName));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
