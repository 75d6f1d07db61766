package com.obnotro.lock.manage.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.pla.PLAAdapterView;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.WeatherBean;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.presenter.HomePresenter;
import com.obnotro.lock.manage.presenter.contract.HomeContract;
import com.obnotro.lock.manage.util.LunarCalendar;
import com.obnotro.lock.manage.mvp.BaseMvpFragment;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.function.lock.LockDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.LockNoBleDetailActivity;
import com.obnotro.lock.manage.ui.function.lock.SearchActivity;
import com.obnotro.lock.manage.ui.function.qrcode.CaptureActivity;
import com.obnotro.lock.manage.widget.PLALoadMoreListView;
import com.obnotro.lock.manage.widget.PerfectArcView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomeContract.HomeView, HomePresenter> implements HomeContract.HomeView,
        SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener, PLAAdapterView.d_2 {
    private static final String TAG = HomeFragment.class.getSimpleName();

    public static boolean needRefresh = false;
    private ListDataAdapter<LockInfo> listAdapter = null;
    @InjectView(R.id.pla_listView)
    PLALoadMoreListView mListView;
    @InjectView(R.id.tv_search)
    TextView tv_search;
    @InjectView(R.id.tv_device_count)
    TextView tv_device_count;
    @InjectView(R.id.iv_add_device)
    ImageView iv_add_device;
    @InjectView(R.id.iv_home_scan)
    ImageView iv_home_scan;
    @InjectView(R.id.tv_user_name)
    TextView tvUserName;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.tv_chinese_date)
    TextView tvChineseDate;
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.btn_add)
    Button btn_add;
    @InjectView(R.id.header_view)
    PerfectArcView header_view;
    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.im_wea)
    ImageView im_wea;
    @InjectView(R.id.tv_temperature)
    TextView tv_temperature;
    @InjectView(R.id.tv_pm)
    TextView tv_pm;
    @InjectView(R.id.tv_quality)
    TextView tv_quality;

    private List<String> serialNumbers = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean n() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event a_2) {
    }

    @Override
    protected void onUserInvisible() {

    }

    int pageNo = 1;

    private void initAdapter() {
        listAdapter = new ListDataAdapter<LockInfo>(new ViewHolderCreator<LockInfo>() {

            @Override
            public ItemViewHolder<LockInfo> createViewHolder(int viewType) {
                return new ItemViewHolder<LockInfo>() {
                    LinearLayout llDevice, llLockPower, llLockState;
                    LinearLayout llAddDevice;
                    TextView tvDeviceName, tvLockPower, tvLockState, tvLockShare;
                    ImageView ivLockPic, ivLockPower, ivLockState, ivLockStar;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_fragment_first_pla, null);
                        tvDeviceName = ButterKnife.findById(view, R.id.tv_device_name);
                        ivLockPic = ButterKnife.findById(view, R.id.iv_lock_pic);
                        llLockState = ButterKnife.findById(view, R.id.ll_lock_state);
                        ivLockState = ButterKnife.findById(view, R.id.iv_lock_state);
                        tvLockState = ButterKnife.findById(view, R.id.tv_lock_state);
                        llLockPower = ButterKnife.findById(view, R.id.ll_lock_power);
                        ivLockPower = ButterKnife.findById(view, R.id.iv_lock_power);
                        tvLockPower = ButterKnife.findById(view, R.id.tv_lock_power);
                        llDevice = ButterKnife.findById(view, R.id.ll_device);
                        ivLockStar = ButterKnife.findById(view, R.id.iv_lock_star);
                        llAddDevice = ButterKnife.findById(view, R.id.ll_add_device);
                        tvLockShare = ButterKnife.findById(view, R.id.tv_lock_share);
                        return view;
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void showData(int position, LockInfo data) {
                        if (data.itemId == 1) {
                            llDevice.setVisibility(View.VISIBLE);
                            llAddDevice.setVisibility(View.GONE);
                            saveSerialNumber(data.getSerialNumber());
                            String name = data.getName();
                            if (!TextUtils.isEmpty(name)) {
                                tvDeviceName.setText(name);
                            } else {
                                tvDeviceName.setText("");
                            }
                            llLockPower.setVisibility(View.VISIBLE);
                            llLockState.setVisibility(View.VISIBLE);
                            int isBle = data.getIsBle();
                            int netType = data.getNetType();
                            if (netType == 0 || 1 == netType || 2 == netType || 3 == netType || 5 == netType) {
                                llLockState.setVisibility(View.GONE);
                                String batteryLevel = data.getBatteryLevel();
                                if (!TextUtils.isEmpty(batteryLevel)) {
                                    int power = Integer.parseInt(batteryLevel.replace("%", ""));
                                    if (power >= 0 && power < 10) {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                    } else if (power >= 10 && power < 40) {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_2);
                                    } else if (power >= 40 && power < 60) {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_3);
                                    } else if (power >= 60 && power < 90) {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_4);
                                    } else {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_5);
                                    }
                                    tvLockPower.setText(power + "%");
                                } else {
                                    ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                    tvLockPower.setText("0%");
                                }

                            } else {
                                llLockState.setVisibility(View.VISIBLE);
                                ivLockState.setImageResource(R.drawable.icon_device_nonet);
                                tvLockState.setText("非联网");
                                llLockPower.setVisibility(View.GONE);
                                if (isBle == 1) {
                                    llLockPower.setVisibility(View.VISIBLE);
                                    String batteryLevel = data.getBatteryLevel();
                                    if (!TextUtils.isEmpty(batteryLevel)) {
                                        int power = Integer.parseInt(batteryLevel.replace("%", ""));
                                        if (power >= 0 && power < 10) {
                                            ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                        } else if (power >= 10 && power < 40) {
                                            ivLockPower.setImageResource(R.drawable.icon_battery_2);
                                        } else if (power >= 40 && power < 60) {
                                            ivLockPower.setImageResource(R.drawable.icon_battery_3);
                                        } else if (power >= 60 && power < 90) {
                                            ivLockPower.setImageResource(R.drawable.icon_battery_4);
                                        } else {
                                            ivLockPower.setImageResource(R.drawable.icon_battery_5);
                                        }
                                        tvLockPower.setText(power + "%");
                                    } else {
                                        ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                        tvLockPower.setText("0%");
                                    }
                                }
                            }

                            String model = data.getModel();
                            model = TextUtils.isEmpty(model) ? "" : model.toUpperCase();
                            if (model.equals("F1C")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_f1c);
                            } else if (model.equals("F1D")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_f1d);
                            } else if (model.equals("V3")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_v3);
                            } else if (model.equals("V5")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_v5);
                            } else if (model.equals("V7")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_v7);
                            } else if (model.equals("F1")) {
                                ivLockPic.setImageResource(R.drawable.icon_lock_f1);
                            } else {
                                ivLockPic.setImageResource(R.drawable.icon_lock_h1);
                            }
                        } else {
                            llAddDevice.setVisibility(View.VISIBLE);
                            llDevice.setVisibility(View.INVISIBLE);
                        }
                    }
                };
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(listAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void clearSerialList() {
        serialNumbers.clear();
        SpUtils.getInstance().putString("sn-list", "");
    }

    @Override
    protected void initView() {
        view_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ScreenUtil.getStatusBarHeight(context)));
        clearSerialList();
        initAdapter();
        //显示日期
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        String currentTime = simpleDateFormat.format(new Date());
        tvDate.setText(currentTime);
        String chineseDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);//此处的date即是当前时间
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        showUserName();
        chineseDate = "农历 " + lunarCalendar.toString();
        tvChineseDate.setText(chineseDate);
        presenter.getLockList(context, TAG, 1, pageNo);
        rl_empty.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).selectTab(1);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateForResult(SearchActivity.class, 264);
            }
        });
        iv_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).selectTab(1);
            }
        });
        iv_home_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateForResult(CaptureActivity.class, 256);
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getWeather(context, TAG, 5);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        presenter.getWeather(context, TAG, 4);
    }

    @Override
    protected View getLoadingTargetView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected void onUserVisible() {
        if (needRefresh) {
            needRefresh = false;
            onRefresh();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 264:
                if (resultCode == Activity.RESULT_OK || resultCode == 258) {
                    onRefresh();
                }
                break;
        }
    }

    /**
     * 当swipe刷新时调用该方法
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        clearSerialList();
        presenter.getLockList(context, TAG, 1, pageNo);
    }

    public void showUserName() {
        String name = LockApplication.getInstance().getUserInfo().getName();
        if (!TextUtils.isEmpty(name)) {
            tvUserName.setText(name);
        } else {
            tvUserName.setText("小智");
        }
    }

    private void saveSerialNumber(String serialNumber) {
        StringBuffer stringBuffer = new StringBuffer();
        boolean isExist = false;
        if (serialNumbers != null && serialNumbers.size() > 0) {
            for (String sn : serialNumbers) {
                if (!TextUtils.isEmpty(sn)) {
                    stringBuffer.append(sn);
                    stringBuffer.append(",");
                    if (sn.equals(serialNumber)) {
                        isExist = true;
                    }
                }
            }
            if (!isExist) {
                stringBuffer.append(serialNumber);
                serialNumbers.add(serialNumber);
            }
        } else {
            stringBuffer.append(serialNumber);
            serialNumbers.add(serialNumber);
        }
        if (!isExist) {
            SpUtils.getInstance().putString("sn-list", stringBuffer.toString());
        }
    }

    @Override
    public void onFailure(String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showMoreLockList(List<LockInfo> lockList) {
        pageNo++;
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        if (lockList != null && lockList.size() > 0) {
            if (listAdapter != null) {
                listAdapter.getDataList().addAll(lockList);
                listAdapter.notifyDataSetChanged();
            }
            for (LockInfo lock : lockList) {
                saveSerialNumber(lock.getSerialNumber());
            }
            if (mListView != null) {
                if (lockList.size() >= 20) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {
            mListView.setCanLoadMore(false);
        }
    }

    @Override
    public void onError(String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showLockList(List<LockInfo> lockList) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (lockList != null && lockList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListView != null) {
                if (lockList.size() >= 20) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
            if (listAdapter != null) {
                listAdapter.getDataList().clear();
                listAdapter.getDataList().addAll(lockList);
                listAdapter.notifyDataSetChanged();
            }
            for (LockInfo lock : lockList) {
                saveSerialNumber(lock.getSerialNumber());
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        LogUtils.e(new Object[]{"WeatherBean：" + weatherBean.toString()});
        tv_city.setText(weatherBean.getCity());
        tv_temperature.setText(weatherBean.getTem() + "°C");
        tv_pm.setText(weatherBean.getAir_pm25());
        tv_quality.setText(weatherBean.getAir_level());
        String wea = weatherBean.getWea_img();
        if (wea.equals("xue")){
            im_wea.setImageResource(R.drawable.icon_weather_lei);
        }else if (wea.equals("lei")){
            im_wea.setImageResource(R.drawable.icon_weather_lei);
        }else if (wea.equals("shachen")){
            im_wea.setImageResource(R.drawable.icon_weather_lei);
        }else if (wea.equals("bingbao")){
            im_wea.setImageResource(R.drawable.icon_weather_lei);
        }else if (wea.equals("yun")){
            im_wea.setImageResource(R.drawable.icon_weather_yun);
        }else if (wea.equals("yu")){
            im_wea.setImageResource(R.drawable.icon_weather_yu);
        }else if (wea.equals("yin")){
            im_wea.setImageResource(R.drawable.icon_weather_lei);
        }else if (wea.equals("qing")){
            im_wea.setImageResource(R.drawable.icon_weather_qing);
        }else{
            im_wea.setImageResource(R.drawable.icon_weather_yun);
        }
    }

    @Override
    public void showDeviceCount(int count) {
        tv_device_count.setText(String.format("我的设备(%s)", count));
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreLockList(context, TAG, 2, pageNo + 1);
    }

    /**
     * itemClick
     */
    @Override
    public void a(PLAAdapterView<?> parent, View view, int position, long id) {
        if (-1 == id) {
            return;
        }
        LockInfo data = (LockInfo) parent.getAdapter().getItem(position);
        if (data.itemId == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", data);
            if (1 == data.getIsBle()) {
                navigateForResult(LockDetailActivity.class, 264, bundle);
            } else {
                navigateForResult(LockNoBleDetailActivity.class, 264, bundle);
            }
        } else {
            ((MainActivity) context).selectTab(1);
        }
    }

}
