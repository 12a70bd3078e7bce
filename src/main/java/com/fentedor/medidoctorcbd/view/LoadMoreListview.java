/*
 * Extends ListView with a footer that loads the next page. Scrolling to the footer and coming to
 * rest, with more rows than fit on screen, shows the spinner and calls the registered
 * OnLoadMoreListener. Tapping the footer does the same whenever no load is in progress. The caller
 * ends each load with onLoadMoreComplete or onLoadMoreNodata; both clear isLoadingMore and redraw
 * the footer through changeEndViewByState from the shared mEndState. setCanLoadMore(false) blocks
 * automatic and tapped loads and footer redraws.
 */
package com.fentedor.medidoctorcbd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

/**
 * 项目中自定义的ListView
 */
@SuppressLint("InflateParams")
public class LoadMoreListview extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Listener for the next page.
	 */
	public interface OnLoadMoreListener {
		/**
		 * 加载下一页
		 */
		void onLoadMore();
	}

	// 实现加载更多功能
	private TextView mEndLoadTipsTextView;
	private ImageView loadview;
	private View mEndRootView;
	private Animation loadAnimation;
	/**
	 * 是否可以加载更多
	 */
	boolean mCanLoadMore = true;
	/**
	 * 是否正在加载更多
	 */
	private boolean isLoadingMore = false;

	/**
	 * Footer states; mEndState starts at 0, which matches none of them, so the first footer tap is
	 * accepted.
	 */
	private static final int ENDINT_LOADING = 1;
	private static final int ENDINT_FINISH = 11;
	private static final int ENDINT_NO_DATA = 12;
	int mEndState;
	private int footerViewHeight;
	private LayoutInflater mInflater;
	/**
	 * 最后可视的item
	 */
	private int mLastItemIndex;
	/**
	 * Row count minus 2; compared with mLastItemIndex to detect that the footer row is visible.
	 */
	private int mCount;
	/**
	 * 当前数据是否能满一屏
	 */
	private boolean mEnoughCount;

	// 加载更多监听
	private OnLoadMoreListener mLoadMoreListener;

	public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadMoreListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListview(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The inflater must exist before addFooterView. The list registers itself as its own scroll
	 * listener, so a later external setOnScrollListener would replace the load-more detection.
	 */
	private void init(Context context) {

		mInflater = LayoutInflater.from(context);
		addFooterView();
		loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_black);
		setOnScrollListener(this);
	}

	/**
	 * 添加底部加载提示布局
	 */
	private void addFooterView() {
		mEndRootView = (View) mInflater
				.inflate(R.layout.fragment_list_loadview_item, null);
		// measure(0, 0) uses UNSPECIFIED specs, giving the footer's natural height before layout.
		mEndRootView.measure(0, 0);
		loadview = (ImageView) mEndRootView.findViewById(R.id.loadview);
		mEndLoadTipsTextView = (TextView) mEndRootView
				.findViewById(R.id.endcontent);
		mEndRootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCanLoadMore && mEndState != ENDINT_LOADING) {
					mEndState = ENDINT_LOADING;
					onLoadMore();
				}
			}
		});
		footerViewHeight = mEndRootView.getMeasuredHeight();
		// A top padding equal to minus the height hides the footer; a height of 120 gives a top
		// padding of -120.
		mEndRootView.setPadding(20, 0 - footerViewHeight, 20, 20);
		addFooterView(mEndRootView);
	}

	/**
	 * 滚动时调用
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both values drop 2, so they are equal exactly when first + visible == total, that is,
		// when the last row (the footer) is on screen. For example, first 10, visible 8, total 18
		// gives 16 == 16.
		mLastItemIndex = firstVisibleItem + visibleItemCount - 2;
		mCount = totalItemCount - 2;
		// True only when some rows are off screen, so a short list that fits never loads
		// automatically.
		if (totalItemCount > visibleItemCount) {
			mEnoughCount = true;
		} else {
			mEnoughCount = false;
		}

	}

	/**
	 * 滚动状态改变时调用
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoadingMore stops repeated idle events from starting a second load until one of the
		// completion methods clears it.
		if (mCanLoadMore && mLastItemIndex == mCount
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& mEnoughCount && !isLoadingMore) {
			isLoadingMore = true;
			mEndRootView.setVisibility(View.VISIBLE);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			loadview.setVisibility(View.VISIBLE);
			loadview.startAnimation(loadAnimation);
			// Replacing the negative top padding with 40 makes the hidden footer visible.
			mEndRootView.setPadding(20, 40, 20, 20);
			setSelection(getCount());
			// mEndState and the callback are only set when a listener is registered.
			if (mLoadMoreListener != null) {
				mEndState = ENDINT_LOADING;
				onLoadMore();
			}
		}
	}

	/**
	 * 滚底状态改变
	 */
	private void changeEndViewByState() {
		if (mCanLoadMore) {
			switch (mEndState) {
			case ENDINT_LOADING:
				if (!(mEndLoadTipsTextView.getText())
						.equals(R.string.are_loading)) {
					mEndLoadTipsTextView.setText(R.string.are_loading);
					mEndLoadTipsTextView.setVisibility(View.VISIBLE);
					loadview.setVisibility(View.VISIBLE);
					loadview.startAnimation(loadAnimation);
				}
				break;
			case ENDINT_FINISH:

				// The finished state swaps the spinner for the tap-to-load text, which a footer
				// click then acts on.
				mEndRootView.setPadding(20, 40, 20, 40);
				mEndLoadTipsTextView.setText(R.string.click_load_more);
				mEndLoadTipsTextView.setVisibility(View.VISIBLE);
				loadview.setVisibility(View.GONE);
				mEndRootView.setVisibility(View.VISIBLE);
				loadview.clearAnimation();
				break;
			case ENDINT_NO_DATA:

				// The no-data state hides the whole footer and drops its padding to zero.
				mEndRootView.setVisibility(View.GONE);
				mEndLoadTipsTextView.setVisibility(View.GONE);
				loadview.setVisibility(View.GONE);
				loadview.clearAnimation();
				mEndRootView.setPadding(0, 0, 0, 0);
				break;
			}
		}
	}

	/**
	 * 监听触屏事件
	 * 
	 * @param ev
	 * @return
	 */

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanLoadMore && mEndState == ENDINT_LOADING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 设置加载更多的监听
	 * 
	 * @param loadingMore
	 */
	public void setOnLoadListener(OnLoadMoreListener loadingMore) {
		// A null argument is ignored, so the previous listener and mCanLoadMore stay as they were.
		if (loadingMore != null) {
			mLoadMoreListener = loadingMore;
			mCanLoadMore = true;
		}
	}

	/**
	 * 加载下一页
	 */
	final void onLoadMore() {
		// Without a listener neither the text nor the spinner changes.
		if (mLoadMoreListener != null) {
			mEndLoadTipsTextView.setText(R.string.are_loading);
			mEndLoadTipsTextView.setVisibility(View.VISIBLE);
			loadview.setVisibility(View.VISIBLE);
			mLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载完毕后调用
	 */
	public void onLoadMoreComplete() {
		mEndState = ENDINT_FINISH;
		isLoadingMore = false;
		changeEndViewByState();
	}

	/**
	 * 没有更多数据时调用
	 */
	public void onLoadMoreNodata() {
		mEndState = ENDINT_NO_DATA;
		isLoadingMore = false;
		changeEndViewByState();
	}

	/**
	 * 设置是否可加载更多
	 * 
	 * @param canLoadMore
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		// Only a flag; the footer is not redrawn until the next completion call.
		mCanLoadMore = canLoadMore;
	}

}
