/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the base of
 * every fragment. It inflates getLayoutId(), injects the views with ButterKnife, runs initView(), and
 * calls the visibility hooks as the fragment becomes visible to the user (resumed, not hidden, and the
 * current page of a pager) or stops being so. isEventBusEnabled() is read by nothing (there is no event
 * bus); a null getLoadingTargetView() means the toggles show nothing. navigateForResult delivers the
 * result to this fragment.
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

import com.github.obsessive.library.event.Event;

public abstract class BaseLazyFragment extends Fragment {
    /** Tag: simple class name of the fragment attached last. */
    protected static String TAG_LOG;
    /** The Context (host activity). */
    protected Context context;

    private StateViews states = new StateViews(null);
    private boolean resumed;
    private boolean visible;
    private boolean firstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        TAG_LOG = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        states = new StateViews(getLoadingTargetView());
        initView();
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
            onUserInvisible();
        } else if (firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract int getLayoutId();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isEventBusEnabled();

    protected abstract void onEvent(Event event);

    protected abstract void initView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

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

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    protected void toggleLoading(boolean toggle, String message) {
        if (toggle) {
            states.loading(message);
        } else {
            states.restore();
        }
    }

    /** Shows the given view as the loading state. */
    protected void showLoadingView(View loadingView) {
        states.show(loadingView);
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
