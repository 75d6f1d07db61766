/*
 * Supplies a RecyclerView adapter for alarm records, inflating item_warn_note for each row. The
 * holder from createViewHolder caches four child views in initView, then bindData fills the title,
 * alarm name and time from a RecodeEntity.
 */
package com.obnotro.lock.manage.ui.function.lock.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.RecodeEntity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * <b>功能描述：</b>报警记录适配器<br>
 */
public class WarnNoteAdapter<T> extends BaseRecyclerAdapter<T> {

    public WarnNoteAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_warn_note;
    }

    @Override
    public BaseViewHolder<T> createViewHolder(View view) {
        return new BaseViewHolder<T>(view) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            private ImageView picture;
            private TextView titleText;
            private TextView warnNameText;
            private TextView warnTimeText;

            @Override
            public void initView(View itemView) {
                picture = itemView.findViewById(R.id.im_pic);
                titleText = itemView.findViewById(R.id.tv_title);
                warnTimeText = itemView.findViewById(R.id.tv_warn_time);
                warnNameText = itemView.findViewById(R.id.tv_warn_name);
            }

            @Override
            public void bindData(T item) {
                RecodeEntity record = null;
                // Fields are written only for RecodeEntity items; any other item leaves the row's
                // views with whatever text they already held.
                if(item instanceof RecodeEntity){
                    record =(RecodeEntity) item;
                    // The title comes from the log-type description and the name line from the
                    // event-type description.
                    titleText.setText(record.getLogTypeDesc());
                    warnNameText.setText(record.getEventTypeDesc());
                    warnTimeText.setText(record.getCreateTime());
                }
            }
        };
    }
}
