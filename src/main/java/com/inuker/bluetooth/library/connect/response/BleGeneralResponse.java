/*
 * A result handler that receives an integer code with an Android Bundle.
 */
package com.inuker.bluetooth.library.connect.response;

import android.os.Bundle;

public interface BleGeneralResponse extends BleTResponse<Bundle> {

}
