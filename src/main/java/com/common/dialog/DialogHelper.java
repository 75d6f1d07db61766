/*
 * Static helpers that build and show the app's common dialogs and apply a shared custom typeface
 * to text views. The typeface methods read one static Typeface through getTypeface and, when it is
 * non-null, set it on a single TextView or on every TextView found by walking a ViewGroup tree.
 * Most dialog factories configure a CustomDialogBuilder with a message and buttons and call its
 * show(). The list variant uses ListDialogBuilder, the message variant uses ProgressDialogs, and
 * createAlertBuilder returns an UpdateDialogBuilder that the caller still has to show.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.R;

public class DialogHelper {

    /**
     * Shared by every caller; getTypeface returns it as is, and both apply methods do nothing
     * while it is null.
     */
    private static Typeface defaultTypeface;

    //获取当前自定义字体
    public static Typeface getTypeface(Context context){
        // The result is the static field, possibly null, whatever context is passed.
        return defaultTypeface;
    }


    /**
     * Reads the typeface once and skips the whole tree walk when it is null, so callers need no
     * null check of their own.
     */
    public static void applyTypefaceToViews(Context context,  ViewGroup viewGroup) {
        Typeface typeface = getTypeface(context);
        if(typeface != null) {
            applyTypefaceRecursive(context,viewGroup, typeface);
        }
    }

    private static void applyTypefaceRecursive(Context context,ViewGroup viewGroup, Typeface typeface) {
        // Only direct children are visited at this level; a ViewGroup child is handled by a
        // recursive call, so text views at any depth are reached, while other leaf views are left
        // untouched.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof TextView) {
                ((TextView)child).setTypeface(typeface);

            } else if(child instanceof Button){
                ((Button)child).setTypeface(typeface);
            } else if(child instanceof EditText){
                ((EditText) child).setTypeface(typeface);
            }else if (child instanceof ViewGroup) {
                applyTypefaceRecursive(context,(ViewGroup) child, typeface);
            }
        }
    }

    /**
     * Single-view form of applyTypefaceToViews; the view keeps its current typeface when none is
     * set.
     */
    public static void applyTypefaceToView(Context context, TextView view){
        Typeface typeface = getTypeface(context);
        if(typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * The returned Dialog is the one ProgressDialogs.show produced, changed only by the flag
     * deciding whether a touch outside the window cancels it.
     */
    public static Dialog createMessageDialog(Context context, CharSequence message, boolean canCancelable){
        Dialog dialog = ProgressDialogs.show(context,message);
        dialog.setCanceledOnTouchOutside(canCancelable);
        return dialog;
    }

    /**
     * Both buttons share one listener, so it must tell them apart itself, for example by the which
     * argument a DialogInterface.OnClickListener receives.
     */
    public static Dialog createTwoButtonDialog(Context context, String message, String positiveText, String negativeText, DialogInterface.OnClickListener listener){
        return new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveText,listener)
                .setNegativeButton(negativeText,listener)
                .show();
    }

    /**
     * Button labels are string resource ids; only the positive button gets a listener, and the
     * negative one is passed null.
     */
    public static Dialog createResButtonDialog(Context context, int title, String message, int positiveText, int negativeText, DialogInterface.OnClickListener positiveListener){
        return new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveText,positiveListener)
                .setNegativeButton(negativeText,null)
                .show();
    }

    /**
     * Labels come from the common confirm and cancel string resources; the listener is attached to
     * confirm only.
     */
    public static Dialog createConfirmDialog(Context context, String message,DialogInterface.OnClickListener listener){
        return new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_confirm,listener)
                .setNegativeButton(R.string.common_cancel,null)
                .show();
    }



    /**
     * Like createResButtonDialog, but each button gets its own listener.
     */
    public static Dialog createTwoListenerDialog(Context context, int title, String message, int positiveText, int negativeText,
                                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener
                                                 negativeListener){
        return new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveText,positiveListener)
                .setNegativeButton(negativeText,negativeListener)
                .show();

    }

    /**
     * The caller's view is added through addCustomView after the buttons and icon are set on the
     * builder.
     */
    public static Dialog createCustomViewDialog(Context context, int title, View view, int positiveText, int negativeText,
                                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        return new CustomDialogBuilder(context)
                .setPositiveButton(positiveText,positiveListener)
                .setNegativeButton(negativeText,negativeListener)
                .setIcon(title)
                .addCustomView(view)
                .show();
    }

    /**
     * Item taps are routed to the listener through setItems.
     */
    public static Dialog createListDialog(Context context,CharSequence title,CharSequence[] items,DialogInterface.OnClickListener
                                                      listener){
        return new ListDialogBuilder(context)
                .setTitle(title)
                .setItems(items,listener)
                .show();
    }


    /**
     * Returns the builder without showing it, so the caller can adjust it further and must display
     * it itself.
     */
    public static UpdateDialogBuilder createAlertBuilder(Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        UpdateDialogBuilder builder=new UpdateDialogBuilder(context);
        builder.setContent(message);
        builder.setPositiveButton(positiveListener);
        builder.setNegativeButton(negativeListener);
        return builder;
    }

    /**
     * 自定义风格弹窗
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener listener){
        // Shows a single-button dialog and returns nothing, so the caller keeps no handle with
        // which to dismiss it later.
        new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positiveText,listener)
                .show();
    }
}
