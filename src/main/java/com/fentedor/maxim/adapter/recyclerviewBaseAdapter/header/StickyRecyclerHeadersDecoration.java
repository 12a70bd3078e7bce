/*
 * Reserves space above the first row of each section and paints that section's header into it,
 * then paints one pinned header for the section of the topmost visible row. Both getItemOffsets
 * and onDrawOver use startsSection to decide where headers go. Both also use getHeader, which
 * creates, binds and measures a header view once per header id and keeps it in headerCache until
 * invalidateHeaders empties it. Header views are never attached to the list: measureHeader lays
 * them out by hand, and drawHeader paints them at a translated canvas origin.
 */
package com.fentedor.maxim.adapter.recyclerviewBaseAdapter.header;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws section headers above the rows of a vertical list, taken from a
 * {@link StickyRecyclerHeadersAdapter}. The header of the topmost section stays pinned at the top
 * and is pushed up by the next one. Header views are cached per header id; call
 * {@link #invalidateHeaders()} after the data changes.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw type, because the adapter's holder type is unknown here; getHeader passes holders back
     * to it unchecked.
     */
    @SuppressWarnings("rawtypes")
    private final StickyRecyclerHeadersAdapter adapter;
    /**
     * Keyed by header id, not position, so every row of a section reuses the holder bound for
     * whichever of its rows asked first. Offsets and drawing share it.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are built and bound again. */
    public void invalidateHeaders() {
        headerCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rows that have no adapter position get no header space.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !startsSection(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The gap equals the header's laid-out height; for example, a header measured at 48 px
        // pushes its row down 48 px.
        View header = getHeader(parent, position).itemView;
        outRect.set(0, header.getHeight(), 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Nothing is drawn for an empty list or an empty adapter.
        if (childCount == 0 || adapter.getItemCount() == 0) {
            return;
        }
        // Headers of sections that start on screen are drawn above their first row.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Child 0 is skipped because the pinned pass below draws its header; drawing it here
            // too would paint it twice.
            if (position == RecyclerView.NO_POSITION || i == 0 || !startsSection(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            // Puts the header into the gap getItemOffsets left, so its bottom edge meets the row's
            // top.
            int top = child.getTop() - header.getHeight();
            drawHeader(canvas, header, parent.getPaddingLeft(), top);
        }

        // The pinned header belongs to the first visible row.
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        // A first row with a negative id has no header, so nothing is pinned.
        if (firstPosition == RecyclerView.NO_POSITION || adapter.getHeaderId(firstPosition) < 0) {
            return;
        }
        View header = getHeader(parent, firstPosition).itemView;
        // A row that starts its section has its header in the gap above it; a row in the middle of
        // a section uses its own top. Clamping to the top padding pins it: with padding 0, header
        // 40 and a mid-section row at -30, max(0, -30) = 0.
        int top = Math.max(parent.getPaddingTop(), first.getTop() - (startsSection(firstPosition) ? header.getHeight() : 0));
        // The next section's header pushes the pinned one up.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only the first later row that starts a section matters, hence the break.
            if (position != RecyclerView.NO_POSITION && startsSection(position)) {
                int nextHeaderTop = child.getTop() - getHeader(parent, position).itemView.getHeight();
                // Example: pinned top 0, height 40, next header top 25 gives top = 25 - 40 = -15,
                // so the pinned header slides 15 px off the top.
                if (nextHeaderTop < top + header.getHeight()) {
                    top = nextHeaderTop - header.getHeight();
                }
                break;
            }
        }
        drawHeader(canvas, header, parent.getPaddingLeft(), top);
    }

    /**
     * True for row 0 with a non-negative id, or for a row whose non-negative id differs from the
     * previous row's id; a negative id never starts a section.
     */
    private boolean startsSection(int position) {
        long id = adapter.getHeaderId(position);
        if (id < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != id;
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        // On a cache hit there is no create or bind, so the header shows data from its first bind
        // until invalidateHeaders runs.
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headerCache.put(id, holder);
            // Measured after binding, so the size reflects the bound content.
            measureHeader(parent, holder.itemView);
        } else if (holder.itemView.getMeasuredWidth() != parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) {
            // The first pass may run before the list has its size.
            measureHeader(parent, holder.itemView);
        }
        return holder;
    }

    private void measureHeader(RecyclerView parent, View header) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A header with no layout params is treated as full width with wrap_content height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The exact width is the list's inner width, clamped to 0 while the list is not yet sized.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
        // A positive fixed height is used exactly; MATCH_PARENT, WRAP_CONTENT or 0 let the view
        // choose its own height.
        int heightSpec = lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // Laid out at 0,0, because drawHeader supplies the on-screen position through translate.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    private void drawHeader(Canvas canvas, View header, int left, int top) {
        // Save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }
}
