/*
 * A ViewPager adapter over a fixed list of page views that can optionally report page taps.
 * instantiateItem attaches the list's view for a position to the container and returns that same
 * view as the page key. isViewFromObject matches the key by identity, and destroyItem removes the
 * view again.
 */
package com.obnotro.lock.manage.ui.function.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ClickablePagerAdapter extends PagerAdapter {
	
	public static interface OnItemClickListener{
		public void onItemClick(int position);
	}
	
	/**
	 * getCount treats a null list as an empty pager.
	 */
	private List<View> views = null;
	private OnItemClickListener listener = null;
	
	/**
	 * 初始化数据源
	 * @param views view数组形式的数据源
	 */
	public ClickablePagerAdapter(List<View> views){
		this.views = views;
	}
	
	
	public ClickablePagerAdapter(List<View> views, OnItemClickListener listener){
		this.views = views;
		this.listener = listener;
	}

	/** 销毁页卡时调用 **/
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (views != null && views.size() > 0) {
			container.removeView(views.get(position));
		}
	}
	
	/** 返回要滑动的VIew的个数 **/
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}
	
	/** 这个方法用来实例化页卡 **/
	public Object instantiateItem(ViewGroup container, final int position){
		/** 设置OnClickListener **/
		if(listener != null){
			// The listener is set again on each instantiation and captures the page position;
			// without a listener, pages are not clickable.
			views.get(position).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
		
		// A view can have only one parent, so a page must be removed by destroyItem before it is
		// added again.
		container.addView(views.get(position));
		return views.get(position);
	}
	
	/** 
	 * 判断是否由对象生成界面
	 * 是否由pagerAdapter传过来的对象生成
	 */
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
