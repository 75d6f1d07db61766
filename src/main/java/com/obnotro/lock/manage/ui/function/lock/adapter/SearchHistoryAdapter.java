/*
 * Shows a list of strings, one per row of item_search_history, with the text in tv_dish_name. The
 * base adapter gets a MyViewHolder for each row through createViewHolder. initView looks up the
 * TextView, and bindData sets its text. A row click runs the base handler and then passes that
 * row's string to the listener given to setOnItemClickListener.
 */
package com.obnotro.lock.manage.ui.function.lock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.obnotro.lock.manage.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    private OnItemClickListener itemClickListener;

    private class MyViewHolder extends BaseViewHolder<String> {

        private TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            nameView = itemView.findViewById(R.id.tv_dish_name);
        }

        @Override
        public void bindData(String data) {
            nameView.setText(data);
        }

        @Override
        public void onItemClick(String data) {
            super.onItemClick(data);
            // The listener is called without a null check, so setOnItemClickListener must run
            // before any row can be clicked.
            itemClickListener.onItemClick(data);
        }
    }



    public interface OnItemClickListener{
        void onItemClick(String keyword);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }



    public SearchHistoryAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder<String> createViewHolder(View itemView) {
        return new MyViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_history;
    }



}
