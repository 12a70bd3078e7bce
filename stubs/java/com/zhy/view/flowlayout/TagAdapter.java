/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served by Maven. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's tag adapter on the app's {@link common.flowlayout.TagAdapter} (the list, the count
 * and notifyDataChanged live there); its tag views are built for the library's layouts.
 */
public abstract class TagAdapter<T> extends common.flowlayout.TagAdapter<T> {

    public TagAdapter(List<T> datas) {
        super(datas);
    }

    public TagAdapter(T[] datas) {
        super(datas == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(datas)));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The app's layout asks for a tag: it is one of the library's layouts ({@link TagFlowLayout}). */
    @Override
    public final View getView(common.flowlayout.FlowLayout parent, int position, T t) {
        return getView((FlowLayout) parent, position, t);
    }
}
