/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served by Maven. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's tag layout: the app's {@link common.flowlayout.TagFlowLayout} builds the tags of
 * the adapter and reports taps; this class takes the library's adapter and click listener types.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnTagClickListener(final d listener) {
        super.setOnTagClickListener(listener == null ? null : new OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, common.flowlayout.FlowLayout parent) {
                return listener.onTagClick(view, position, (FlowLayout) parent);
            }
        });
    }
}
