/*
 * Extends a ListView with a load-more footer. The view registers itself as its own scroll listener
 * and forwards every scroll event to an optional outside listener. When the user drags or flings
 * to the last row, it shows the footer spinner and calls the load-more listener once. The loading
 * flag blocks further calls until finishLoading is invoked. When canLoadMore is false, the footer
 * shows its message instead of loading.
 */
package com.obnotro.lock.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotro.lock.manage.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Set just before loadMore runs and cleared only by finishLoading; while it is true, reaching
	 * the end again requests nothing.
	 */
	private boolean loading = false;
	private boolean canLoadMore = true;
	private TextView footerMessage;
	private ProgressBar footerProgress;
	private RelativeLayout footerLayout;
	private LayoutInflater inflater;
	/**
	 * Holds the last value from onScrollStateChanged. It starts at 0, the idle state, so no load
	 * fires before the first drag.
	 */
	private int scrollState;

	private OnLoadMoreListener onLoadMoreListener;
	private OnScrollListener onScrollListener;

	public LoadMoreListView(Context context) {
		super(context);

		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerLayout = (RelativeLayout) inflater.inflate(
				R.layout.common_load_more_footer, this, false);
		
		footerMessage = (TextView) footerLayout
				.findViewById(R.id.common_load_more_footer_msg);
		footerProgress = (ProgressBar) footerLayout
				.findViewById(R.id.common_load_more_footer_progress);
		addFooterView(footerLayout);

		// Calls super because the overridden setOnScrollListener below only stores an outside
		// listener and would leave this view unregistered.
		super.setOnScrollListener(this);
	}

	public void finishLoading() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Replaces only the outside listener. This view keeps receiving events and forwards them,
		// so passing null just stops the forwarding.
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (onLoadMoreListener != null) {
			// Everything fits on screen, so there is nothing to page in. Both footer children are
			// hidden and no load starts.
			if (visibleItemCount == totalItemCount) {
				footerProgress.setVisibility(View.GONE);
				footerMessage.setVisibility(View.GONE);
				return;
			}
			// For example, first 8, visible 5 and total 13 gives 13 >= 13, so the last row is
			// showing.
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

			// Requiring scrollState != 0 means a drag or fling must be under way, so layout passes
			// that happen to show the end do not trigger a load.
			if (!loading && loadMore && scrollState != 0) {
				if (!canLoadMore) {
					footerMessage.setVisibility(View.VISIBLE);
				} else {
					footerProgress.setVisibility(View.VISIBLE);
					footerMessage.setVisibility(View.GONE);
					
					// Set before calling out, so a scroll event raised during onLoadMore cannot
					// start a second load.
					loading = true;

					loadMore();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		this.scrollState = scrollState;

		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * call by LoadMoreListView automatically
	 */
	public void loadMore() {
		if (onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * Prevent this LoadMoreListView shows footer when won't load more
	 * 
	 * @param canLoadMore
	 *            True if you can load more
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footerMessage.setVisibility(View.GONE);
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
