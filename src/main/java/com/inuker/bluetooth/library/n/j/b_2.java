/*
 * A result handler that receives an integer code with an Android Bundle.
 */
package com.inuker.bluetooth.library.n.j;

import android.os.Bundle;

public interface b_2 extends h<Bundle> {

}
