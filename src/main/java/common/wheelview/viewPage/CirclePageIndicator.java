/*
 * Draws one faint dot per page of a bound ViewPager, plus one filled dot at currentPage plus the
 * scroll fraction, so the filled dot slides between dots during a swipe. setViewPager registers
 * this view as the pager's page-change listener and as an observer of the adapter the pager has at
 * that moment, and undoes both for any previous pager. Page callbacks update currentPage and
 * pageOffset and redraw, and adapter changes trigger a new measure and draw.
 */
package common.wheelview.viewPage;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled and
 * follows the swipe.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final float RADIUS_DP = 3.5f;
    private static final int PAGE_COLOR = 0x80FFFFFF;
    private static final int FILL_COLOR = 0xFFFFFFFF;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int currentPage;
    private float pageOffset;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius in pixels is 3.5 dp, so 7 px on a display of density 2.
        radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(PAGE_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Only the adapter present at this moment is observed, while pageCount reads the
            // pager's current adapter on each call.
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(dataSetObserver);
            }
            currentPage = pager.getCurrentItem();
        }
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // The width reserves one diameter per dot plus one diameter of gap between neighbours.
        // Three dots at radius 7 give 42 + 28 = 70 px plus padding, and the extra 1 covers the
        // truncation to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        // With zero or one page nothing is drawn, although onMeasure still reserves room for a
        // single dot.
        if (count <= 1) {
            return;
        }
        // Centres sit 4 radii apart, which matches the diameter-plus-gap pitch used in onMeasure,
        // and the row is centred within the padded area.
        float spacing = radius * 4;
        float totalWidth = (count - 1) * spacing;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, pagePaint);
        }
        // During a swipe from page 1 at offset 0.5 with spacing 28, the filled dot sits 42 px
        // right of the first centre.
        float fillX = startX + (currentPage + pageOffset) * spacing;
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        // On the last page the offset is forced to 0, so the filled dot cannot slide past the
        // final dot.
        pageOffset = position == pageCount() - 1 ? 0 : positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selection snaps the filled dot onto its page, dropping any leftover swipe fraction.
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
