package com.ixradex.auto.app.component.token;

import java.io.IOException;

/**
 * This class is thrown when exceptions are detected when attempting to
 * read character encoded data from an input stream.
 *
 */

public class CEFormatException extends IOException {

    public CEFormatException (String mesg) {
        super (mesg);
    }
}
