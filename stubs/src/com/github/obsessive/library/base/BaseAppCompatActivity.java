/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the base of
 * every activity, under the short member names the app calls. onCreate runs the hooks in this order:
 * transition (when s()), extras hook (only when the intent has extras), translucent status bar (when
 * p()), context field and tag, activity stack (for BaseApplication.exitApp), layout hook as content
 * view (ButterKnife injection there), network hooks on connectivity changes, init hook.
 *
 * Slot table (hook -> meaning):
 *   int l()                         layout resource of the screen (must not be 0)
 *   void a(Bundle)                  reads the intent extras; called only when there are extras
 *   void o()                        init: set up views and events, after the views are injected
 *   void a(b.a_2)                   event hook (nothing in the app posts events)
 *   View m()                        loading target: the view that loading/error states replace; null = none
 *   void a(NetUtils.NetType)        network connected (type)
 *   void r()                        network disconnected
 *   boolean p()                     apply a translucent status bar
 *   boolean q()                     bind to the event bus (there is none: read by nothing)
 *   boolean s()                     use the transition of n() when opening and finishing
 *   TransitionMode n()              the transition; null = none
 * Fields: g_2 the Context (this activity), static j_2 the tag (simple class name of the last created).
 * Services: a(Class) / a(Class,Bundle) start; a(Class,int) / a(Class,int,Bundle) start for result;
 * b(Class) / b(Class,Bundle) start then finish; e(String) toast; a(boolean,String) loading,
 * b(boolean,String,OnClickListener) error, a(boolean,OnClickListener) network error over m()
 * (true shows, false restores).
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

import com.github.obsessive.library.b.a_2;
import com.github.obsessive.library.netstatus.NetUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    /** The Context of the screen (this activity). */
    public Context g_2;
    /** Tag: simple class name of the activity created last. */
    protected static String j_2;

    private StateViews states = new StateViews(null);
    private BroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (s()) {
            transition(n());
        }
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            a(extras);
        }
        if (p()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        g_2 = this;
        j_2 = getClass().getSimpleName();
        BaseApplication.add(this);
        if (l() == 0) {
            throw new IllegalArgumentException("l() must return a layout resource");
        }
        setContentView(l());
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getNetType(context);
                if (type == NetUtils.NetType.NONE) {
                    r();
                } else {
                    a(type);
                }
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        o();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        states = new StateViews(m());
    }

    @Override
    public void finish() {
        super.finish();
        if (s()) {
            transition(n());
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

    protected abstract int l();

    protected abstract void a(Bundle extras);

    protected abstract void o();

    protected abstract void a(a_2 event);

    protected abstract View m();

    protected abstract void a(NetUtils.NetType type);

    protected abstract void r();

    protected abstract boolean p();

    protected abstract boolean q();

    protected abstract boolean s();

    protected abstract TransitionMode n();

    protected void a(Class<?> cls) {
        a(cls, (Bundle) null);
    }

    protected void a(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    protected void a(Class<?> cls, int requestCode) {
        a(cls, requestCode, null);
    }

    protected void a(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    protected void b(Class<?> cls) {
        b(cls, null);
    }

    protected void b(Class<?> cls, Bundle bundle) {
        a(cls, bundle);
        finish();
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    protected void e(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void a(boolean toggle, String message) {
        if (toggle) {
            states.loading(message);
        } else {
            states.restore();
        }
    }

    protected void b(boolean toggle, String message, View.OnClickListener listener) {
        if (toggle) {
            states.error(message, listener);
        } else {
            states.restore();
        }
    }

    protected void a(boolean toggle, View.OnClickListener listener) {
        if (toggle) {
            states.networkError(listener);
        } else {
            states.restore();
        }
    }
}
