/*
 * Shows a list of text rows in a dialog, one tappable row per item with thin dividers between
 * them, and reports the tapped index. setItems only stores the items and the listener. show()
 * builds the rows, hides an empty title bar, sets the content and displays the dialog. The static
 * showListDialog methods chain these steps in one call.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

public class ListDialogBuilder {
	private Context context;
	private Dialog dialog;
	private View contentView;
	private TextView titleView;
	private LinearLayout listPanel;
	private CharSequence[] items;
	private android.content.DialogInterface.OnClickListener listener;
	private boolean dividerEnabled = true;
	
	public ListDialogBuilder(Context context){
		this.context = context;
		contentView = View.inflate(context, R.layout.common_list_dialog_layout, null);
		titleView = (TextView)contentView.findViewById(R.id.title);
		listPanel = (LinearLayout)contentView.findViewById(R.id.listPanel);
		dialog = new Dialog(context, R.style.base_dialog);
	}
	
	public static Dialog showListDialog(Context context ,CharSequence title,CharSequence[] items,DialogInterface.OnClickListener listener){
		return new ListDialogBuilder(context).setTitle(title).setItems(items, listener).show(); 
	}
	
	private View createDivider() {
		View dividerView = new View(context);
		dividerView.setBackgroundColor(context.getResources().getColor(R.color.common_line_color_d2d5e0));
		return dividerView;
	}
	
	public static Dialog showListDialog(Context context ,CharSequence title,int itemsId,DialogInterface.OnClickListener listener){
		return new ListDialogBuilder(context).setTitle(title).setItems(itemsId, listener).show(); 
	}
	
	public ListDialogBuilder setTitle(CharSequence title){
		titleView.setText(title);
		return this;
	}
	
	public ListDialogBuilder setTitle(int resId){
		titleView.setText(resId);
		return this;
	}
	
	public ListDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener){
		this.items = items;
		this.listener = listener;
		return this;
	}
	
	public ListDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener){
		// Reads a text array resource, which keeps any styling in each entry.
		this.items = context.getResources().getTextArray(itemsId);
		this.listener = listener;
		return this;
	}
	
	public Dialog show(){
		// An empty title hides the whole title panel instead of showing a blank bar.
		if(TextUtils.isEmpty(titleView.getText())){
			contentView.findViewById(R.id.titlePanel).setVisibility(View.GONE);
		}
		for(int i = 0; i < items.length; i++){
			View itemView = createItemView(items[i], i);
			//创建divider
			if (i != 0) {
				LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						1);
				listPanel.addView(createDivider(), dividerLp);
			}
			listPanel.addView(itemView);
		}
		DialogHelper.applyTypefaceToViews(context, (ViewGroup)contentView);
		dialog.setContentView(contentView);
		dialog.show();
		return dialog;
	}

	/**
	 * Each row shows white 16 sp text, padded on all sides by list_dialog_padding, at least
	 * list_dialog_item_height tall and vertically centred. index is final so the click handler can
	 * capture it.
	 */
	private View createItemView(CharSequence item, final int index) {
		Resources res = context.getResources();
		int color = res.getColor(R.color.white);
		int padding = res.getDimensionPixelSize(R.dimen.list_dialog_padding);
		int minHeight = res.getDimensionPixelSize(R.dimen.list_dialog_item_height);
		TextView textView = new TextView(context);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setPadding(padding, padding, padding, padding);
		textView.setMinHeight(minHeight);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundResource(R.drawable.common_item_bg_selector);
		textView.setText(item);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the row position as its button argument, and the dialog closes
				// afterwards. Unlike the button builders, this dismiss comes after the callback.
				if (listener != null) {
					listener.onClick(dialog, index);
				}
				dialog.dismiss();
			}
		});

		return textView;
	}
}
