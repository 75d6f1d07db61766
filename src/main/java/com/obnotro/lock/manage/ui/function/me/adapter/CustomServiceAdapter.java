/*
 * Shows a list of QuestionInfo items as rows that display only their title, and opens a detail
 * screen when a row is tapped. The base adapter takes the row layout from getLayoutId and asks
 * createViewHolder for a holder for each row. That holder looks up its title view once in initView
 * and reuses it in bindData for each item it shows. A tap hands the whole item to
 * CustomServiceDetailActivity as an Intent extra.
 */
package com.obnotro.lock.manage.ui.function.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.QuestionInfo;
import com.obnotro.lock.manage.ui.function.me.CustomServiceDetailActivity;

import java.util.List;

public class CustomServiceAdapter extends BaseRecyclerAdapter<QuestionInfo> {

    public CustomServiceAdapter(Context context, List<QuestionInfo> mData) {
        super(context, mData);
    }

    @Override
    public BaseViewHolder<QuestionInfo> createViewHolder(View view) {
        return new BaseViewHolder<QuestionInfo>(view) {
            private TextView titleView;

            @Override
            public void initView(View itemView) {
                titleView = itemView.findViewById(R.id.tv_title);
            }

            @Override
            public void bindData(QuestionInfo dataItem) {
                titleView.setText(dataItem.getTitle());
            }

            @Override
            public void onItemClick(QuestionInfo dataItem) {
                // The base tap handling runs before the detail screen is launched.
                super.onItemClick(dataItem);
                Intent intent = new Intent(CustomServiceAdapter.this.getContext(), CustomServiceDetailActivity.class);
                // The detail screen has to read the item back under this same "QuestionInfo" key,
                // and this putExtra call only compiles because QuestionInfo is Serializable or
                // Parcelable.
                intent.putExtra("QuestionInfo", dataItem);
                CustomServiceAdapter.this.getContext().startActivity(intent);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_service;
    }

}
