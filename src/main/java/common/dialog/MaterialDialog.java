package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded alert dialog built in code: an optional title, message or custom view, and up to two
 * buttons (negative on the left, positive on the right). A button calls its listener and leaves
 * closing to it; a button without a listener just closes the dialog.
 */
public class MaterialDialog {

    private static final int ACCENT_COLOR = 0xFFD43E72;
    private static final int TEXT_COLOR = 0xFF4A4A4A;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout bodyView;
    private final View buttonDivider;
    private final LinearLayout buttonBar;
    private final TextView negativeButton;
    private final View buttonGap;
    private final TextView positiveButton;

    public MaterialDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF313131);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, matchWrap());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(TEXT_COLOR);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLineSpacing(dp(3), 1f);
        messageView.setPadding(dp(20), dp(16), dp(20), dp(20));
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        bodyView = new FrameLayout(context);
        bodyView.setVisibility(View.GONE);
        root.addView(bodyView, matchWrap());

        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(DIVIDER_COLOR);
        buttonDivider.setVisibility(View.GONE);
        root.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setVisibility(View.GONE);
        negativeButton = createButton(TEXT_COLOR);
        buttonGap = new View(context);
        buttonGap.setBackgroundColor(DIVIDER_COLOR);
        positiveButton = createButton(ACCENT_COLOR);
        buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttonBar.addView(buttonGap, new LinearLayout.LayoutParams(Math.max(1, dp(0.5f)), ViewGroup.LayoutParams.MATCH_PARENT));
        buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        root.addView(buttonBar, matchWrap());

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        updateMessagePadding();
    }

    public void setTitle(int titleResId) {
        setTitle(context.getText(titleResId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageResId) {
        setMessage(context.getText(messageResId));
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        setPositiveButton(context.getText(textResId), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
    }

    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        setNegativeButton(context.getText(textResId), listener);
    }

    /**
     * Shows a custom view between the message and the buttons, with the dialog's side padding.
     */
    public void setView(View view) {
        setBody(view, dp(20));
    }

    /**
     * Shows a custom view as the dialog's content, edge to edge; a title or buttons that are set
     * still show around it.
     */
    public void setContentView(View view) {
        setBody(view, 0);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setBody(View view, int sidePadding) {
        bodyView.removeAllViews();
        if (view == null) {
            bodyView.setVisibility(View.GONE);
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bodyView.setPadding(sidePadding, 0, sidePadding, sidePadding > 0 ? dp(16) : 0);
        bodyView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyView.setVisibility(View.VISIBLE);
        updateMessagePadding();
    }

    /** Without a message, the title still needs space below it. */
    private void updateMessagePadding() {
        int top = titleView.getVisibility() == View.VISIBLE ? dp(12) : 0;
        bodyView.setPadding(bodyView.getPaddingLeft(), top, bodyView.getPaddingRight(), bodyView.getPaddingBottom());
    }

    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttonDivider.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        buttonGap.setVisibility(negativeButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private TextView createButton(int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
