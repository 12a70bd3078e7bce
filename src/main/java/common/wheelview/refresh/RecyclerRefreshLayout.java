package common.wheelview.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-down refresh layout around a RecyclerView (e.g. the chat history: pulling down loads
 * older messages). Pulling calls {@link OnRefreshListener#onRefresh()}; the spinner stays until
 * setRefreshing(false).
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    /**
     * Told when the user pulled the list down to refresh.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private static final int SPINNER_COLOR = 0xFFD43E72;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(SPINNER_COLOR);
    }
}
