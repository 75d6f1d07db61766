/*
 * A result handler with an Integer payload that adds nothing to BleTResponse.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse extends BleTResponse<Integer> {

}
