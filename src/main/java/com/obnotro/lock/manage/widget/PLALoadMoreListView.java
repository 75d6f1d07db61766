/*
 * Gives a multi-column PLAMultiColumnListView the same load-more footer behaviour. The list
 * registers itself as the library's scroll listener and forwards both callbacks to an optional
 * outside listener. When a user scroll reaches the last row, it shows the footer spinner and calls
 * the load-more listener once. The loading flag blocks repeated requests until onLoadMoreComplete()
 * clears it.
 */
package com.obnotro.lock.manage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.obsessive.library.pla.PLAAbsListView;
import com.github.obsessive.library.pla.PLAMultiColumnListView;
import com.obnotro.lock.manage.R;

/**
 * 带加载更多功能的多列瀑布流列表
 */
public class PLALoadMoreListView extends PLAMultiColumnListView implements
		PLAAbsListView.OnScrollListener {
	private boolean loading = false;
	private boolean canLoadMore = true;
	private TextView footerMessage;
	private ProgressBar footerProgress;
	private RelativeLayout footerLayout;
	private LayoutInflater inflater;
	private int scrollState;

	private OnLoadMoreListener onLoadMoreListener;
	private PLAAbsListView.OnScrollListener onScrollListener;

	public PLALoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	public PLALoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PLALoadMoreListView(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressLint("ResourceType")
	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A transparent selector hides the pressed highlight behind items.
		this.setSelector(R.drawable.transparent);

		// We add the footerView to this ListView.
		footerLayout = (RelativeLayout) inflater.inflate(
				R.layout.common_load_more_footer, this, false);
		footerMessage = (TextView) footerLayout
				.findViewById(R.id.common_load_more_footer_msg);
		footerProgress = (ProgressBar) footerLayout
				.findViewById(R.id.common_load_more_footer_progress);
		
		addFooterView(footerLayout);

		// Now we can set the Listener.
		super.setOnScrollListener(this);
	}

	/**
	 * Set listener to do something when load more action triggered
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void setOnScrollListener(PLAAbsListView.OnScrollListener onScrollListener) {
		// Stores only the outside listener. This list stays registered through the super call in
		// initView and forwards each event.
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void onScroll(PLAAbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
		// The outside listener sees every event before the load-more check, including those that
		// hit the early return below.
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		if (onLoadMoreListener != null) {
			// All items fit on screen: hide the footer.
			if (visibleItemCount == totalItemCount) {
				footerProgress.setVisibility(View.GONE);
				footerMessage.setVisibility(View.GONE);
				return;
			}
			// For example, first 10, visible 4 and total 14 gives 14 >= 14, meaning the end is
			// visible.
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

			// A scrollState of 0 is idle, so only active scrolling can trigger a load. When
			// canLoadMore is false, the no-more message appears instead of a load.
			if (!loading && loadMore && scrollState != 0) {
				if (!canLoadMore) {
					footerMessage.setVisibility(View.VISIBLE);
				} else {
					footerProgress.setVisibility(View.VISIBLE);
					footerMessage.setVisibility(View.GONE);
					// Set before calling loadMore, so a scroll event raised from inside onLoadMore
					// cannot request a second page.
					loading = true;

					loadMore();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(PLAAbsListView view, int scrollState) {
		// Stored before forwarding, so the next scroll callback sees the current state.
		this.scrollState = scrollState;

		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	// Resets the loading state and hides the progress footer.
	public void onLoadMoreComplete() {
		// Until this runs, loading stays true and reaching the end again asks for nothing.
		loading = false;
		footerProgress.setVisibility(View.GONE);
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
		// Hides any no-more message that is showing. The next scroll to the end shows it again if
		// loading is still disabled.
		footerMessage.setVisibility(View.GONE);
	}

	public interface OnLoadMoreListener {
		/**
		 * call when load more action triggered
		 */
		public void onLoadMore();
	}
}
