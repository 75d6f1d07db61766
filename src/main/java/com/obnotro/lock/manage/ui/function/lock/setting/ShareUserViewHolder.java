/*
 * Draws one shared user's row in the lock-sharing list. createView inflates the row layout and
 * caches its six child views, and showData fills them from a ShareUserInfo each time the row is
 * bound. The image loader needs a context, which the row reaches through the creator's activity.
 * The delete button gets a DeleteClickListener tied to the bound user, and whether it shows at all
 * depends on the user's binding type.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.image.ImageLoaderHelper;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;

class ShareUserViewHolder extends ItemViewHolder<ShareUserInfo> {
    ImageView avatarView;
    TextView nameView;
    TextView phoneView;
    TextView stateView;
    TextView dateView;
    ImageButton deleteButton;
    /**
     * Link back to the creator; its activity supplies the context for image loading.
     */
    final ShareUserHolderCreator creator;

    ShareUserViewHolder(ShareUserHolderCreator creator) {
        super();
        this.creator = creator;
    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so no layout params are generated for the row's root from a
        // container.
        View convertView = layoutInflater.inflate(R.layout.item_share_device_personal, null);
        this.avatarView = ButterKnife.findById(convertView, R.id.iv_head);
        this.nameView = ButterKnife.findById(convertView, R.id.tv_user_name);
        this.phoneView = ButterKnife.findById(convertView, R.id.tv_phone);
        this.stateView = ButterKnife.findById(convertView, R.id.tv_state);
        this.dateView = ButterKnife.findById(convertView, R.id.tv_date);
        this.deleteButton = ButterKnife.findById(convertView, R.id.btn_delete);
        return convertView;
    }

    @Override
    public void showData(int position, ShareUserInfo userInfo) {
        String name = userInfo.getName();
        // TextUtils.isEmpty is true for null as well as for empty, so a missing name shows as
        // blank text; phone and date follow the same pattern.
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        } else {
            this.nameView.setText("");
        }

        String avatar = userInfo.getPhotoUrl();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoaderHelper.getInstance().displayUrl(this.creator.activity.context, avatar, this.avatarView);
        } else {
            // Without a photo URL, a bundled default avatar is shown instead.
            ImageLoaderHelper.getInstance().displayResource(this.creator.activity.context, R.drawable.image_avatar_male, this.avatarView);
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
        // Binding type 0 shows the state label and hides delete; any other value hides the label
        // and offers delete.
        if (state == 0) {
            this.stateView.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.stateView.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so the button always acts on the user most recently
        // shown in this row.
        this.deleteButton.setOnClickListener(new DeleteClickListener(this, userInfo));
    }
}
