package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "loading" dialog: a spinner and a line of text on a dark rounded box, without dimming
 * the screen behind it.
 */
public class LoadViewDialog extends Dialog {

    private final TextView tvLoading;

    public LoadViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        tvLoading = new TextView(context);
        tvLoading.setTextColor(Color.WHITE);
        tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvLoading.setGravity(Gravity.CENTER);
        tvLoading.setPadding(0, (int) (10 * density), 0, 0);
        tvLoading.setText("加载中...");
        root.addView(tvLoading, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    /**
     * Sets the text under the spinner from a string resource.
     */
    public void setTvLoading(int textResId) {
        tvLoading.setText(textResId);
    }

    public void setTvLoading(String text) {
        tvLoading.setText(text);
    }
}
