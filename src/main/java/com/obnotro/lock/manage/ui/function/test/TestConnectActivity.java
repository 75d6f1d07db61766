/*
 * Runs timing tests of the Bluetooth lock-open flow for one lock and lists each run's results. A
 * single run from the connect button, a cycle test and a loopback round test all begin in
 * resetRecords, which clears the timing fields and calls connectDevice. Progress codes from
 * connectDevice fill in the search, connect, key-check and open times. When opening completes,
 * startDataTransfer can send random bytes and measure upload and download speed. While a cycle or
 * round test is active, onRoundFinished adds a row, decrements remainingCount and either ends the
 * test or starts the next run. The flags isConnecting, isCycleTesting and isRoundTesting are
 * shared by the callbacks and the click handler, and they keep the three modes from overlapping.
 */
package com.obnotro.lock.manage.ui.function.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.util.ParseUtils;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.lock.LockController;
import com.inuker.bluetooth.library.lock.LockSession;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The timing fields are written by the lock callbacks and read later by onRoundFinished, so one
 * run's values must stay in place until its row has been added.
 */
public class TestConnectActivity extends BaseActivity {


    /**
     * The text of this field does two jobs: when it is empty, no data exchange follows opening,
     * and otherwise it is the number of random bytes to send.
     */
    @InjectView(R.id.et_date_lenght)
    EditText et_date_lenght;
    /**
     * Cycle interval, used in milliseconds by the CountDownTimer; empty text gives 5000.
     */
    @InjectView(R.id.et_auto_time)
    EditText et_auto_time;
    /**
     * Number of cycle runs; empty text gives 10.
     */
    @InjectView(R.id.et_auto_count)
    EditText et_auto_count;
    /**
     * Highest retry count that a cycle run may have and still count as successful; empty text
     * means 0.
     */
    @InjectView(R.id.et_auto_connect_count)
    EditText et_auto_connect_count;
    /**
     * Number of loopback rounds; the round button will not start while this is empty.
     */
    @InjectView(R.id.et_date_check_count)
    EditText et_date_check_count;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_mac)
    TextView tv_mac;
    @InjectView(R.id.tv_search_time)
    TextView tv_search_time;
    @InjectView(R.id.tv_connect_time)
    TextView tv_connect_time;
    @InjectView(R.id.tv_connect_power_time)
    TextView tv_connect_power_time;
    @InjectView(R.id.tv_open_time)
    TextView tv_open_time;
    @InjectView(R.id.tv_connect_fail)
    TextView tv_connect_fail;
    @InjectView(R.id.tv_connect_count)
    TextView tv_connect_count;
    @InjectView(R.id.tv_connect_fail_time)
    TextView tv_connect_fail_time;
    @InjectView(R.id.tv_success_count)
    TextView tv_success_count;
    @InjectView(R.id.tv_fail_count)
    TextView tv_fail_count;

    @InjectView(R.id.tv_success)
    TextView tv_success;

    @InjectView(R.id.listview)
    LoadMoreListView listview;
    @InjectView(R.id.tv_updata_time)
    TextView tv_updata_time;
    @InjectView(R.id.tv_loadData_time)
    TextView tv_loadData_time;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_tongji)
    LinearLayout ll_tongji;

    @InjectView(R.id.btn_auto)
    Button btn_auto;
    @InjectView(R.id.btn_auto_round)
    Button btn_auto_round;


    /**
     * Lock under test, read from the extras; connectDevice, startDataTransfer and resetRecords all
     * dereference it, so it must be set before any test starts.
     */
    LockInfo lockInfo;

    /**
     * 剩余次数
     */
    int remainingCount = 10;
    /**
     * 间隔毫秒
     */
    int intervalTime = 3000;
    /**
     * 记录时间
     */
    long startTime, totalTime = 1, openTime, searchTime, connectTime, failTime, powerTime, loadDataTime;
    /**
     * Set on codes 200 and 201 of the data exchange; their difference is the upload duration, and
     * uploadEndTime is also where the download measurement starts.
     */
    long uploadStartTime, uploadEndTime;

    /**
     * 连接次数
     */
    int connectCount, failCount;
    /**
     * 实时上传速率
     */
    int uploadSpeed;

    /**
     * 实时加载速率
     */
    int loadDataSpeed;

    /**
     * Created at the first wait of a cycle test using the interval current at that moment, then
     * restarted for each later round; starting a new cycle sets it to null.
     */
    CountDownTimer countDownTimer;


    /**
     * 正在测试
     */
    Boolean isConnecting = false;
    /**
     * 是否循环测试
     */
    boolean isCycleTesting = false;
    /**
     * 是否回环测试
     */
    boolean isRoundTesting = false;
    /**
     * Rows of finished runs; the list is cleared when a cycle or round test starts.
     */
    private ListDataAdapter<Bletest> adapter = null;
    /**
     * Id for the next row; it restarts at 1 with each cycle or round test.
     */
    private int nextId = 1;


    /**
     * Starts one lock-open attempt and splits its elapsed time into stages as codes arrive: 1100
     * ends the search, 200 ends the connect, 1101 ends the key check and 0 ends the open. Each
     * stage is the time since startTime minus the stages already measured, so together they add up
     * to about totalTime.
     */
    private void connectDevice() {

        //判断是否带数据下行
        boolean isUpData = !TextUtils.isEmpty(et_date_lenght.getText().toString());


        // Reference point for every stage below.
        startTime = System.currentTimeMillis();

        LockOpener.openLockWithHashedKey(this, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), "", 1, isUpData, null, null, new LockOpener.LockCallback() {

            @Override
            public void onResult(int code, String response) {

                // The 200 and 1101 reports depend on LockSession.reportStatus, which initView
                // sets.
                if (code == 1100) {
                    searchTime = System.currentTimeMillis() - startTime;
                    tv_search_time.setText(searchTime + "");

                }
                if (code == 200) {
                    // Example: the search ends at 800 ms and a failed attempt is reported at 2000
                    // ms, giving failTime 1200. A connection at 3500 ms then gives connectTime
                    // 3500 - 800 - 1200 = 1500.
                    connectTime = System.currentTimeMillis() - startTime - searchTime - failTime;
                    tv_connect_time.setText(connectTime + "");

                    // On success, the retry count is the number of failed attempts, and adding one
                    // counts the successful attempt: two retries give failCount 2 and connectCount
                    // 3.
                    failCount = LockController.getSessionManager().getRetryCount();
                    connectCount = LockController.getSessionManager().getRetryCount() + 1;


                    tv_connect_fail.setText(failCount + "");
                    tv_connect_count.setText(connectCount + "");
                    tv_connect_fail_time.setText(failTime + "");


                }
                if (code == 1101) {
                    powerTime = System.currentTimeMillis() - startTime - searchTime - connectTime - failTime;
                    tv_connect_power_time.setText(powerTime + "");

                }
                if (code == 0) {

                    totalTime = System.currentTimeMillis() - startTime;
                    // openTime is whatever time remains after the earlier stages; totalTime is
                    // stored here so that onRoundFinished can record it.
                    openTime = System.currentTimeMillis() - startTime - searchTime - connectTime - failTime - powerTime;
                    tv_time.setText(totalTime + "");
                    tv_open_time.setText(openTime + "");
                    // Opening is done. Next comes the data exchange, or just the end of the run
                    // when no length is entered.
                    startDataTransfer();

                }


            }

            @Override
            public void onError(int code, String errorMessage) {
                // Clearing the flag on any error lets the next click on the connect button start a
                // new run instead of disconnecting.
                isConnecting = false;
                if (code == 400) {
                    // failTime covers the time from the end of the search to this error; a later
                    // success subtracts it from connectTime.
                    failTime = System.currentTimeMillis() - startTime - searchTime;
                    failCount = LockController.getSessionManager().getRetryCount();
                    // Unlike the success case, connectCount here equals the retry count, with
                    // nothing added.
                    connectCount = LockController.getSessionManager().getRetryCount();
                    tv_connect_time.setText("");
                    tv_connect_fail_time.setText(failTime + "");
                    tv_connect_fail.setText(failCount + "");
                    tv_connect_count.setText(connectCount + "");
                } else if (code == 401) {
                    failTime = System.currentTimeMillis() - startTime - searchTime;
                    tv_connect_fail_time.setText(failTime + "");
                    failCount = LockController.getSessionManager().getRetryCount();
                    connectCount = LockController.getSessionManager().getRetryCount();
                    tv_connect_fail.setText(failCount + "");
                    tv_connect_count.setText(connectCount + "");
                } else if (code == 1005) {

                    tv_time.setText("总时长：未搜索到设备");
                } else if (code == 1004) {
                    tv_time.setText("总时长：鉴权失败");
                }
                // Code 401 is followed by another attempt, so the round is not over yet; any other
                // error ends the round, and its row holds whatever values were measured.
                if ((isCycleTesting || isRoundTesting) && code != 401) { // 401: a retry follows
                    onRoundFinished();
                }


            }
        });
    }


    /**
     * 发起数据交互
     */
    private void startDataTransfer() {


        // With no data length, the run ends at opening: the flag is cleared, and only a cycle test
        // adds its row, because a round test cannot start without a length.
        if (TextUtils.isEmpty(et_date_lenght.getText().toString())) {
            isConnecting = false;
            if (isCycleTesting) {
                onRoundFinished();
            }
            return;
        }
        // In a round test this passes true in the same argument where connectDevice passes whether
        // a data length is entered.
        final boolean isLoopback = isRoundTesting;

        // Cleared so that a failed or partial exchange does not reuse the previous round's times.
        uploadStartTime = 0;
        uploadEndTime = 0;
        loadDataTime = 0;


        // Integer.valueOf throws on text that is not a whole number, and a negative value makes
        // the array allocation throw.
        final int length = Integer.valueOf(et_date_lenght.getText().toString());


        byte[] data = new byte[length];
        // Random payload of exactly that many bytes, passed to the lock call under the key param.
        new Random().nextBytes(data);

        Map<String, Object> map = new HashMap<>();

        map.put("param", data);

        LockOpener.openLockWithHashedKey(TestConnectActivity.this, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), "", 100, isLoopback, map, null, new LockOpener.LockCallback() {

            @Override
            public void onResult(int code, String response) {


                // Code 200 marks the start of the upload and 201 marks its end.
                if (code == 200) {
                    uploadStartTime = System.currentTimeMillis();
                }
                if (code == 201) {
                    uploadEndTime = System.currentTimeMillis();

                    //上传实时速率
                    uploadSpeed = (int) (((length) * 1000) / Math.max(1, uploadEndTime - uploadStartTime));
                    // Speed is bytes times 1000 divided by the elapsed milliseconds, with a floor
                    // of 1 ms so it never divides by zero: 2000 bytes in 500 ms shows 4000byte/s.
                    tv_updata_time.setText(uploadSpeed + "byte/s");
                }

                // Code 0 ends the exchange; the download time is counted from the end of the
                // upload.
                if (code == 0) {

                    //回环数据下行耗时
                    loadDataTime = System.currentTimeMillis() - uploadEndTime;

                    // Same formula as the upload: 2000 bytes arriving 250 ms after the upload
                    // ended give 8000byte/s.
                    loadDataSpeed = (int) (((length) * 1000) / Math.max(1, loadDataTime));

                    tv_loadData_time.setText(loadDataSpeed + "byte/s");


                    // Clearing the flag before onRoundFinished lets the connect button start a
                    // single run again.
                    isConnecting = false;
                    if (isCycleTesting || isRoundTesting) {
                        onRoundFinished();
                    }

                }

            }


            @Override
            public void onError(int code, String errorMessage) {
                isConnecting = false;
                // Code 400 is shown as inconsistent loopback data; other errors append their
                // message to the total-time text.
                if (code == 400) {
                    tv_loadData_time.setText("回环下行：数据不一致");
                } else {
                    tv_time.append("(" + errorMessage + ")");

                }
                // Unlike in connectDevice, every error here ends the round.
                if (isCycleTesting || isRoundTesting) {
                    onRoundFinished();
                }
            }
        });
    }


    /**
     * Records the finished run as a row, counts it against remainingCount, and then either ends
     * the test with its summary or starts the next run.
     */
    private void onRoundFinished() {

        Bletest bletest = new Bletest();

        bletest.setId(nextId++);


        // A round test skips the connection stages and keeps only the two speeds, because rounds
        // after the first do not go through connectDevice.
        if (!isRoundTesting) {

            bletest.setTime(totalTime + "");
            bletest.setSearchTime(searchTime + "");
            bletest.setConnectTime(connectTime + "");
            bletest.setPowerTime(powerTime + "");
            bletest.setConnectCount(connectCount + "");
            bletest.setFailCount(failCount + "");
            bletest.setFasilTime(failTime + "");
            bletest.setOpenTime(openTime + "");
        }
        bletest.setUpdataSpeed(uploadSpeed + "");
        bletest.setLoadDataSpeed(loadDataSpeed + "");
        adapter.getDataList().add(bletest);
        adapter.notifyDataSetChanged();

        // Decremented after the row is added, so a count of 10 yields ten rows before the test
        // stops.
        remainingCount--;

        if (remainingCount == 0) {

            if (isCycleTesting) {
                isCycleTesting = false;
                btn_auto.setText("");


                List<Bletest> datas = adapter.getDataList();


                // Retry threshold for counting a row as successful; empty text allows no retries.
                String allowedFailText = et_auto_connect_count.getText().toString().trim();
                int allowedFails = 0;

                if (!TextUtils.isEmpty(allowedFailText)) {
                    allowedFails = Integer.parseInt(allowedFailText);

                }

                int successfulRounds = 0;
                int failedRounds = 0;



                for (int i = 0; i < datas.size(); i++) {
                    // A row fails when its retry count exceeds the threshold: with a threshold of
                    // 1, rows with 0 or 1 retries pass and a row with 2 fails.
                    if (Integer.parseInt(datas.get(i).getFailCount()) > allowedFails) {
                        failedRounds++;
                    } else {
                        successfulRounds++;
                    }

                }
                ll_tongji.setVisibility(View.VISIBLE);

                // Fraction of passing rows shown as a percentage: 8 of 10 rows give 0.8, and the
                // float product shows as about 80.0%.
                float success = (float) successfulRounds / datas.size();

                tv_success.setText((success * 100) + "%");

                tv_success_count.setText(successfulRounds + "");
                tv_fail_count.setText(failedRounds + "");


            } else if (isRoundTesting) {

                isRoundTesting = false;

                btn_auto_round.setText("");
            }

        } else {


            // A round test runs the next exchange right away, with no wait and no reset.
            if (isRoundTesting) {

                btn_auto_round.setText(remainingCount + ")");

                startDataTransfer();


            } else {
                //循环测试
                if (countDownTimer != null) {
                    // Later cycle rounds reuse the timer built for the first wait, so its interval
                    // stays as it was created.
                    countDownTimer.start();
                } else {
                    // Waits intervalTime milliseconds, ticking each second without doing anything,
                    // then starts the next round.
                    countDownTimer = new CountDownTimer(intervalTime, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            countDownTimer.cancel();

                            btn_auto.setText(remainingCount + ")");

                            // resetRecords clears the previous run's values and calls
                            // connectDevice, which starts the next round.
                            resetRecords();


                        }
                    }.start();

                }


            }


        }


    }

    /**
     * Builds the result list adapter; each holder inflates its row view once, and showData fills
     * it from a Bletest whose timings are held as strings.
     */
    private void initAdapter() {

        adapter = new ListDataAdapter<>(new ViewHolderCreator<Bletest>() {


            @Override
            public ItemViewHolder<Bletest> createViewHolder(int viewType) {
                return new ItemViewHolder<Bletest>() {

                    TextView idText, timeText, connectTimeText, searchTimeText, powerTimeText, connectCountText, failCountText, failTimeText, openTimeText,

                            updataSpeedText, loadDataSpeedText;


                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.activity_test_connect_item, null);
                        idText = ButterKnife.findById(view, R.id.tv_id);
                        timeText = ButterKnife.findById(view, R.id.tv_time);
                        connectTimeText = ButterKnife.findById(view, R.id.tv_connect_time);
                        searchTimeText = ButterKnife.findById(view, R.id.tv_search_time);
                        powerTimeText = ButterKnife.findById(view, R.id.tv_connect_power_time);
                        connectCountText = ButterKnife.findById(view, R.id.tv_connect_count);


                        failCountText = ButterKnife.findById(view, R.id.tv_connect_fail);

                        failTimeText = ButterKnife.findById(view, R.id.tv_connect_fail_time);
                        openTimeText = ButterKnife.findById(view, R.id.tv_open_time);
                        updataSpeedText = ButterKnife.findById(view, R.id.tv_updata_time);
                        loadDataSpeedText = ButterKnife.findById(view, R.id.tv_loadData_time);


                        return view;
                    }

                    @Override
                    @SuppressLint("")
                    public void showData(int position, Bletest item) {


                        // TextUtils.isEmpty is true for null or empty text, so parseInt runs only
                        // on values that were set. Both branches set a color, so a holder shown
                        // again for another item never keeps the previous item's color.
                        if (!TextUtils.isEmpty(item.getConnectTime())) {
                            if (Integer.parseInt(item.getConnectTime()) > 3000) {
                                connectTimeText.setTextColor(ContextCompat.getColor(context, R.color.color_DD4C4F));
                            } else {
                                connectTimeText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));


                            }

                        }

                        // Exactly one retry marks the fail count and fail time; that branch also
                        // sets the connect time back to color_333333, overriding the color chosen
                        // above.
                        if (!TextUtils.isEmpty(item.getFailCount())) {
                            if (Integer.parseInt(item.getFailCount()) == 1) {
                                failCountText.setTextColor(ContextCompat.getColor(context, R.color.color_DD4C4F));
                                failTimeText.setTextColor(ContextCompat.getColor(context, R.color.color_DD4C4F));
                                connectTimeText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));

                            } else {
                                failCountText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                                failTimeText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                            }

                        }


                        // Concatenating with "" turns a null field into the text null instead of
                        // throwing.
                        idText.setText(item.getId() + "");
                        timeText.setText(item.getTime() + "");
                        searchTimeText.setText(item.getSearchTime() + "");
                        connectTimeText.setText(item.getConnectTime() + "");
                        connectCountText.setText(item.getConnectCount() + "");
                        powerTimeText.setText(item.getPowerTime() + "");
                        failCountText.setText(item.getFailCount() + "");
                        failTimeText.setText(item.getFasilTime() + "");
                        openTimeText.setText(item.getOpenTime() + "");
                        updataSpeedText.setText(item.getUpdataSpeed() + "byte/s");
                        loadDataSpeedText.setText(item.getLoadDataSpeed() + "byte/s");
                    }
                };
            }


        });


        listview.setAdapter(adapter);


    }


    /**
     * 重置记录
     */
    private void resetRecords() {


        // Writes an empty string under the MD5 hex of mac_ plus the serial number, before every
        // run.
        SpUtils.getInstance().putString(EncryptUtils.encryptMD5ToString("mac_" + lockInfo.getSerialNumber()), "");
        tv_time.setText("");
        tv_connect_fail_time.setText("");
        tv_connect_fail.setText("");
        tv_connect_count.setText("");
        tv_search_time.setText("");
        tv_connect_time.setText("");
        tv_connect_power_time.setText("");
        tv_open_time.setText("");
        tv_updata_time.setText("");
        tv_loadData_time.setText("");

        // Zeroed because each stage formula in connectDevice subtracts these; a leftover failTime
        // would shrink the next connectTime.
        totalTime = 0;
        searchTime = 0;
        connectTime = 0;
        failTime = 0;
        powerTime = 0;
        openTime = 0;
        connectCount = 0;
        failCount = 0;
        uploadStartTime = 0;
        uploadEndTime = 0;
        loadDataTime = 0;
        uploadSpeed = 0;

        // Every run, whether single, cycle or round, starts here after this reset.
        connectDevice();
    }


    /**
     * Turns on the shared LockSession reporting flag, which onDestroy turns off again, and builds
     * the list before any result arrives.
     */
    @Override
    @SuppressLint("")
    protected void initView() {
        // this page times each stage: let the connect and key-check progress codes through
        LockSession.reportStatus = true;
        initAdapter();
        tv_mac.setText(lockInfo.getName() + "" + lockInfo.getBleMac());


    }


    /**
     * The connect button toggles a single run, the cycle and round buttons each start or stop
     * their test, and the break button only stops the Bluetooth search; the flag checks keep the
     * modes from running at the same time.
     */
    @OnClick({R.id.btn_connect, R.id.btn_auto, R.id.btn_auto_round, R.id.btn_break})
    public void onClick(View view) {

        if (view.getId() == R.id.btn_connect) {

            if (isCycleTesting) {
                Toast.makeText(this, "当前正在循环测试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isRoundTesting) {
                Toast.makeText(this, "当前正在回环测试", Toast.LENGTH_SHORT).show();
                return;
            }


            // A second click during a single run disconnects instead of starting another run.
            if (!isConnecting) {
                isConnecting = true;

                isCycleTesting = false;
                isRoundTesting = false;
                resetRecords();
            } else {
                isConnecting = false;
                LockController.getInstance().disconnect();

            }


        } else if (view.getId() == R.id.btn_break) {

            LockController.getBleManager().stopSearch();

        } else if (view.getId() == R.id.btn_auto) {

            if (isConnecting) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;

            }
            if (isRoundTesting) {
                Toast.makeText(this, "当前正在回环测试", Toast.LENGTH_SHORT).show();
                return;
            }


            if (!isCycleTesting) {


                String count = et_auto_count.getText().toString().trim();
                if (!TextUtils.isEmpty(count)) {
                    // Empty text gives 10; otherwise ParseUtils.parseIntOrDefault is called with a
                    // default of 10.
                    remainingCount = ParseUtils.parseIntOrDefault(count, 10);
                } else {
                    remainingCount = 10;
                }

                String time = et_auto_time.getText().toString().trim();
                if (!TextUtils.isEmpty(time)) {
                    intervalTime = ParseUtils.parseIntOrDefault(time, 10);
                } else {
                    intervalTime = 5000;
                }

                // Results of any previous test are cleared and ids restart, so the summary counts
                // only this test's rows.
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();

                nextId = 1;
                countDownTimer = null; // the next round's timer takes this interval


                btn_auto.setText(remainingCount + ")");
                isCycleTesting = true;
                isRoundTesting = false;
                // isCycleTesting must already be true when resetRecords runs, so that the first
                // run's callbacks add a row.
                resetRecords();


            } else {
                // Stopping cancels any pending wait so no further round starts, then disconnects
                // the current session.
                isCycleTesting = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                btn_auto.setText("");
                LockController.getInstance().disconnect();


            }


        } else if (view.getId() == R.id.btn_auto_round) {

            // A round test needs both a data length and a round count.
            if (TextUtils.isEmpty(et_date_lenght.getText().toString())) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_date_check_count.getText().toString())) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }


            if (isCycleTesting) {
                Toast.makeText(this, "当前正在循环测试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isRoundTesting) {

                isRoundTesting = true;
                isCycleTesting = false;

                String time = et_auto_time.getText().toString().trim();
                if (!TextUtils.isEmpty(time)) {
                    intervalTime = ParseUtils.parseIntOrDefault(time, 10);
                } else {
                    intervalTime = 5000;
                }


                remainingCount = ParseUtils.parseIntOrDefault(et_date_check_count.getText().toString().trim(), 10);
                // The summary applies only to cycle tests, so it is hidden here.
                ll_tongji.setVisibility(View.GONE);


                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();

                nextId = 1;


                btn_auto_round.setText(remainingCount + ")");


                // The first round connects and opens as usual; later rounds only repeat the data
                // exchange.
                resetRecords();


            } else {
                // The flag is cleared before disconnecting, so later callbacks from this session
                // add no row and start no further round.
                isRoundTesting = false;
                btn_auto_round.setText("");
                LockController.getInstance().disconnect();


            }


        }


    }


    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_connect;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    /**
     * Turns reporting off and cancels any pending cycle wait so its onFinish cannot start a
     * connection after the screen is gone, then disconnects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockSession.reportStatus = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;

        }
        LockController.getInstance().disconnect();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Sizes view_bar to the status bar height and makes the bar transparent with dark icons over
     * the toolbar.
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusbarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusbarHeight);
        view_bar.setLayoutParams(layoutParams);//把该高度赋给stutusbar_view,这样stutusbar_view的高度就与statusbar的高度一样，他们就重合了。


        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // The lock passed by the caller under the key LockInfo; if the entry is missing, lockInfo
        // is null.
        lockInfo = (LockInfo) bundle.getSerializable("LockInfo");

    }
}
