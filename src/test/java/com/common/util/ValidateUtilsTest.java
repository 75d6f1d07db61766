/*
 * Robolectric tests for ValidateUtils' form checks and for DateFormats and JsonUtils on bad input.
 * A refused check must return false, show a toast with the reason and give focus to the field it
 * was passed. Accepted input returns true without any toast.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {
    private EditText field;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToastUtils is given a context first so the checks can show toasts, which ShadowToast
        // records.
        ToastUtils.init(activity);
        field = new EditText(activity);
        // The field is put in the content view so it can take focus and hasFocus can be checked.
        activity.setContentView(field);
    }

    private void assertRefused(boolean result, String message) {
        assertFalse(result);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Focus has to land on the field that was passed in.
        assertTrue(field.hasFocus());
    }

    @Test
    public void accountFormsRefuseBadInputWithTheReason() {
        assertRefused(ValidateUtils.checkAccount(field, ""), "请输入手机号");
        // A ten-digit number is refused as a phone number.
        assertRefused(ValidateUtils.checkPhone(field, "2381234567"), "请输入正确的手机号");
        // Five characters is refused for length; the next line refuses a password equal to the
        // account.
        assertRefused(ValidateUtils.checkPassword(field, "13812345678", "12345"), "密码长度为6-16位");
        assertRefused(ValidateUtils.checkPassword(field, "13812345678", "13812345678"), "密码不能与账号相同");
        // A code that contains a letter is refused for its format.
        assertRefused(ValidateUtils.checkResetCode(field, "12a4"), "验证码格式不正确");
    }

    @Test
    public void wellFormedInputPassesSilently() {
        assertTrue(ValidateUtils.checkAccount(field, "13812345678"));
        assertTrue(ValidateUtils.checkPassword(field, "13812345678", "secret1"));
        assertTrue(ValidateUtils.checkResetCode(field, "123456"));
        // getLatestToast is null only if none of the checks showed a toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dateHelpersNeverThrowOnBadInput() {
        // An empty string gives -1 instead of throwing.
        assertEquals(-1, DateFormats.parseToMillis("", DateFormats.dateFormat));
        // A value with no time part does not match dateMinuteFormat, so the default null comes
        // back.
        assertNull(DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, "2024-01-01", null));
        assertEquals("", DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, null, ""));
        // Malformed JSON gives null instead of an exception.
        assertNull(JsonUtils.fromJson("{bad", Object[].class));
    }
}
