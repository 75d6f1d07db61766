/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the base of
 * every activity. onCreate runs the hooks in this order: transition (when isTransitionEnabled()),
 * readExtras (only when the intent has extras), translucent status bar, context field and tag,
 * activity stack (for BaseApplication.exitApp), getLayoutId() as content view (ButterKnife injection
 * there), network hooks on connectivity changes, initView(). isEventBusEnabled() is read by nothing
 * (there is no event bus); a null getTransitionMode() means no transition, a null
 * getLoadingTargetView() means the toggles show nothing.
 */
package com.github.obsessive.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.netstatus.NetUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    /** The Context of the screen (this activity). */
    public Context context;
    /** Tag: simple class name of the activity created last. */
    protected static String TAG_LOG;

    private StateViews states = new StateViews(null);
    private BroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isTransitionEnabled()) {
            transition(getTransitionMode());
        }
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readExtras(extras);
        }
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        context = this;
        TAG_LOG = getClass().getSimpleName();
        BaseApplication.add(this);
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("getLayoutId() must return a layout resource");
        }
        setContentView(getLayoutId());
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getNetType(context);
                if (type == NetUtils.NetType.NONE) {
                    onNetworkDisconnected();
                } else {
                    onNetworkConnected(type);
                }
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        states = new StateViews(getLoadingTargetView());
    }

    @Override
    public void finish() {
        super.finish();
        if (isTransitionEnabled()) {
            transition(getTransitionMode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        BaseApplication.remove(this);
    }

    private void transition(TransitionMode mode) {
        if (mode == null) {
            return;
        }
        if (mode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void readExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void onEvent(Event event);

    protected abstract View getLoadingTargetView();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisconnected();

    protected abstract boolean isTranslucentStatusBar();

    protected abstract boolean isEventBusEnabled();

    protected abstract boolean isTransitionEnabled();

    protected abstract TransitionMode getTransitionMode();

    protected void navigateTo(Class<?> cls) {
        navigateTo(cls, (Bundle) null);
    }

    protected void navigateTo(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    protected void navigateForResult(Class<?> cls, int requestCode) {
        navigateForResult(cls, requestCode, null);
    }

    protected void navigateForResult(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    protected void navigateAndFinish(Class<?> cls) {
        navigateAndFinish(cls, null);
    }

    protected void navigateAndFinish(Class<?> cls, Bundle bundle) {
        navigateTo(cls, bundle);
        finish();
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    protected void showToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void toggleLoading(boolean toggle, String message) {
        if (toggle) {
            states.loading(message);
        } else {
            states.restore();
        }
    }

    protected void toggleError(boolean toggle, String message, View.OnClickListener listener) {
        if (toggle) {
            states.error(message, listener);
        } else {
            states.restore();
        }
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener listener) {
        if (toggle) {
            states.networkError(listener);
        } else {
            states.restore();
        }
    }
}
