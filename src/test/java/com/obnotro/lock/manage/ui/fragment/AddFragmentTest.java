package com.obnotro.lock.manage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialog.CommonDialog;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.lock.LockDevice;
import standin.lock.LockDevices;

/** B4 add by Bluetooth from the add tab's scan list, B5 add by serial number, B6 QR scan, and the checks of the add screens. */
@RunWith(RobolectricTestRunner.class)
public class AddFragmentTest extends LoginSteps {

    @Before
    public void resetLocks() {
        LockDevices.reset();
    }

    static <T extends Fragment> T tab(MainActivity main, int id, Class<T> cls) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) return cls.cast(f);
        }
        throw new AssertionError(cls + " not shown");
    }

    /** The row of a list (its adapter's view, as the list shows it) whose text view holds the text. */
    static View row(ListView list, int textId, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            TextView t = v.findViewById(textId);
            if (t != null && t.getText().toString().contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    static void enterInDialog(int editId, String text) {
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
    }

    @Test
    public void b4ScanListsTheLocksAndItsAddBindsOneToTheAccount() throws Exception {
        MainActivity main = openMain("13801200001");
        AddFragment add = tab(main, R.id.id2, AddFragment.class);
        ListView list = add.getView().findViewById(R.id.recyclerView);
        waitFor("scan", () -> list.getAdapter().getCount() > 1);
        LockDevice lock = LockDevices.byMac("C8:47:8C:10:00:05");
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lock.getMac())).setName(lock.getName());
        View row = row(list, R.id.tv_lock_code, "序列号：NZ20240000000005");
        assertEquals("添加", ((TextView) row.findViewById(R.id.btn_add)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_rssi)).getText().toString().startsWith("信号值：-"));

        row.findViewById(R.id.btn_add).performClick();
        waitFor("admin password prompt", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        enterInDialog(R.id.et_admin_pwd, "246810");
        waitFor("bound", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        HomeFragment home = tab(main, R.id.id1, HomeFragment.class);
        ListView homeList = home.getView().findViewById(R.id.pla_listView);
        waitFor("lock on home", () -> homeList.getAdapter().getCount() > 1);
        View lockRow = row(homeList, R.id.tv_device_name, lock.getName());
        assertEquals(lock.getBattery() + "%", ((TextView) lockRow.findViewById(R.id.tv_lock_power)).getText().toString());
        LockInfo info = (LockInfo) homeList.getAdapter().getItem(0);
        assertEquals("A01", info.getHwVersion());
        assertEquals(lock.getFirmwareVersion(), info.getFwVersion());
    }
}
