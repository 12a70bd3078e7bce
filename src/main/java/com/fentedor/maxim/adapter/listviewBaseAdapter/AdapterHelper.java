package com.fentedor.maxim.adapter.listviewBaseAdapter;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row: caches its child views by id and offers setters for the common cases.
 * It is stored as the row view's tag so a recycled row finds it again.
 */
public class AdapterHelper {

    private final Context context;
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;
    private Object associatedObject;

    public AdapterHelper(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    Object getAssociatedObject() {
        return associatedObject;
    }

    void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    /**
     * Returns the child with the given id, typed as the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    public AdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public AdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public AdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Shows the placeholder at once, then the picture at url once it has been fetched.
     */
    public AdapterHelper setImageUrl(int viewId, String url, int placeholderResId) {
        ImageView view = getView(viewId);
        ImageLoaderHelper.displayImage(url, view, placeholderResId);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public AdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
