/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the base of
 * every fragment, under the short member names the app calls. It inflates the layout hook, injects
 * the views with ButterKnife, runs the init hook, and calls the visibility hooks as the fragment
 * becomes visible to the user (resumed, not hidden, and the current page of a pager) or stops being so.
 *
 * Slot table (hook -> meaning):
 *   int c()             layout resource of the fragment
 *   View e()            loading target: the view that loading/error states replace; null = none
 *   boolean i()         bind to the event bus (there is none: read by nothing)
 *   void a(b.a_2)       event hook (nothing in the app posts events)
 *   void h()            init: set up views and events, after the views are injected
 *   void k()            first time visible to the user
 *   void l()            visible again (every later time)
 *   void j()            no longer visible (hidden, paused, or another pager page)
 * Fields: d the Context (the host activity, set on attach), static j the tag (simple class name).
 * Services: a(Class) / a(Class,Bundle) start; a(Class,int) / a(Class,int,Bundle) start for result
 * (the result comes to this fragment); a(boolean,String) loading, a(View) a given loading view,
 * b(boolean,String,OnClickListener) error, a(boolean,OnClickListener) network error over e()
 * (true shows, false restores).
 */
package com.github.obsessive.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.obsessive.library.b.a_2;

public abstract class b_2 extends Fragment {
    /** Tag: simple class name of the fragment attached last. */
    protected static String j;
    /** The Context (host activity). */
    protected Context d;

    private StateViews states = new StateViews(null);
    private boolean resumed;
    private boolean visible;
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        d = context;
        j = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (c() != 0) {
            return inflater.inflate(c(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        states = new StateViews(e());
        h();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        states = new StateViews(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean now = resumed && getUserVisibleHint() && !isHidden() && getView() != null;
        if (now == visible) {
            return;
        }
        visible = now;
        if (!now) {
            j();
        } else if (firstVisible) {
            firstVisible = false;
            k();
        } else {
            l();
        }
    }

    protected abstract int c();

    protected abstract View e();

    protected abstract boolean i();

    protected abstract void a(a_2 event);

    protected abstract void h();

    protected abstract void k();

    protected abstract void l();

    protected abstract void j();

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

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    protected void a(boolean toggle, String message) {
        if (toggle) {
            states.loading(message);
        } else {
            states.restore();
        }
    }

    /** Shows the given view as the loading state. */
    protected void a(View loadingView) {
        states.show(loadingView);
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
