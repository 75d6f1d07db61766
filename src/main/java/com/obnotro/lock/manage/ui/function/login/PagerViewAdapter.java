/*
 * A ViewPager adapter that shows a fixed list of prebuilt views, one per page. instantiateItem
 * adds the view at a position to the container and returns it as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes the same object. getCount requires a
 * non-null list.
 */
package com.obnotro.lock.manage.ui.function.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

	private List<View> views;

	public PagerViewAdapter(Context context, List<View> views){
		this.views = views;
	}
	
	/** 销毁页卡时调用 **/
	public void destroyItem(ViewGroup container, int position, Object object) {
		 container.removeView((View)object);
	}
	
	/** 返回要滑动的VIew的个数 **/
	public int getCount() {
		return views.size();
	}
	
	/** 这个方法用来实例化页卡 **/
	public Object instantiateItem(ViewGroup container, int position){
		View view = views.get(position);
		container.addView(view);
		return view;
	}
	
	/** 
	 * 判断是否由对象生成界面
	 * 是否由pagerAdapter传过来的对象生成
	 */
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
