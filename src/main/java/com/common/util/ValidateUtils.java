package com.common.util;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Input checks for the account forms. On failure the field gets the focus, the reason is shown as
 * a toast and false is returned.
 */
public class ValidateUtils {
    private static final String PHONE_PATTERN = "1\\d{10}";
    private static final String CODE_PATTERN = "\\d{4,6}";

    private static boolean fail(EditText field, String message) {
        field.requestFocus();
        ToastUtils.showShortToast(message);
        return false;
    }

    /** The account is the user's mobile number. */
    public static boolean checkAccount(EditText field, String account) {
        if (TextUtils.isEmpty(account)) {
            return fail(field, "请输入手机号");
        }
        return checkPhone(field, account);
    }

    public static boolean checkPhone(EditText field, String phone) {
        if (phone == null || !phone.matches(PHONE_PATTERN)) {
            return fail(field, "请输入正确的手机号");
        }
        return true;
    }

    /** 6 to 16 characters, not the account itself. */
    public static boolean checkPassword(EditText field, String account, String password) {
        if (TextUtils.isEmpty(password)) {
            return fail(field, "请输入密码");
        }
        if (password.length() < 6 || password.length() > 16) {
            return fail(field, "密码长度为6-16位");
        }
        if (password.equals(account)) {
            return fail(field, "密码不能与账号相同");
        }
        return true;
    }

    /** The SMS verification code: 4 to 6 digits. */
    public static boolean checkResetCode(EditText field, String code) {
        if (TextUtils.isEmpty(code)) {
            return fail(field, "请输入验证码");
        }
        if (!code.matches(CODE_PATTERN)) {
            return fail(field, "验证码格式不正确");
        }
        return true;
    }
}
