/*
 * Robolectric test of LockApplication's login state as read from SpUtils. Storing the user's JSON,
 * encoded with TextEncoder, under USER_INFO_KEY makes isLoggedIn true and lets getUserInfo parse
 * its fields; logout clears both.
 */
package com.obnotro.lock.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.util.SpUtils;
import com.ixradex.auto.app.component.token.TextEncoder;
import com.obnotro.lock.manage.util.BatteryLevelTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockApplicationTest {

    @Test
    public void storedUserRoundTripAndLogout() {
        LockApplication app = LockApplication.getInstance();
        // A fresh Robolectric app has no stored user, so it is not logged in.
        assertFalse(app.isLoggedIn());
        // written the way the log-in screen stores the user
        SpUtils.getInstance().putString(BatteryLevelTable.USER_INFO_KEY,
                TextEncoder.encode("{\"userId\":\"7\",\"userName\":\"13900000003\",\"name\":\"小明\",\"orgId\":3}"));
        // isLoggedIn reads the stored value at call time, so the write above takes effect at once.
        assertTrue(app.isLoggedIn());
        assertEquals("7", app.getUserInfo().getUserId());
        assertEquals("小明", app.getUserInfo().getName());
        // The numeric orgId in the JSON comes back as Integer 3.
        assertEquals(Integer.valueOf(3), app.getUserInfo().getOrgId());

        app.logout();
        assertFalse(app.isLoggedIn());
        assertNull(app.getUserInfo());
    }
}
