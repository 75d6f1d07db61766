/*
 * Static helpers for screens: hiding the soft keyboard, signing a parameter string with MD5,
 * drawing a view or a whole window into a bitmap, widening tab margins, and making six-digit
 * random passwords. The methods share no state except one SecureRandom, and each works only on the
 * view or text passed in.
 */
package com.obnotro.lock.manage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.EncryptUtils;

import java.security.SecureRandom;

/**
 * 键盘、截图、标签栏指示器、签名与随机密码
 */
public class KeyboardUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the call does nothing; the window token comes
        // from the field, so the field must be attached to a window.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 请求签名：参数串的 MD5 */
    public static String sign(String params) {
        return EncryptUtils.encryptMD5ToString(params);
    }

    /** 当前界面截图 */
    public static Bitmap captureScreen(Activity activity) {
        return viewToBitmap(activity.getWindow().getDecorView());
    }

    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out: with a width or height of 0 createBitmap throws, so
        // calling this before the first layout pass fails.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 标签左右各留 marginDp 的边距，使指示器与文字同宽 */
    public static void adjustTabIndicator(Activity activity, TabLayout tabLayout, float marginDp) {
        // marginDp is converted to pixels for the current screen, e.g. 10 dp at density 3 gives 30
        // px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                activity.getResources().getDisplayMetrics());
        // Relies on the TabLayout's first child being the strip holding the tab views with
        // LinearLayout parameters; otherwise the casts throw.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
        }
    }

    /** 6 位数字随机密码 */
    public static String generateRandomPassword() {
        // nextInt gives 0 to 999999 and %06d pads with zeros, so 4211 becomes "004211" and every
        // result has six digits.
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
