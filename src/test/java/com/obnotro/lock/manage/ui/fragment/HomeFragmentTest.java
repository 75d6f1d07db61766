/*
 * Robolectric tests that log in through the inherited steps, open the main screen's first tab and
 * check the home fragment. They cover the paged lock list with its date and lunar-date header, the
 * weather card, the search screen with its history, and the detail pages each kind of lock opens.
 * Devices are added straight through the server's HTTP API with the token the app saved at login
 * (call). The list is then reloaded by invoking the swipe layout's listener (pull). Because
 * replies arrive asynchronously, most checks wait on a condition rather than asserting at once.
 */
package com.obnotro.lock.manage.ui.fragment;

import static com.obnotro.lock.manage.ui.fragment.AddFragmentTest.row;
import static com.obnotro.lock.manage.ui.fragment.AddFragmentTest.tab;
import static com.obnotro.lock.manage.ui.fragment.AddFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.SpUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.config.Config;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.function.lock.LockChangeUserTypeActivity;
import com.obnotro.lock.manage.ui.function.lock.LockDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.LockNoBleDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.OpenLockActivity;
import com.obnotro.lock.manage.ui.function.lock.SearchActivity;
import com.obnotro.lock.manage.widget.PLALoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import standin.server.LockServer;

/** B1 home list, B2 weather, B3 search, B7 the lock pages, from Main after a log-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends LoginSteps {

    /** Calls the server as the logged-in account (its access token). */
    private String call(String path) throws Exception {
        // Sends a POST with no body to the current server's base URL plus the given path, carrying
        // the saved access token as a header. The reply must contain "code":"0"; any other code
        // fails the test, with the reply as the message.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("accessToken", SpUtils.getInstance().getString("accessToken"));
        // The "\\A" delimiter matches only the start of input, so the single token next() returns
        // is the whole reply body.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String reply = s.next();
            assertTrue(reply, reply.contains("\"code\":\"0\""));
            return reply;
        }
    }

    /** Pulls the list down: the swipe layout's refresh listener. */
    private static void pull(HomeFragment home) {
        // The refresh listener sits in the swipe layout's private field mListener. Reading it
        // reflectively and calling onRefresh runs a reload without simulating a drag, but it
        // depends on that field name.
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void b1HomeListPagedBy20WithCountDateAndLunarDate() throws Exception {
        // Builds a fresh server directory: a symbolic link named server that points to the
        // absolute stubs/server path, plus a generated locks.txt.
        Path dir = Files.createTempDirectory("locks12");
        Files.createSymbolicLink(dir.resolve("server"), new File("stubs/server").getAbsoluteFile().toPath());
        List<String> lines = new ArrayList<>();
        // Writes 21 lock lines. For i = 1 the serial is NZ2099 followed by 1 padded to ten digits
        // (NZ20990000000001) and the MAC ends in 01. For i = 21 the serial ends in 21 and the MAC
        // ends in hex 15. The third padded field is i widened to 32 digits.
        for (int i = 1; i <= 21; i++) lines.add(String.format("NZ2099%010d C8:47:8C:20:00:%02X 123456 %032d H1 4 0 B02 203", i, i, i));
        Files.write(dir.resolve("locks.txt"), lines);
        // Replaces the shared server with one that reads the generated file, then points the app's
        // server property at the new base URL so the app's requests reach it.
        server.stop();
        server = LockServer.start(0, dir.resolve("locks.txt").toString());
        System.setProperty(Config.SERVER_PROPERTY, server.baseUrl());

        MainActivity main = openMain("13801200011");
        HomeFragment home = tab(main, R.id.id1, HomeFragment.class);
        assertEquals(new java.text.SimpleDateFormat("yyyy年MM月dd日 EEEE").format(new java.util.Date()), text(home.getView(), R.id.tv_date));
        assertTrue(text(home.getView(), R.id.tv_chinese_date), text(home.getView(), R.id.tv_chinese_date)
                .matches("农历 闰?[正二三四五六七八九十冬腊]月(初[一二三四五六七八九十]|十[一二三四五六七八九]|二十|廿[一二三四五六七八九]|三十)"));
        // A freshly logged-in account has no devices yet, so the empty view must show before any
        // are added.
        waitFor("empty list", () -> home.getView().findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // Adds the 21 generated serials as offline devices named Lock01 to Lock21, matching the
        // file's numbering.
        for (int i = 1; i <= 21; i++) call(String.format("/device/addOfflineDevice?deviceSn=NZ2099%010d&deviceName=Lock%02d", i, i));

        pull(home);
        PLALoadMoreListView list = home.getView().findViewById(R.id.pla_listView);
        // The count label shows the full total of 21 even though only the first page has loaded.
        waitFor("first page", () -> "我的设备(21)".equals(text(home.getView(), R.id.tv_device_count)));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter counts a footer row, so 21 rows means 20 locks: the first page holds 20.
        assertEquals(20, list.getAdapter().getCount() - 1); // and the footer
        // Scroll state 1 followed by an onScroll with first visible 15 and 6 visible reaches 15 +
        // 6 = 21, the total. Hitting the end asks for the next page, which brings the one
        // remaining lock, so the count becomes 21 plus the footer.
        list.onScrollStateChanged(list, 1); // a touch scroll to the end of the list
        list.onScroll(list, 15, 6, 21);
        waitFor("second page", () -> list.getAdapter().getCount() - 1 == 21);
        row(list, R.id.tv_device_name, "Lock21");
    }

    @Test
    public void b2WeatherCardForShenzhenWhenNoLocationIsKnown() throws Exception {
        // Grants the location permission but sets no known location, so the fragment has no
        // position and uses the fallback city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openMain("13801200012");
        View home = tab(main, R.id.id1, HomeFragment.class).getView();
        waitFor("fallback city", () -> "深圳".equals(text(home, R.id.tv_city)));
        assertEquals("24°C", text(home, R.id.tv_temperature));
        assertEquals("25", text(home, R.id.tv_pm));
        assertEquals("优", text(home, R.id.tv_quality));

        ((TextView) home.findViewById(R.id.tv_city)).setText("");
        // The city was cleared just before, so the wait below passes only once the fallback is
        // filled in again after this second request.
        home.findViewById(R.id.tv_city).performClick(); // asked again: still no location known
        toast("无法获取位置信息");
        waitFor("fallback city again", () -> "深圳".equals(text(home, R.id.tv_city)));
    }

    /** A geocoder whose address has no city (locality). */
    @Implements(Geocoder.class)
    public static class NoLocality {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The address carries only a locale, with no locality set, so its city is missing.
            return Collections.singletonList(new Address(Locale.CHINA));
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = NoLocality.class)
    public void b2AnAddressWithoutACityAsksTheWeatherOfNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sets a last known GPS position so the fragment goes on to geocoding, where the
        // NoLocality shadow returns the city-less address.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tab(openMain("13801200016"), R.id.id1, HomeFragment.class);
        // The expected toast ends in a space with nothing after it, where a city name would
        // otherwise follow.
        toast("unknown city ");
    }

    /**
     * Opens search from the home tab. With a null name it returns the screen untouched so its
     * history can be checked. Otherwise it types the name and fires the keyboard's search action.
     */
    private SearchActivity search(MainActivity main, String name) throws Exception {
        tab(main, R.id.id1, HomeFragment.class).getView().findViewById(R.id.tv_search).performClick();
        SearchActivity search = next(SearchActivity.class);
        if (name == null) return search;
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void b3SearchByNameKeepsAndClearsHistory() throws Exception {
        MainActivity main = openMain("13801200013");
        call("/device/addOfflineDevice?deviceSn=NZ20240000000004&deviceName=Back%20door");
        // The lower-case "back" must still find the device named "Back door".
        SearchActivity search = search(main, "back");
        ListView list = search.findViewById(R.id.pla_listView);
        waitFor("found", () -> search.findViewById(R.id.ll_listView).getVisibility() == View.VISIBLE);
        row(list, R.id.tv_device_name, "Back door");

        // Opening search again without typing shows the history: one entry, left by the previous
        // search.
        SearchActivity again = search(main, null);
        RecyclerView history = again.findViewById(R.id.rv_history);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_clear_history).getVisibility());
        again.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        // A third opening still shows no history, so clearing lasts beyond the screen that did it.
        assertEquals(0, ((RecyclerView) search(main, null).findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void searchRefusesEmptyTextAndSaysNoMatch() throws Exception {
        MainActivity main = openMain("13801200014");
        call("/device/addOfflineDevice?deviceSn=NZ20240000000004&deviceName=Back%20door");
        // An empty search is refused with a toast. A name with no match shows a different toast
        // and leaves the result list hidden.
        search(main, "");
        toast("请输入设备名称");
        SearchActivity search = search(main, "garage");
        toast("未搜索到该设备，请重新搜索");
        assertEquals(View.GONE, search.findViewById(R.id.ll_listView).getVisibility());
    }

    /**
     * lock_setting is an options-menu item, so it is clicked through the shadow activity; every
     * other id is a view. Each page must pass the lock as a serializable LockInfo extra.
     */
    private static Intent click(Activity page, int id) throws InterruptedException {
        if (id == R.id.lock_setting) shadowOf(page).clickMenuItem(id);
        else page.findViewById(id).performClick();
        Intent i = started();
        assertTrue(i.getExtras().getSerializable("LockInfo") instanceof LockInfo);
        return i;
    }

    @Test
    public void b7LockPagesOpenTheirFunctions() throws Exception {
        MainActivity main = openMain("13801200015");
        // Adds one lock through checkManagerPwd and one through addBluetoothDevice, so the list
        // expects two locks plus the footer, three rows in all.
        call("/device/checkManagerPwd?deviceSn=NZ20240000000003&deviceName=Gate&managerPwd=112233");
        call("/device/addBluetoothDevice?deviceSn=NZ20240000000005&deviceName=Door");
        HomeFragment home = tab(main, R.id.id1, HomeFragment.class);
        pull(home);
        ListView list = home.getView().findViewById(R.id.pla_listView);
        waitFor("two locks", () -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 2; i++) {
            // The server's order is not fixed here, so each row is clicked and then branched on
            // its isBle flag. Flag 1 leads to the Bluetooth detail page; any other value leads to
            // the non-Bluetooth page.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            LockInfo lock = (LockInfo) list.getAdapter().getItem(i);
            if (lock.getIsBle() == 1) {
                LockDetailActivity page = next(LockDetailActivity.class);
                assertEquals(OpenLockActivity.class.getName(), click(page, R.id.btn_open_lock).getComponent().getClassName());
                assertTrue(click(page, R.id.btn_add_user).getComponent().getClassName().endsWith("LockBleAddUserActivity"));
                assertTrue(click(page, R.id.btn_share_key).getComponent().getClassName().endsWith("ShareLockKeyActivity"));
                assertTrue(click(page, R.id.btn_lock_record).getComponent().getClassName().endsWith("BleNoteTabActivity"));
                assertTrue(click(page, R.id.lock_setting).getComponent().getClassName().endsWith("LockSettingActivity"));
            } else {
                LockNoBleDetailActivity page = next(LockNoBleDetailActivity.class);
                assertEquals(LockChangeUserTypeActivity.class.getName(), click(page, R.id.ll_lock_code).getComponent().getClassName());
                // The temporary-code entry is checked only by its type extra of 1, not by the
                // class it starts.
                assertEquals(1, click(page, R.id.ll_temp_code).getIntExtra("type", 0));
                assertTrue(click(page, R.id.ll_lock_record).getComponent().getClassName().endsWith("NoteTabActivity"));
                assertTrue(click(page, R.id.ll_lock_manage).getComponent().getClassName().endsWith("PwdManageTabActivity"));
                assertTrue(click(page, R.id.lock_setting).getComponent().getClassName().endsWith("LockSettingActivity"));
            }
        }
    }
}
