/*
 * Static helpers that inflate a loading layout, set its message, start a spinning image and show
 * it all in a new Dialog. They return that dialog so the caller can dismiss it. Overloads without
 * a cancelable flag pass true.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

/**
 * 带旋转加载图标的进度Dialog
 *
 */
public class ProgressDialogs {


	public static Dialog show(Context context, CharSequence message){
		return show(context, message, true);
	}


	public static Dialog show(Context context, int messageId){
		return show(context, context.getString(messageId), true);
	}


	public static Dialog show(Context context, int messageId,
			boolean cancelable){
		return show(context, context.getString(messageId), cancelable);
	}


	public static Dialog show(Context context, CharSequence message,
			boolean cancelable){
		ViewGroup view = (ViewGroup)View.inflate(context, R.layout.common_progress_loading_dialog, null);
		TextView messageView = (TextView)view.findViewById(R.id.message);
		messageView.setText(message);
		ImageView loadingImage = (ImageView)view.findViewById(R.id.image_loading);
		// The animation is started on a detached view and begins when the view is first drawn.
		loadingImage.startAnimation(createRotateAnimation());
		DialogHelper.applyTypefaceToViews(context, view);
		Dialog dialog = new Dialog(context, R.style.progress_dialog);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	private static Animation createRotateAnimation(){
		// Pivots at half the image's width and height, so the image turns about its own centre
		// from 0 to 360 degrees. At 1200 ms per turn that is 50 turns a minute.
		Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 旋转一周的时长
		animation.setDuration(1200);
		// 控制转换速度(匀速)
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE); // 重复
		animation.setStartOffset(0); // 延迟

		return animation;
	}
}
