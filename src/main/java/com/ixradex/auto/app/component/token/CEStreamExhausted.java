package com.ixradex.auto.app.component.token;

import java.io.IOException;

/**
 * This class is thrown when attempting to read an insufficient number
 * of characters from an input stream.
 *
 */

public class CEStreamExhausted extends IOException {
}
