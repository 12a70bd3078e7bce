package com.fentedor.maxim.adapter.recyclerviewBaseAdapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;

/**
 * The view holder of {@link BaseRecyclerViewAdapter}, with setters for the usual row fields.
 */
public class RecyclerAdapterHelper extends BaseRecyAdapterHelper {

    public RecyclerAdapterHelper(Context context, View itemView) {
        super(context, itemView);
    }

    public RecyclerAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Sets the text colour from a colour resource.
     */
    public RecyclerAdapterHelper setTextColorRes(int viewId, int colorResId) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(context, colorResId));
        return this;
    }

    public RecyclerAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Shows the placeholder at once, then the picture at url once it has been fetched.
     */
    public RecyclerAdapterHelper setImageUrl(int viewId, String url, int placeholderResId) {
        ImageView view = getView(viewId);
        ImageLoaderHelper.displayImage(url, view, placeholderResId);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public RecyclerAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
