/* Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which is not served by Maven: no swipe gesture here. */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity that the library lets the user close with an edge swipe. The stand-in adds no
 * gesture; back navigation works as in any AppCompatActivity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
