package com.obnotro.lock.manage.ui.function.me;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.common.album.ui.SelectAlbumActivity;
import com.common.dialog.CommonDialog;
import com.common.dialog.LoadingCircleDialog;
import com.common.dialog.wheel.WheelDialogs;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.widget.layout.CommonListRow;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.image.ImageLoaderHelper;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.CityModel;
import com.obnotro.lock.manage.bean.DistrictModel;
import com.obnotro.lock.manage.bean.ProvinceModel;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.util.ImageOptions;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.volley.MultipartRequest;
import com.obnotro.lock.manage.volley.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料
 */
public class PersonalInformationActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.ll_head_image)
    LinearLayout ll_head_image;
    @InjectView(R.id.iv_head)
    ImageView iv_head;
    @InjectView(R.id.cr_name)
    CommonListRow cr_name;//姓名
    @InjectView(R.id.cr_sex)
    CommonListRow cr_sex;//性别
    @InjectView(R.id.cr_area)
    CommonListRow cr_area;//地区

    /**
     * 所有省
     */
    protected String[] provinceNames;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    private String photoPath;
    /** index of the picked sex option: 0 or 1 */
    private int sex;
    LoadingCircleDialog progressDialog;

    private void uploadPhoto() {
        //1.上传文件
        File file = new File(photoPath);
        MultipartRequest multipartRequest = new MultipartRequest("https://device.smartlock.example" + "/personalPhotoUpload", "file", file, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showShortToast("");
                progressDialog.dismiss();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = (int) jsonObject.get("code");
                    if (code == 0) {
                        String photoUrl = jsonObject.getString("url");
                        submitInfo(photoUrl);
                    } else {
                        ToastUtils.showShortToast("");
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
                LogUtils.d("---------upLoadFile--------", "" + response);
            }
        });
        RequestManager.getRequestQueue().add(multipartRequest);
    }

    /**
     * 修改个人信息
     */
    public void submitInfo(String photoUrl) {
        if (progressDialog == null) {
            progressDialog = new LoadingCircleDialog(this);
            progressDialog.setLoadingMessage("");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        //1.获取用户ID
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        //2.如果设置新头像，传递路径
        if (!TextUtils.isEmpty(photoUrl)) {
            params.put("photoUrl", photoUrl);
        }
        //3.用户姓名
        String userName = cr_name.getStatusText();
        if (!TextUtils.isEmpty(userName) || userName.equals(LockApplication.getInstance().getUserInfo().getUserName())) {
            params.put("name", userName);
        }
        //4.性别
        params.put("", sex);
        //5.地区
        String location = cr_area.getStatusText();
        if (!TextUtils.isEmpty(location)) {
            params.put("location", location);
        }
        //1 为 POST 请求
        ApiRequest request = new ApiRequest(this, 1, "https://device.smartlock.example" + "/personalInfoEditor", params, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String result, String errcode, String msg) {
                HomeFragment.needRefresh = true;
                ToastUtils.showShortToast("");
                PersonalInformationActivity.this.setResult(RESULT_OK);
                finish();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String errcode, String msg) {
                ToastUtils.showShortToast(msg);
                progressDialog.dismiss();
            }

            @Override
            public void onException(Exception error) {
                ToastUtils.showShortToast("");
                progressDialog.dismiss();
            }
        });
        request.send();

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarH = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarH);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_personal_information;
    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void initView() {
        tv_title.setText("");
        loadRegionData();
        UserInfo userInfo = LockApplication.getInstance().getUserInfo();
        String imgUrl = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            //1.用户头像
            ImageLoaderHelper.getInstance().displayUrl(context, imgUrl, iv_head);
        } else {
            ImageLoaderHelper.getInstance().displayResource(context, R.drawable.image_avatar_male, iv_head);
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            cr_name.setStatusText(userInfo.getName());//用户名称
        }
        sex = userInfo.getSex();
        if (sex == 0) {
            cr_sex.setStatusText("");
        } else if (1 == sex) {
            cr_sex.setStatusText("");
        } else {
            cr_sex.setStatusText("");
        }
        if (!TextUtils.isEmpty(userInfo.getLocation())) {
            cr_area.setStatusText(userInfo.getLocation());//地区
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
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
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //3：相册选择返回，4：裁剪返回
        if (3 == requestCode && RESULT_OK == resultCode) {
            navigateForResult(ClipActivity.class, 4, intent.getExtras());
        } else if (4 == requestCode && RESULT_OK == resultCode) {
            //设置头像图片
            photoPath = intent.getStringExtra(ClipActivity.CLIP_PATH);
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photoPath), iv_head, ImageOptions.getInstance(context).buildOptions(false, 90));
        }
    }

    @OnClick({R.id.cr_name, R.id.cr_sex, R.id.cr_area, R.id.ll_head_image, R.id.btn_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.cr_name) {
            //1.输入名称
            String userName = cr_name.getStatusText();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_dialog_edit, null);
            final EditText editText = (EditText) ButterKnife.findById(view, R.id.et_admin_pwd);
            final ImageView iv_delete = (ImageView) ButterKnife.findById(view, R.id.btn_delete);
            TextView title = (TextView) ButterKnife.findById(view, R.id.tv_dialog_title);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setText(userName);
            editText.setCompoundDrawables(null, null, null, null);
            title.setText("\u586b\u5199\u7528\u6237\u540d\u79f0");
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setText("");
                }
            });
            final CommonDialog dialog = new CommonDialog(context);
            dialog.addContentView(view);
            dialog.hideMessage();
            dialog.adjustTitleBarHeight();
            dialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = editText.getText().toString();
                    KeyboardUtil.hideSoftInput(context, editText);
                    if (!TextUtils.isEmpty(text)) {
                        cr_name.setStatusText(text);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShortToast("\u8bf7\u8f93\u5165\u7528\u6237\u540d\u79f0");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.ll_head_image) {
            //相册选择
            Intent intent = new Intent(context, SelectAlbumActivity.class);
            intent.putExtra("maximage", 1);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.cr_sex) {
            //输入性别
            String[] list = new String[]{"", ""};
            WheelDialogs.showSingleWheelDialog(this, list, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(AbstractWheel wheel, String name) {
                    cr_sex.setStatusText(name);
                    sex = wheel.getCurrentItem();
                }
            });
        } else if (v.getId() == R.id.cr_area) {
            //输入地区
            WheelDialogs.showThreeWheelDialog(this, provinceNames, cityMap, districtMap, "", 5, new WheelDialogs.OnTextPickListener() {
                @Override
                public void onTextPicked(String values) {
                    cr_area.setStatusText(values);
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            //如果修改了头像，先上传文件
            if (!TextUtils.isEmpty(photoPath)) {
                progressDialog = new LoadingCircleDialog(this);
                progressDialog.setLoadingMessage("");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                uploadPhoto();
            } else {
                submitInfo("");
            }
        }
    }

    protected void loadRegionData() {
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getProvinces();
            provinceNames = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList
                            .size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(
                                districtList.get(k).getName(), districtList
                                .get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    districtMap.put(cityNames[j], distrinctNameArray);
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
