package common.rey.material.app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A plain dialog with a content area and a row of two text buttons (negative, positive), built
 * in code. Subclasses put their picker into the content area. A Dialog.Builder describes a dialog
 * for DialogFragment and receives its button clicks.
 */
public class Dialog extends android.app.Dialog {

    private final FrameLayout contentFrame;
    private final Button positiveButton;
    private final Button negativeButton;

    public Dialog(Context context, int styleId) {
        super(context, resolveTheme(context, styleId));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        contentFrame = new FrameLayout(ctx);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(ctx);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = dp(ctx, 8);
        actions.setPadding(padding, padding, padding, padding);
        negativeButton = createActionButton(ctx);
        positiveButton = createActionButton(ctx);
        actions.addView(negativeButton);
        actions.addView(positiveButton);
        root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Sets the positive button's text; null or empty hides the button.
     */
    public Dialog positiveAction(CharSequence text) {
        setButtonText(positiveButton, text);
        return this;
    }

    /**
     * Sets the negative button's text; null or empty hides the button.
     */
    public Dialog negativeAction(CharSequence text) {
        setButtonText(negativeButton, text);
        return this;
    }

    public Dialog positiveActionClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public Dialog negativeActionClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Puts view into the content area, replacing what was there.
     */
    public Dialog contentView(View view) {
        contentFrame.removeAllViews();
        if (view != null) {
            contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    private static Button createActionButton(Context ctx) {
        Button button = new Button(ctx);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(0xFF009688);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setVisibility(View.GONE);
        return button;
    }

    private static void setButtonText(Button button, CharSequence text) {
        button.setText(text);
        button.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    static int dp(Context ctx, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * Uses styleId as the dialog theme only when it names a style resource, so an unknown id
     * falls back to the default dialog theme instead of failing.
     */
    private static int resolveTheme(Context context, int styleId) {
        if (styleId == 0 || context == null) {
            return 0;
        }
        try {
            return "style".equals(context.getResources().getResourceTypeName(styleId)) ? styleId : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Describes a dialog (style, button texts) and handles its button clicks. Subclasses build
     * the concrete dialog in onBuild; override onPositiveActionClicked / onNegativeActionClicked
     * to read the result, and call super to close the dialog.
     */
    public abstract static class Builder {
        protected final int styleId;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Dialog dialog;

        protected Builder(int styleId) {
            this.styleId = styleId;
        }

        public Builder positiveAction(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeAction(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Closes the dialog.
         */
        public void onPositiveActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        /**
         * Closes the dialog.
         */
        public void onNegativeActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        /**
         * The dialog built last, or null.
         */
        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Builds the dialog with this builder's texts; the fragment wires the buttons.
         */
        public Dialog build(Context context) {
            dialog = onBuild(context, styleId);
            dialog.positiveAction(positiveText).negativeAction(negativeText);
            return dialog;
        }

        protected abstract Dialog onBuild(Context context, int styleId);
    }
}
