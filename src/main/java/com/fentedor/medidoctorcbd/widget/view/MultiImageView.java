package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine pictures of a post, laid out like a photo wall: one picture takes two thirds
 * of the width as a square, four pictures sit in two columns, any other count in three columns.
 * Tapping a picture reports its index to the {@link OnItemClickListener}.
 */
public class MultiImageView extends ViewGroup {

    /**
     * Told which picture was tapped; position is its index in the list given to setList.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static final int MAX_COUNT = 9;

    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int spacing;

    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the pictures at these addresses (URLs or local paths); more than nine are cut to the
     * first nine. Null or empty clears the grid.
     */
    public void setList(List<String> list) {
        urls.clear();
        if (list != null) {
            urls.addAll(list.subList(0, Math.min(list.size(), MAX_COUNT)));
        }
        // Image views are reused between binds of a recycled row.
        while (getChildCount() > urls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < urls.size()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView imageView = (ImageView) getChildAt(i);
            ImageLoaderHelper.displayImage(urls.get(i), imageView, R.drawable.bg_banner);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        requestLayout();
    }

    private int columns() {
        int count = urls.size();
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    /**
     * Side of one square cell for the available width.
     */
    private int cellSize(int width) {
        if (urls.size() == 1) {
            return width * 2 / 3;
        }
        // Cells are always a third of the width, so two-column grids keep the same picture size.
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = urls.size();
        if (count == 0 || width == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int content = width - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(content);
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
