package com.obnotro.lock.manage.ui.function.lock.setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.adapter.d_2;
import com.github.obsessive.library.c.c_2;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;

class ViewHolder extends d_2<ShareUserInfo> {
    ImageView avatarView;
    TextView nameView;
    TextView phoneView;
    TextView stateView;
    TextView dateView;
    ImageButton deleteButton;
    final AdapterFactory factory;

    ViewHolder(AdapterFactory factory) {
        super();
        this.factory = factory;
    }


    @Override
    public View a(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.item_share_device_personal, null);
        this.avatarView = (ImageView) ButterKnife.findById(convertView, R.id.iv_head);
        this.nameView = (TextView) ButterKnife.findById(convertView, R.id.tv_user_name);
        this.phoneView = (TextView) ButterKnife.findById(convertView, R.id.tv_phone);
        this.stateView = (TextView) ButterKnife.findById(convertView, R.id.tv_state);
        this.dateView = (TextView) ButterKnife.findById(convertView, R.id.tv_date);
        this.deleteButton = (ImageButton) ButterKnife.findById(convertView, R.id.btn_delete);
        return convertView;
    }

    @Override
    public void a(int position, ShareUserInfo userInfo) {
        String name = userInfo.getName();
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        } else {
            this.nameView.setText("");
        }

        String avatar = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(avatar)) {
            c_2.a().b(this.factory.activity.g_2, avatar, this.avatarView);
        } else {
            c_2.a().a(this.factory.activity.g_2, R.drawable.image_avatar_male, this.avatarView);
        }

        String phone = userInfo.getMobile();
        if (!TextUtils.isEmpty(phone)) {
            this.phoneView.setText(phone);
        } else {
            this.phoneView.setText("");
        }

        String date = userInfo.getCreateTime();
        if (!TextUtils.isEmpty(date)) {
            this.dateView.setText(date);
        } else {
            this.dateView.setText("");
        }

        int state = userInfo.getBindingType();
        if (state == 0) {
            this.stateView.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.stateView.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        this.deleteButton.setOnClickListener(new DeleteClickListener(this, userInfo));
    }
}
