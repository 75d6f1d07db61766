package com.obnotro.lock.manage.ui.function.me.custom.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.util.ToastUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseFragment;

/**
 * 意见反馈 tab of CustomTabActivity: the user writes a remark and hands it on (ACTION_SEND) to the app
 * of their choice; no feedback endpoint is named anywhere.
 */
public class FeedBackFragment extends BaseFragment {

    private EditText et_feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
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
    protected void onEvent(com.github.obsessive.library.event.Event event) {
    }

    @Override
    protected void initView() {
        et_feedback = (EditText) getView().findViewById(R.id.et_feedback);
        getView().findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast("请输入反馈内容");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
        et_feedback.setText("");
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
