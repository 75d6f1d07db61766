package com.common.dialog;

import android.app.Dialog;
import android.content.Context;

/** Base of the module's own dialogs: a plain Dialog in the theme given. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
