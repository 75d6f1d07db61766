/*
 * Supplies a RecyclerView adapter for unlock records on top of BaseRecyclerAdapter, inflating
 * item_open_note for each row. createViewHolder returns a holder whose initView looks up the row's
 * child views once and whose bindData copies fields of a RecodeEntity into them, so initView must
 * run before bindData for any holder.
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
 * <b>功能描述：</b>开锁记录适配器<br>
 */
public class OpenNoteAdapter<T> extends BaseRecyclerAdapter<T> {

    public OpenNoteAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_open_note;
    }

    @Override
    public BaseViewHolder<T> createViewHolder(View view) {
        // Each holder keeps its own view references, so binding writes only to the row it was
        // created for.
        return new BaseViewHolder<T>(view) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            private ImageView picture;
            private TextView titleText;
            private TextView passTypeText;//密码类型
            private TextView openTimeText;//开锁时间
            private TextView typeText;//开锁类型

            @Override
            public void initView(View itemView) {
                picture = itemView.findViewById(R.id.im_pic);
                titleText = itemView.findViewById(R.id.tv_title);
                passTypeText = itemView.findViewById(R.id.tv_pass_type);
                openTimeText = itemView.findViewById(R.id.tv_open_time);
                typeText = itemView.findViewById(R.id.tv_type);
            }

            @Override
            public void bindData(T item) {
                int  openUserId = 0;
                RecodeEntity record=null;
                // The item is cast only when it is a RecodeEntity; the rest of the method reads
                // every value from record.
                if(item instanceof RecodeEntity)
                    record = (RecodeEntity) item;
                openUserId = record.getOpenUserId();
                // The title is the opener's numeric id after a label, e.g. user 15 shows as
                // "ID：15".
                titleText.setText("ID："+openUserId);
                String openTypeDesc = record.getOpenTypeDesc();
                typeText.setText(openTypeDesc);
                // The type view and the password-type view both show the same open-type
                // description.
                passTypeText.setText(openTypeDesc);
                openTimeText.setText(record.getCreateTime());

            }

        };
    }
}
