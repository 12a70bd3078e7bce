/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which is not served by Maven. */
package com.zhy.view.flowlayout;

import android.view.View;

/**
 * Tag-click listener type that the app declares under this short name; TagFlowLayout calls it
 * with the clicked tag view, its position and the layout. Return true when the click was handled.
 */
public interface d {

    boolean onTagClick(View view, int position, FlowLayout parent);
}
