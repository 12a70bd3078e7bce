/*
 * Pins a title over an ExpandableListView for the group at the top of the list. The title view
 * comes from the OnHeaderUpdateListener; onMeasure sizes it, onLayout and refreshHeader place it,
 * and dispatchDraw paints it after the rows so it covers them. The list registers itself as its
 * own scroll listener, so each scroll calls refreshHeader, which fills the title for the current
 * group and shifts it up as the next group's row arrives; outside listeners are stored and called
 * after that. Touches that start on the pinned title are kept from the list, and a tap on it
 * collapses or expands that group.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the title of the group at the top pinned while its children
 * scroll, and lets the next group's title push it up. The pinned view comes from the
 * {@link OnHeaderUpdateListener} (usually the adapter), which also fills it for the group shown.
 * Tapping the pinned title collapses or expands that group.
 */
public class CustomHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Supplies and fills the pinned group title.
     */
    public interface OnHeaderUpdateListener {
        /**
         * Creates the view drawn as the pinned title; called once per listener.
         */
        View getPinnedHeader();

        /**
         * Fills headerView for the group at firstVisibleGroupPos.
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    /**
     * The listener set from outside; init keeps the list's real listener slot for this view.
     */
    private OnScrollListener externalScrollListener;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    /**
     * Set only by refreshHeader, and read by dispatchDraw and dispatchTouchEvent, so a hidden
     * title is neither drawn nor touchable.
     */
    private boolean headerVisible;
    /**
     * True while a gesture that began on the pinned title is in progress; every event of that
     * gesture is then kept from the list.
     */
    private boolean touchOnHeader;

    public CustomHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public CustomHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        // Uses the super method directly, since the override below only stores the listener and
        // would not register this view.
        super.setOnScrollListener(this);
    }

    /**
     * Other scroll listeners still get every call.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is called from onScroll and onScrollStateChanged after the pinned title has
        // been handled.
        externalScrollListener = l;
    }

    /**
     * Sets the source of the pinned title; null removes the pinned title.
     */
    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        if (headerView != null && headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A new title view must be measured and laid out before it can be drawn.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // The title gets the list's inner width exactly and its own natural height.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the title's current top for now; refreshHeader then sets the real position.
        int top = headerView.getTop();
        headerView.layout(getPaddingLeft(), top, getPaddingLeft() + headerWidth, top + headerHeight);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible) {
            // The title is not among the rows, so it is drawn here, after them, on top.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Shows the title of the first visible group and moves it up when the next group's row
     * reaches it.
     */
    protected void refreshHeader() {
        if (headerView == null || headerUpdateListener == null || getExpandableListAdapter() == null) {
            headerVisible = false;
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // The group of the first visible row, whether that row is the group's title or one of its
        // children.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        // Hides the title when the top row belongs to no group or when no rows are shown.
        if (group < 0 || group >= getExpandableListAdapter().getGroupCount() || getChildCount() == 0) {
            headerVisible = false;
            invalidate();
            return;
        }
        headerVisible = true;
        headerUpdateListener.updatePinnedHeader(headerView, group);

        int offset = 0;
        if (group + 1 < getExpandableListAdapter().getGroupCount()) {
            // Flat position of the next group's row, turned below into an index among the visible
            // rows.
            int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
            View nextGroupView = getChildAt(nextGroupFlatPos - firstVisiblePos);
            // Null when that row is off screen; then the title stays at the top.
            if (nextGroupView != null && nextGroupView.getTop() < headerHeight) {
                // With a 48 px title and the next group's row at a top of 30, the offset is -18,
                // so the title's bottom meets that row and it slides out as the row rises.
                offset = nextGroupView.getTop() - headerHeight;
            }
        }
        // The title's own content may have changed size, so it is measured and laid out again.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, and the sizes from onMeasure are kept.
        if (width > 0) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
        int top = getPaddingTop() + offset;
        headerView.layout(getPaddingLeft(), top, getPaddingLeft() + headerWidth, top + headerHeight);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && headerVisible) {
            // Hit test against the title's current bounds, which can sit partly above the list
            // when it is being pushed up.
            boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom()
                    && ev.getX() >= headerView.getLeft() && ev.getX() <= headerView.getRight();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOnHeader = inHeader;
                    if (touchOnHeader) {
                        // Consuming the down keeps the list from starting a press or a scroll
                        // under the title.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchOnHeader) {
                        touchOnHeader = false;
                        // Toggles only when the finger is lifted inside the title; lifting
                        // elsewhere just ends the gesture.
                        if (inHeader) {
                            toggleFirstVisibleGroup();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (touchOnHeader) {
                        touchOnHeader = false;
                        return true;
                    }
                    break;
                default:
                    // Moves of a gesture that began on the title are consumed, so the list does
                    // not scroll under it.
                    if (touchOnHeader) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toggleFirstVisibleGroup() {
        // The same group the pinned title is showing.
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (group < 0) {
            return;
        }
        if (isGroupExpanded(group)) {
            collapseGroup(group);
            // Keeps the collapsed group's row in sight instead of jumping past it.
            setSelectedGroup(group);
        } else {
            expandGroup(group);
        }
        // Updates the title at once for the changed rows, without waiting for a scroll event.
        refreshHeader();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no group to pin, so the title is not refreshed.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
