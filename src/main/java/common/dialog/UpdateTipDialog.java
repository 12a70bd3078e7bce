/*
 * Builds a rounded white card in code and sets it as the dialog's content: a centred bold title, a
 * message that scrolls once it reaches 40% of the screen height, a full-width update button, and a
 * skip button that starts hidden. The window background is made transparent so only the card's
 * rounded corners show. Callers set the title, message and buttons, then call show(). After the
 * base show, that method widens the window to 80% of the screen width.
 */
package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "new version" dialog: a title, the release notes (scrollable) and an update button, plus a
 * skip button when {@link #setButtonSkip} is called. Each button calls its listener, which closes
 * the dialog as it sees fit.
 */
public class UpdateTipDialog extends Dialog {

    /**
     * Fill of the update button; the skip button has a transparent fill, so only its grey text
     * shows.
     */
    private static final int ACCENT_COLOR = 0xFFD43E72;

    private final TextView titleView;
    private final TextView messageView;
    private final TextView skipButton;
    private final TextView updateButton;
    /**
     * Captured before the first dp() call in the constructor, because dp() converts with it and
     * would return 0 for every size if it were still unset.
     */
    private final float density;

    public UpdateTipDialog(Context context) {
        super(context);
        // Android accepts window features only before content is added, so this must stay ahead of
        // setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF313131);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF4A4A4A);
        messageView.setLineSpacing(dp(4), 1f);
        // Long release notes scroll inside the text instead of pushing the buttons off screen.
        messageView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.4f));
        // Without a movement method the text stays clipped at the max height and cannot be
        // scrolled. For example, on a 2000px-tall screen the cap is 800px.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(14);
        messageParams.bottomMargin = dp(18);
        root.addView(messageView, messageParams);

        // Carries a default label until setButonUpdate replaces both the label and the listener.
        updateButton = createButton(Color.WHITE, ACCENT_COLOR);
        updateButton.setText("立即更新");
        root.addView(updateButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));

        skipButton = createButton(0xFF9B9B9B, Color.TRANSPARENT);
        skipButton.setText("以后再说");
        // GONE rather than INVISIBLE, so LinearLayout gives the button and its top margin no space
        // until setButtonSkip shows it.
        skipButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        skipParams.topMargin = dp(6);
        root.addView(skipButton, skipParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Without this the default dialog background would draw a rectangle around the card's
            // rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title feature was removed, so the title goes into the card's own TextView
        // instead.
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the skip button, which calls listener.
     */
    public void setButtonSkip(final View.OnClickListener listener) {
        skipButton.setVisibility(View.VISIBLE);
        // Visibility and listener are set together, so a shown skip button always has the listener
        // passed here.
        skipButton.setOnClickListener(listener);
    }

    /**
     * Sets the update button's text and listener.
     */
    public void setButonUpdate(CharSequence text, View.OnClickListener listener) {
        // The button keeps the text passed here for every later show.
        updateButton.setText(text);
        updateButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        // The width is applied after the base show, once the window is showing; for example, a
        // 1080px-wide screen gives an 864px window.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    private TextView createButton(int textColor, int fillColor) {
        TextView button = new TextView(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // The radius is half the update button's 42dp height, which makes its ends fully round.
        drawable.setCornerRadius(dp(21));
        button.setBackground(drawable);
        return button;
    }

    private int dp(float value) {
        // The cast truncates. For example, at density 2.75, dp(21) is 57.75, which becomes 57px.
        return (int) (value * density);
    }
}
