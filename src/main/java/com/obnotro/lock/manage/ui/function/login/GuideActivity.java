package com.obnotro.lock.manage.ui.function.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.common.widget.gallery.AutoScrollViewPager;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.QuestionInfo;
import com.obnotro.lock.manage.ui.activity.LoginActivity;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ClickablePagerAdapter.OnItemClickListener {

    @InjectView(R.id.iv_anim)
    ImageView iv_anim;
    @InjectView(R.id.btn_start_up)
    Button btn_start_up;
    @InjectView(R.id.poster_pager)
    AutoScrollViewPager mPosterPager;
    @InjectView(R.id.points)
    LinearLayout pointsLayout;

    private List<QuestionInfo> questions = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    private ImageView[] pointViews;
    private int pageIndex = 0;
    private int currentIndex = 0;
    private int[] guideImages = {
            R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3
    };

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void readExtras(Bundle args) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType networkType) {

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event message) {

    }

    @Override
    protected void initView() {
        AnimationDrawable drawable = (AnimationDrawable) iv_anim.getDrawable();
        drawable.start();
        initQuestions();
        initViews();
        btn_start_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LockApplication.getInstance().isLoggedIn()) {
                    navigateTo(MainActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });
    }

    private void initQuestions() {
        /// 先判断数据集list是否存在,存在则清空,然后初始化list
        if (questions != null) {
            questions.clear();
        }
        /// 初始化list
        pageViews = new ArrayList<View>();
        questions = new ArrayList<QuestionInfo>();

        QuestionInfo info1 = new QuestionInfo();
        info1.setTitle(getString(R.string.activity_splash_bg1_title));
        info1.setDetail(getString(R.string.activity_splash_bg1_message));
        questions.add(info1);

        QuestionInfo info2 = new QuestionInfo();
        info2.setTitle(getString(R.string.activity_splash_bg2_title));
        info2.setDetail(getString(R.string.activity_splash_bg2_message));
        questions.add(info2);

        QuestionInfo info3 = new QuestionInfo();
        info3.setTitle(getString(R.string.activity_splash_bg3_title));
        info3.setDetail(getString(R.string.activity_splash_bg3_message));
        questions.add(info3);

        pageViews = createPageViews(questions);
    }

    public List<View> createPageViews(List<QuestionInfo> questions) {
        /// 创建数据源list
        List<View> pageViews = new ArrayList<View>();
        /// 将之前写好的布局xml文件创建成View对象
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        /// 记录数据集长度
        int length = questions.size();
        /// 循环长度
        for (int index = 0; index < length; index++) {
            /// 实例化一个View
            View view = layoutInflater.inflate(R.layout.item_activa_list, null, true);
            /// 获取布局内各个控件
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView content = (TextView) view.findViewById(R.id.tv_message);
            /// 获取数据源
            QuestionInfo info = questions.get(index);
            title.setText(info.getTitle());
            content.setText(info.getDetail());
            /// 将布局view添加到数据集pageViews中
            pageViews.add(view);
        }
        /// 返回数据集pageViews
        return pageViews;

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_login;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        /// createPageViews 构造ViewPager的view数组
        List<View> views = createPageViews(questions);
        /// 清空pageViews,重新设置pageViews为要显示的pageViews
        pageViews.clear();
        pageViews = views;
        /// 定义ViewPager的指示器View数组
        pointViews = new ImageView[pageViews.size()];
        /// 生成下面图标标示
        createPointIndicators(context, questions.size(), pointsLayout, pointViews, currentIndex);
        /// 实例化ViewPager
        setupPoster(context, mPosterPager, pageViews, currentIndex, questions.size(), pointViews);
    }

    /**
     * 创建指示器图点,一个图点代表一张图片
     *
     * @param context      上下文
     * @param size         图点长度
     * @param layout       图点容器
     * @param views        图点view数组
     * @param currentIndex 当前页码
     */
    public void createPointIndicators(Context context, final int size, LinearLayout layout, ImageView[] views, int currentIndex) {
        if (size == 1) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            /// 设置图点宽
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(8, 15, 8, 15);
            /// 准备需要多少图点
            for (int i = 0; i < size; i++) {
                ImageView view = new ImageView(context);
                view.setLayoutParams(params);
                views[i] = view;
                if (i == (currentIndex % size)) {
                    view.setBackgroundResource(R.drawable.album_point_style_normal);
                } else {
                    view.setBackgroundResource(R.drawable.album_point_style_press);
                }
                layout.addView(views[i]);
            }
        }
    }

    /**
     * 初始化ViewPager
     *
     * @param context      上下文
     * @param poster       ViewPager
     * @param pageViews    ViewPager的View数组
     * @param currentIndex 当前页码
     * @param size         图点长度
     * @param views        图点view数组
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupPoster(final Context context, final AutoScrollViewPager poster, List<View> pageViews, final int currentIndex, final int size, final ImageView[] views) {
        /// 设置广告容器的大小，宽度是屏幕的宽度，高度按轮播图宽高比例45比10来设定
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context) * 10 / 45);
        poster.setLayoutParams(fl);
        /// 适配器
        poster.setAdapter(new ClickablePagerAdapter(pageViews, this));
        /// 设置轮播时间间隔
        poster.setInterval(4000);
        /// 设置接口监听
        poster.addOnPageChangeListener(new PageIndicatorListener(currentIndex, size, views));
        /// 设置左右边界轮播模式
        poster.setSlideBorderMode(1);
        /// 设置起始位置
        poster.setCurrentItem(0);
        /// 开始轮播
        poster.startAutoScroll();

        /// 触摸停止轮播
        poster.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        poster.stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        poster.stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        poster.startAutoScroll();
                        break;

                    case MotionEvent.ACTION_UP:
                        poster.startAutoScroll();
                        break;

                    case MotionEvent.ACTION_OUTSIDE:

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * 实现页面跳动接口
     */
    class PageIndicatorListener implements ViewPager.OnPageChangeListener {
        int currentPosition;
        int pointCount;
        ImageView[] pointViews;

        /**
         * 实现页面跳动接口
         *
         * @param current 当前页码
         * @param count   图点长度
         * @param views   图点view数组
         */
        PageIndicatorListener(int current, int count, ImageView[] views) {
            currentPosition = current;
            pointCount = count;
            pointViews = views;
        }

        /// 当页面跳动时回调这个函数
        @Override
        public void onPageSelected(int position) {
            int index;
            /// 重新设置currentPosition
            currentPosition = position;
            /// 图点长度
            final int size = pointCount;
            if (size > 1) {
                /// 设置底部小点选中状态
                for (index = 0; index < size; index++) {
                    pointViews[position].setBackgroundResource(R.drawable.album_point_style_normal);
                    if (position != index) {
                        pointViews[index].setBackgroundResource(R.drawable.album_point_style_press);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
