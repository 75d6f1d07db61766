/*
 * Robolectric tests for the me tab and the screens it opens: profile editing with avatar clipping,
 * messages, customer service, settings and log-out, the photo album, and the connection test
 * reached from the add tab. Before each test, setUp resets the lock devices, writes two real PNG
 * files into the cache and registers Photos under the MediaStore authority, so the album screens
 * read those two images. Server calls use the saved access token. A screen's result is handed back
 * by hand with back, because started activities are not launched automatically. testConnect keeps
 * its activity in a field so the @After method can tear it down.
 */
package com.obnotro.lock.manage.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import com.common.album.ui.AlbumListActivity;
import com.common.album.ui.SelectAlbumActivity;
import com.common.dialog.CommonDialog;
import com.common.util.SpUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.activity.LoginActivity;
import com.obnotro.lock.manage.ui.activity.LoginSteps;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.function.me.AboutUsActivity;
import com.obnotro.lock.manage.ui.function.me.ClipActivity;
import com.obnotro.lock.manage.ui.function.me.CustomServiceDetailActivity;
import com.obnotro.lock.manage.ui.function.me.MsgTypeActivity;
import com.obnotro.lock.manage.ui.function.me.PersonalInformationActivity;
import com.obnotro.lock.manage.ui.function.me.SettingActivity;
import com.obnotro.lock.manage.ui.function.me.UserAgreementActivity;
import com.obnotro.lock.manage.ui.function.me.custom.CustomTabActivity;
import com.obnotro.lock.manage.ui.function.test.TestConnectActivity;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import standin.lock.LockDevices;

/** F1-F7: the me tab and the screens it opens (and the add tab's connection test), after a log-in on Login. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends LoginSteps {
    /**
     * SN is the serial the tests add over the API. MAC selects which scanned row testConnect
     * clicks.
     */
    private static final String SN = "NZ20240000000001", MAC = "C8:47:8C:10:00:01";
    /** The device's photos, newest first: path, album id, album name. */
    private static final String[][] PHOTOS = new String[2][];
    /**
     * Set only by testConnect and left null otherwise, so teardown runs only in tests that opened
     * the screen.
     */
    private ActivityController<TestConnectActivity> connectTest;

    /** The system's photo index (MediaStore) as the album screens query it. */
    public static class Photos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Builds rows in array order. When selection args are given, a photo is skipped unless
            // the first arg equals its album id: args ["20"] return only b.png. Null args return
            // both photos. The DATA column gets the path, BUCKET_ID gets the id, and any other
            // column gets the album name.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] photo : PHOTOS) {
                if (args != null && !args[0].equals(photo[1])) continue;
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? photo[0]
                            : columns[i].equals(MediaStore.Images.Media.BUCKET_ID) ? photo[1] : photo[2];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded. The write operations do nothing because the
         * album screens only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        LockDevices.reset();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two photos in different albums: a.png in album 10 (Camera) and b.png in album 20
        // (Screenshots).
        PHOTOS[0] = new String[]{new File(dir, "a.png").getPath(), "10", "Camera"};
        PHOTOS[1] = new String[]{new File(dir, "b.png").getPath(), "20", "Screenshots"};
        for (String[] photo : PHOTOS) {
            try (FileOutputStream out = new FileOutputStream(photo[0])) {
                // Writes a real 40x30 PNG so any screen that decodes the file gets a valid image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers Photos under MediaStore's authority, so MediaStore image queries reach it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    /** A server call with the logged-in account's token. */
    private String call(String path) throws Exception {
        // Unlike the home tests' helper, this returns the raw reply without checking its code. An
        // HTTP error status still throws from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("accessToken", SpUtils.getInstance().getString("accessToken"));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /**
     * Clicks the bottom tab, then idles the main looper so the fragment transaction runs before
     * the lookup. It returns the first fragment of the class and fails with the class's simple
     * name if none is attached.
     */
    private static <T extends Fragment> T tab(MainActivity main, int id, Class<T> cls) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void back(Activity to, Activity finished) {
        // The finished screen must be finishing. Its own intent is passed as the request so the
        // starting screen receives the matching result code and data.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void clickPhoto(SelectAlbumActivity album, int position) {
        GridView grid = (GridView) album.findViewById(com.common.R.id.photo_list_gv);
        // Inflates the cell for the position and clicks its child image, because the click is
        // handled there rather than by the grid's item click.
        grid.getAdapter().getView(position, null, grid).findViewById(com.common.R.id.child_image).performClick();
    }

    private static AbstractWheel wheel(int id) {
        // Looks in the most recent dialog, so the picker must have just been opened.
        return (AbstractWheel) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private TestConnectActivity testConnect(MainActivity main) throws Exception {
        // The add tab's list shows scan results. It waits for more than two rows, then clicks only
        // the SearchResult rows whose address equals MAC; other row types are skipped.
        ListView list = (ListView) tab(main, R.id.id2, AddFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("scanned locks", () -> list.getAdapter().getCount() > 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SearchResult && MAC.equals(((SearchResult) row).getAddress())) list.performItemClick(null, i, i);
        }
        Intent intent = started();
        assertEquals(TestConnectActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is not launched by itself, so the activity is built from it and
        // stored for teardown.
        connectTest = Robolectric.buildActivity(TestConnectActivity.class, intent).setup();
        return connectTest.get();
    }

    /** Leaves the connection test screen, which lets the lock layer's progress codes through while open. */
    @After
    public void leaveConnectionTest() {
        // Runs the lifecycle in order: pause, stop, destroy.
        if (connectTest != null) connectTest.pause().stop().destroy();
    }

    @Test
    public void f1MeTabShowsTheUserTheDeviceCountsAndSharesTheApp() throws Exception {
        MainActivity main = openMain("13801600001");
        // One device is added by each route. The me tab is expected to count 1, 1 and 0 across its
        // three counters.
        call("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=door");
        call("/device/checkManagerPwd?deviceSn=NZ20240000000003&managerPwd=112233&deviceName=gate");
        View me = tab(main, R.id.id3, MeFragment.class).getView();
        waitFor("device counts", () -> text(me, R.id.tv_no_net_lock).equals("1") && text(me, R.id.tv_online_lock).equals("1"));
        assertEquals("0", text(me, R.id.tv_unline_lock));
        assertEquals("ID:" + LockApplication.getInstance().getUserInfo().getUserId(), text(me, R.id.tv_phone));
        assertEquals("小智", text(me, R.id.tv_user_name));

        me.findViewById(R.id.me_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // SMS
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the company name in 【】 brackets followed by the company web text.
        assertEquals("【" + main.getString(R.string.company_name) + "】" + main.getString(R.string.company_web), sms.getStringExtra("sms_body"));
    }

    @Test
    public void f2ProfileEditUploadsTheClippedAvatarAndTheMeTabShowsTheNewName() throws Exception {
        MainActivity main = openMain("13801600002");
        View me = tab(main, R.id.id3, MeFragment.class).getView();
        me.findViewById(R.id.ll_user).performClick();
        PersonalInformationActivity profile = next(PersonalInformationActivity.class);

        profile.findViewById(R.id.cr_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("Wang");
        ShadowDialog.getLatestDialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        profile.findViewById(R.id.cr_sex).performClick();
        // Index 1 on the sex wheel is what the server later reports as sex 1. Index 3 on the third
        // area wheel yields the district checked in the location below.
        wheel(com.common.R.id.wv).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(com.common.R.id.wvtitlerighttv).performClick();
        profile.findViewById(R.id.cr_area).performClick();
        wheel(com.common.R.id.wheel_three).setCurrentItem(3);
        ShadowDialog.getLatestDialog().findViewById(com.common.R.id.wvtitlerighttv).performClick();

        profile.findViewById(R.id.ll_head_image).performClick();
        SelectAlbumActivity album = next(SelectAlbumActivity.class);
        // Grid item 0 is not a photo (see the album test), so position 2 is the second photo,
        // b.png.
        clickPhoto(album, 2);
        // Results are handed back in order: first the album's pick to the profile, which then
        // opens the clip screen; then the clip's result.
        back(profile, album);
        ClipActivity clip = next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        back(profile, clip);

        profile.findViewById(R.id.btn_submit).performClick();
        // After submitting, the profile closes itself once the save finishes, and its result is
        // passed to the main screen.
        waitFor("saved", profile::isFinishing);
        back(main, profile);
        waitFor("new name on the me tab", () -> text(me, R.id.tv_user_name).equals("Wang"));

        String info = call("/queryPersonalInfo");
        assertTrue(info, info.contains("\"name\":\"Wang\"") && info.contains("\"sex\":1") && info.contains("\"location\":\"北京市-北京市-海淀区\""));
        // Pulls photoUrl out of the reply. Without DOTALL, .* does not cross line breaks, so the
        // reply must be on one line.
        String url = info.replaceFirst(".*\"photoUrl\":\"([^\"]*)\".*", "$1");
        // ISO-8859-1 maps each byte to one char and back, so the downloaded text turns into
        // exactly the uploaded bytes. Those are compared with the clipped file whose path the clip
        // screen returned.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "ISO-8859-1").useDelimiter("\\A")) {
            byte[] clipped = Files.readAllBytes(new File(shadowOf(clip).getResultIntent().getStringExtra(ClipActivity.CLIP_PATH)).toPath());
            assertArrayEquals(clipped, s.next().getBytes("ISO-8859-1"));
        }
    }

    @Test
    public void f3MessagesOfEachTypeComeTwentyAPage() throws Exception {
        MainActivity main = openMain("13801600003");
        // Twenty resets make 20 system messages. With the registration welcome and the
        // device-added message, that totals 22.
        for (int i = 0; i < 20; i++) { // a password change each gives a system message
            post("/sendVerifyCode?type=0&mobile=13801600003");
            post("/forgetPwd?mobile=13801600003&pwd=secret03&verifyCode=" + server.verifyCode("13801600003"));
        }
        call("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=door");
        tab(main, R.id.id3, MeFragment.class).getView().findViewById(R.id.me_msg).performClick();
        MsgTypeActivity messages = next(MsgTypeActivity.class);
        LoadMoreListView list = (LoadMoreListView) messages.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 22 messages, plus a footer row: 21.
        waitFor("first page", () -> list.getAdapter().getCount() == 21); // and the footer
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("设备消息", text(first, R.id.tv_msg_type_name));
        assertEquals("Device door (" + SN + ") added", text(first, R.id.tv_msg_new));
        // Row 0 is the newest message, the device addition; row 1 is a system message.
        assertEquals("系统消息", text(list.getAdapter().getView(1, null, list), R.id.tv_msg_type_name));

        list.onScrollStateChanged(list, LoadMoreListView.OnScrollListener.SCROLL_STATE_FLING);
        // Fling state plus first visible 15 and 6 visible reaches 21, the end, which loads the
        // remaining 2 messages: 22 plus the footer is 23.
        list.onScroll(list, 15, 6, 21);
        waitFor("second page", () -> list.getAdapter().getCount() == 23);
        // Row 21 is the oldest message, the registration welcome.
        assertEquals("Welcome, account 13801600003 registered", text(list.getAdapter().getView(21, null, list), R.id.tv_msg_new));
    }

    @Test
    public void f4FaqDetailFeedbackAndCall() throws Exception {
        MainActivity main = openMain("13801600004");
        tab(main, R.id.id3, MeFragment.class).getView().findViewById(R.id.me_service).performClick();
        CustomTabActivity service = next(CustomTabActivity.class);
        Fragment faq = service.getSupportFragmentManager().getFragments().get(0);
        ListView questions = (ListView) faq.getView().findViewById(R.id.recyclerView);
        // Six questions plus one extra row. The detail for question 5 shows five answers plus one
        // row, and its title equals the row's title.
        assertEquals(6 + 1, questions.getAdapter().getCount());
        questions.performItemClick(null, 5, 5);
        CustomServiceDetailActivity detail = next(CustomServiceDetailActivity.class);
        assertEquals(text(questions.getAdapter().getView(5, null, questions), R.id.tv_title), text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(5 + 1, ((ListView) detail.findViewById(R.id.recyclerView)).getAdapter().getCount());

        faq.getView().findViewById(R.id.ll_call).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        View feedback = service.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("the lock is great");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The feedback is wrapped in a chooser. The inner ACTION_SEND intent is read from
        // EXTRA_INTENT, and the input field is cleared afterwards.
        Intent send = shadowOf(service).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("the lock is great", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("", text(feedback, R.id.et_feedback));
    }

    @Test
    public void f5SettingsAgreementAboutAndLogOut() throws Exception {
        MainActivity main = openMain("13801600005");
        tab(main, R.id.id3, MeFragment.class).getView().findViewById(R.id.me_setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.cr_agreement).performClick();
        UserAgreementActivity agreement = next(UserAgreementActivity.class);
        assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(text(agreement.getWindow().getDecorView(), R.id.tv_content).length() > 100);
        settings.findViewById(R.id.cr_about_us).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        // The about screen shows the package's version name prefixed with V.
        assertEquals("V" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                text(about.getWindow().getDecorView(), R.id.tv_about_version));

        settings.findViewById(R.id.btn_exit).performClick();
        // The middle button confirms log-out. Once the settings result reaches main, the session
        // ends, the login screen starts and main finishes.
        ShadowDialog.getLatestDialog().findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        back(main, settings);
        assertFalse(LockApplication.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void f6ConnectionTestFetchesTheAccountsKeyOpensTheLockAndShowsTheTimings() throws Exception {
        MainActivity main = openMain("13801600006");
        call("/device/addBluetoothDevice?deviceSn=NZ20240000000002&deviceName=back");
        call("/device/addBluetoothDevice?deviceSn=" + SN + "&deviceName=door");
        call("/device/deviceTopping?deviceSn=NZ20240000000002"); // the other lock comes first in the list
        TestConnectActivity test = testConnect(main);
        View screen = test.getWindow().getDecorView();
        test.findViewById(R.id.btn_connect).performClick();
        waitFor("opened", () -> !text(screen, R.id.tv_time).isEmpty());
        // An open count of exactly one means a single connect click opened the lock once.
        assertEquals(1, LockDevices.byMac(MAC).getOpenCount());
        // Each of the five timing fields must be digits only.
        for (int id : new int[]{R.id.tv_time, R.id.tv_search_time, R.id.tv_connect_time, R.id.tv_connect_power_time, R.id.tv_open_time}) {
            assertTrue(text(screen, id), text(screen, id).matches("\\d+"));
        }
    }

    @Test
    public void f7AlbumListsThePhotosByAlbum() throws Exception {
        MainActivity main = openMain("13801600007");
        tab(main, R.id.id3, MeFragment.class).getView().findViewById(R.id.ll_user).performClick();
        PersonalInformationActivity profile = next(PersonalInformationActivity.class);
        profile.findViewById(R.id.ll_head_image).performClick();
        SelectAlbumActivity album = next(SelectAlbumActivity.class);
        GridView grid = (GridView) album.findViewById(com.common.R.id.photo_list_gv);
        // Grid item 0 is not a photo. Items 1 and 2 follow the provider's order: a.png, then
        // b.png.
        assertEquals(PHOTOS[0][0], grid.getAdapter().getItem(1));
        assertEquals(PHOTOS[1][0], grid.getAdapter().getItem(2));

        album.findViewById(com.common.R.id.tv_select_photo).performClick();
        AlbumListActivity albums = next(AlbumListActivity.class);
        ListView list = (ListView) albums.findViewById(com.common.R.id.album_list);
        // The album list has three rows, with Screenshots at index 2. Choosing it filters the grid
        // to album 20, so item 1 becomes b.png and item 2 is an empty string.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Screenshots", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        back(album, albums);
        assertEquals(PHOTOS[1][0], grid.getAdapter().getItem(1));
        assertEquals("", grid.getAdapter().getItem(2));
        clickPhoto(album, 1);
        // Clicking a photo sets it as the album screen's result under picUrl.
        assertEquals(PHOTOS[1][0], shadowOf(album).getResultIntent().getStringExtra("picUrl"));
    }

    @Test
    public void emptyNameEmptyFeedbackLoopBackWithoutCountAndCancelledLogOutAreRefused() throws Exception {
        MainActivity main = openMain("13801600008");
        View me = tab(main, R.id.id3, MeFragment.class).getView();
        me.findViewById(R.id.ll_user).performClick();
        PersonalInformationActivity profile = next(PersonalInformationActivity.class);
        profile.findViewById(R.id.cr_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_admin_pwd)).setText("Old");
        // The delete button empties the prefilled name. Confirming then gives a toast and keeps
        // the dialog open.
        name.findViewById(R.id.btn_delete).performClick();
        name.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        assertEquals("请输入用户名称", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());

        me.findViewById(R.id.me_service).performClick();
        CustomTabActivity service = next(CustomTabActivity.class);
        service.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty feedback only shows a toast; no send intent is started.
        assertNull(shadowOf(service).getNextStartedActivity());

        TestConnectActivity test = testConnect(main);
        ((EditText) test.findViewById(R.id.et_date_lenght)).setText("16");
        // Counting toasts first shows that the auto-round click adds exactly one toast and leaves
        // the button's label unchanged.
        int toasts = ShadowToast.shownToastCount();
        String round = text(test.getWindow().getDecorView(), R.id.btn_auto_round);
        test.findViewById(R.id.btn_auto_round).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(round, text(test.getWindow().getDecorView(), R.id.btn_auto_round));

        me.findViewById(R.id.me_setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        // The left button cancels: the dialog closes, settings stays open and the account remains
        // logged in.
        ShadowDialog.getLatestDialog().findViewById(CommonDialog.LEFT_BUTTON_ID).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(LockApplication.getInstance().isLoggedIn());
    }
}
