/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served by Maven. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's flow layout, on the app's own common.flowlayout classes: it lays its children out
 * as {@link common.flowlayout.FlowLayout} does. It stands on the app's tag layout (which, with no
 * adapter set, is that flow layout) so that the library's {@link TagFlowLayout} can be one of
 * these and still hand itself to {@link TagAdapter#getView(FlowLayout, int, Object)}.
 */
public class FlowLayout extends common.flowlayout.TagFlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
