/*
 * Adds pull-to-refresh and load-more to a RecyclerView by wrapping the caller's adapter in
 * WrapAdapter. Its positions run refresh header, added header views, inner rows, then footer, and
 * changes the inner adapter reports are relayed with shifted positions. onTouchEvent feeds finger
 * movement to RefreshHeader, which grows its height, changes state, and on release may trigger
 * onRecRefresh. onScrollStateChanged calls onLoadMore when scrolling stops at the last data row.
 * isLoadingData and isNoMore hold load-more back until the caller ends it with loadMoreComplete,
 * setNoMore or refreshComplete.
 */
package common.xrecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.xrecyclerView.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter given to {@link #setAdapter} is
 * wrapped so that a refresh header, any views from {@link #addHeaderView} and a loading footer
 * come before and after its rows. Pulling the list down past the header height and releasing
 * calls {@link LoadingListener#onRecRefresh()}; scrolling to the last row calls
 * {@link LoadingListener#onLoadMore()}.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Told when the user asks for a refresh or for the next page.
     */
    public interface LoadingListener {
        void onRecRefresh();

        void onLoadMore();
    }

    /**
     * Negative view types mark the wrapper's own rows. Added header i gets TYPE_HEADER_BASE - i,
     * so the second added header has type -1001.
     */
    private static final int TYPE_REFRESH_HEADER = -100;
    private static final int TYPE_FOOTER = -101;
    private static final int TYPE_HEADER_BASE = -1000;
    /** Finger movement is divided by this, so the header follows the pull with some resistance. */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final LoadingFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    /**
     * Raw y of the previous touch event. -1 means there is no reference yet, and onTouchEvent then
     * takes the current event as the reference.
     */
    private float lastY = -1;
    /** setRefreshing(true) came before a listener was set; the refresh starts once one is. */
    private boolean pendingRefresh;

    /**
     * Each inner change is re-announced by the wrapper with headerCount added. With a refresh
     * header and two added headers, inner position 0 is reported as position 3. A move is reported
     * as a full data change instead of being shifted.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Header and footer are built once per view and reused as the wrapper's rows. The footer
        // starts collapsed at zero height.
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingFooter(context);
        footer.setState(LoadingFooter.STATE_COMPLETE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
        // Replays a setRefreshing(true) that arrived while no listener was set.
        if (pendingRefresh && listener != null) {
            pendingRefresh = false;
            setRefreshing(true);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Adding or removing the refresh-header row shifts every position, so the wrapper is fully
        // re-notified.
        notifyStructureChanged();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Resetting the footer to complete means that, if load-more is enabled again, the footer
        // starts collapsed with no stale loading text.
        if (!enabled) {
            footer.setState(LoadingFooter.STATE_COMPLETE);
        }
        notifyStructureChanged();
    }

    /**
     * Records the indicator style of the refresh header. Every style is drawn with the same
     * pulsing-dots indicator.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /**
     * Records the indicator style of the load-more footer. Every style is drawn with the same
     * pulsing-dots indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /**
     * Adds a view shown above the rows, below the refresh header.
     */
    public void addHeaderView(View view) {
        // The header's index in headerViews fixes its view type as TYPE_HEADER_BASE minus that
        // index.
        headerViews.add(view);
        notifyStructureChanged();
    }

    /**
     * true shows the refreshing header and calls onRecRefresh (as soon as a listener is set);
     * false ends a refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            pendingRefresh = false;
            refreshComplete();
        } else if (pullRefreshEnabled) {
            // Without a listener the request is only recorded, and setLoadingListener runs this
            // branch again later. When pull refresh is disabled, true does nothing.
            if (loadingListener == null) {
                pendingRefresh = true;
                return;
            }
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            // Opens the header to its full content height with the 300 ms animation, with no pull
            // needed.
            refreshHeader.animateVisibleHeight(refreshHeader.contentHeight());
            loadingListener.onRecRefresh();
        }
    }

    /**
     * Ends a refresh: the header closes, and load-more is allowed again.
     */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // Clearing no-more also resets isLoadingData and collapses the footer, so a refreshed list
        // can load further pages again.
        setNoMore(false);
    }

    /**
     * Ends a load-more; the footer hides until the next one.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        footer.setState(LoadingFooter.STATE_COMPLETE);
    }

    /**
     * true shows "no more" in the footer and stops further load-more calls.
     */
    public void setNoMore(boolean noMore) {
        // Any load in progress counts as finished, whichever value is passed.
        isLoadingData = false;
        isNoMore = noMore;
        footer.setState(noMore ? LoadingFooter.STATE_NO_MORE : LoadingFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old inner adapter stops forwarding its changes before a new one is wrapped, so
            // stale notifications cannot reach the new wrapper.
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        // The observer sits on the inner adapter, so callers keep notifying their own adapter with
        // their own positions.
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    private void notifyStructureChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more runs only once scrolling comes to rest, and only with a listener set, no load
        // in progress, more data expected, load-more enabled and an adapter wrapped.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore
                || !loadingMoreEnabled || wrapAdapter == null) {
            return;
        }
        // No load-more starts while the header shows a refresh, so the two requests do not
        // overlap.
        if (refreshHeader.getState() == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return;
        }
        // The footer takes no space between loads, so the last row of data counts as the end.
        int lastVisible = findLastVisiblePosition(layoutManager);
        // With 10 wrapper items including one footer, the threshold is 10 - 1 - 1 = 8, so the call
        // fires once position 8, the last data row, is visible.
        if (lastVisible >= layoutManager.getItemCount() - 1 - wrapAdapter.footerCount()) {
            // Set before the listener is called, so later idle events do not ask for the same page
            // again until loadMoreComplete, setNoMore or refreshComplete clears it.
            isLoadingData = true;
            footer.setState(LoadingFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static int findLastVisiblePosition(LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids are handled by this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible item, and the largest is taken as the
            // furthest row shown. Other layout managers yield NO_POSITION.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // If the reference was lost, the current event becomes it, so the first move after that
        // measures a delta of 0.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger would make the raw y jump, so the reference is dropped and
                // rebuilt from the next event.
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isOnTop()
                        && refreshHeader.getState() != RefreshHeader.STATE_REFRESHING) {
                    // 100 px of finger travel adds 50 px of header height. Upward moves shrink an
                    // open header, and once it is closed upward moves reach the list again.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.visibleHeight() > 0) {
                        // The list itself does not scroll while the header is being pulled.
                        return false;
                    }
                }
                break;
            default:
                // Every other action, such as up and cancel, ends the pull. releaseAction either
                // animates the header open to its content height and reports that a refresh
                // starts, or closes the header.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRecRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The list is at its top when the refresh header is laid out in it. */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    /**
     * Puts the refresh header, the added headers and the footer around the wrapped adapter's rows.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        // The grid lookup found on attach and the one put in its place are both kept, so that
        // detaching can restore the first only while the second is still in use.
        private GridLayoutManager.SpanSizeLookup originalLookup;
        private GridLayoutManager.SpanSizeLookup ownLookup;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        int refreshCount() {
            // Counts are computed from the outer flags on each call, so toggling a flag changes
            // every position at once.
            return pullRefreshEnabled ? 1 : 0;
        }

        int headerCount() {
            return refreshCount() + headerViews.size();
        }

        int footerCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        boolean isInnerPosition(int position) {
            // True only for the inner adapter's rows, which are the only positions passed on for
            // ids, binding and span sizes.
            return position >= headerCount() && position < headerCount() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < refreshCount()) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // With the refresh header on, position 2 is the second added header, so its type
                // is -1000 - 1 = -1001.
                return TYPE_HEADER_BASE - (position - refreshCount());
            }
            int innerPosition = position - headerCount();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            // Every position past the inner rows is the footer, which is at most one row.
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            if (isInnerPosition(position)) {
                return inner.getItemId(position - headerCount());
            }
            // Header and footer rows report NO_ID, so stable ids come only from the inner adapter.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same header instance serves every holder of this type. detach first takes it
                // from any earlier parent, since an Android view can have only one parent.
                return new SimpleHolder(detach(refreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(detach(footer));
            }
            // Recovers the header index from the type, so type -1001 gives index 1. Types outside
            // the current list fall through to the inner adapter.
            if (viewType <= TYPE_HEADER_BASE && TYPE_HEADER_BASE - viewType < headerViews.size()) {
                View header = detach(headerViews.get(TYPE_HEADER_BASE - viewType));
                return new SimpleHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // RecyclerView needs its own LayoutParams. A view lacking them gets full width and its
            // earlier height, or wrap_content when it had none.
            if (!(lp instanceof RecyclerView.LayoutParams)) {
                int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are fixed views and need no binding.
            if (isInnerPosition(position)) {
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInnerPosition(position)) {
                inner.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Wrapper holders are kept away from the inner adapter, whose callbacks only see
            // holders it created.
            if (!(holder instanceof SimpleHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof SimpleHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid every header and footer spans all columns.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // The grid's lookup at attach time is wrapped. Non-inner rows take the full span
                // count, and inner rows ask the original lookup with inner positions.
                final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
                originalLookup = original;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (!isInnerPosition(position)) {
                            return grid.getSpanCount();
                        }
                        return original.getSpanSize(position - headerCount());
                    }
                });
                // Kept so onDetachedFromRecyclerView can tell by identity whether this lookup is
                // still installed.
                ownLookup = grid.getSpanSizeLookup();
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // Restored only while the grid still uses this wrapper's lookup, so a lookup set later
            // by someone else is left alone.
            if (manager instanceof GridLayoutManager && ownLookup != null
                    && ((GridLayoutManager) manager).getSpanSizeLookup() == ownLookup) {
                ((GridLayoutManager) manager).setSpanSizeLookup(originalLookup);
            }
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Holds a header or footer view. */
    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels and truncates, so 60 dp at density 2.5 gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * The pull-to-refresh header: an arrow, a status line and a busy indicator. Its visible
     * height follows the pull; the content stays at the bottom edge.
     */
    private static class RefreshHeader extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        private final LinearLayout content;
        private final TextView arrow;
        private final TextView status;
        private final AVLoadingIndicatorView progress;
        private final int contentHeight;
        private int state = STATE_NORMAL;
        private ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Bottom gravity keeps the content against the rows below while the header is shorter
            // than its content, so the lower part shows first as the user pulls.
            setGravity(Gravity.BOTTOM);
            contentHeight = dp(context, 60);

            content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            arrow = new TextView(context);
            arrow.setText("\u2193");
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            arrow.setTextColor(Color.GRAY);
            progress = new AVLoadingIndicatorView(context);
            progress.setVisibility(GONE);
            status = new TextView(context);
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            status.setTextColor(Color.GRAY);
            status.setPadding(dp(context, 10), 0, 0, 0);
            status.setText("下拉刷新");
            content.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            content.addView(progress, new LayoutParams(dp(context, 30), dp(context, 20)));
            content.addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            // Starts at zero height, so the header row takes no space until it is pulled.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        int contentHeight() {
            return contentHeight;
        }

        int getState() {
            return state;
        }

        int visibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights, such as the MATCH_PARENT and WRAP_CONTENT constants, count as 0.
            return lp == null ? 0 : Math.max(lp.height, 0);
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            }
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void setState(int newState) {
            // Repeating the current state is a no-op, so onMove can call this on every event
            // without resetting texts.
            if (newState == state) {
                return;
            }
            state = newState;
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(180);
                    progress.setVisibility(GONE);
                    status.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    arrow.setVisibility(GONE);
                    progress.setVisibility(VISIBLE);
                    status.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    arrow.setVisibility(GONE);
                    progress.setVisibility(GONE);
                    status.setText("刷新完成");
                    break;
                default:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(0);
                    progress.setVisibility(GONE);
                    status.setText("下拉刷新");
                    break;
            }
        }

        void onMove(float delta) {
            // A closed header opens only on downward movement, but once open it follows the finger
            // both ways, clamped at 0 by setVisibleHeight.
            if (visibleHeight() > 0 || delta > 0) {
                setVisibleHeight(visibleHeight() + (int) delta);
                // Only the first two states follow the pull. With 60 dp content at density 2 (120
                // px), the header switches to release-to-refresh once taller than 120 px and back
                // when it is shorter. Refreshing and done are not changed by moving.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(visibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Called when the finger lifts. Returns true when a refresh starts.
         */
        boolean releaseAction() {
            int height = visibleHeight();
            if (height == 0) {
                return false;
            }
            boolean start = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                start = true;
            }
            // A refreshing header settles at its content height, and a normal or done header
            // closes to 0.
            animateVisibleHeight(state == STATE_REFRESHING ? contentHeight : 0);
            return start;
        }

        void refreshComplete() {
            // An idle, closed header has nothing to end, so no done text flashes when no refresh
            // was shown.
            if (state == STATE_NORMAL && visibleHeight() == 0) {
                return;
            }
            setState(STATE_DONE);
            // The done text stays visible for 200 ms before the header starts closing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateVisibleHeight(0);
                }
            }, 200);
        }

        void animateVisibleHeight(final int target) {
            // Only one height animation runs at a time. A new target cancels the old animation,
            // and the height it reached becomes the new start.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(visibleHeight(), target);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    // The state returns to normal only when a close that began from done reaches
                    // 0, so the next pull starts with the arrow and the pull text.
                    if (target == 0 && (Integer) animation.getAnimatedValue() == 0 && state == STATE_DONE) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * The load-more footer: a busy indicator with "loading", or "no more" at the end of the data.
     * It takes no space between loads.
     */
    private static class LoadingFooter extends LinearLayout {

        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final AVLoadingIndicatorView progress;
        private final TextView text;

        LoadingFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = dp(context, 12);
            setPadding(0, padding, 0, padding);
            progress = new AVLoadingIndicatorView(context);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(Color.GRAY);
            text.setPadding(dp(context, 10), 0, 0, 0);
            addView(progress, new LayoutParams(dp(context, 30), dp(context, 20)));
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            // Changes the height on the LayoutParams set in the constructor, then re-applies them
            // so the row is measured again.
            ViewGroup.LayoutParams lp = getLayoutParams();
            switch (state) {
                case STATE_LOADING:
                    progress.setVisibility(VISIBLE);
                    text.setText("正在加载...");
                    setVisibility(VISIBLE);
                    lp.height = LayoutParams.WRAP_CONTENT;
                    break;
                case STATE_NO_MORE:
                    progress.setVisibility(GONE);
                    text.setText("没有更多了");
                    setVisibility(VISIBLE);
                    lp.height = LayoutParams.WRAP_CONTENT;
                    break;
                default:
                    // Gone with zero height, so the footer row takes no space and the last data
                    // row marks the visible end of the list.
                    setVisibility(GONE);
                    lp.height = 0;
                    break;
            }
            setLayoutParams(lp);
        }
    }
}
