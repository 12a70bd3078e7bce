/*
 * Collects a message, duration, position and background colour through setters, and applies them
 * only when show() is called. Each show() first drops any toast this instance still holds. It then
 * builds a new TextView with a rounded GradientDrawable background and wraps it in a new Toast. An
 * instance therefore has at most one live toast, and later setter calls take effect on the next
 * show().
 */
package common.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a rounded background built in code. One instance can be shown again and again; a
 * new message replaces the one on screen instead of queueing behind it.
 */
public class CustomToast {

    private static final int DEFAULT_BACKGROUND = 0xCC000000;

    private final Context context;
    private CharSequence message = "";
    private int duration = Toast.LENGTH_SHORT;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int xOffset;
    private int yOffset;
    private int backgroundColor = DEFAULT_BACKGROUND;
    /**
     * Only when true does show() pass gravity and offsets to the Toast; otherwise the Toast keeps
     * its own default position, and the gravity field's default is never used.
     */
    private boolean gravitySet;
    private Toast toast;

    public CustomToast(Context context) {
        // The application context is kept when there is one, so a long-lived instance holds no
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setMessgae(CharSequence message) {
        this.message = message == null ? "" : message;
    }

    public void setMessgae(int messageResId) {
        this.message = context.getText(messageResId);
    }

    /**
     * Toast.LENGTH_SHORT / LENGTH_LONG, or a time in milliseconds (3000 or more shows long).
     */
    public void setDuration(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            this.duration = duration;
        } else {
            // LENGTH_SHORT and LENGTH_LONG are 0 and 1, so those two values pass through
            // unchanged. Any other value is read as milliseconds: 2500 gives LENGTH_SHORT and 3500
            // gives LENGTH_LONG.
            this.duration = duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.gravitySet = true;
    }

    /**
     * Sets the background from a colour resource (a plain colour value is accepted too).
     */
    public void setBackgroundColor(int colorResId) {
        try {
            backgroundColor = ContextCompat.getColor(context, colorResId);
        } catch (Resources.NotFoundException e) {
            // getColor throws NotFoundException when the id is not a colour resource, and the int
            // is then used directly as an ARGB colour.
            backgroundColor = colorResId;
        }
    }

    public void show() {
        // Dismissing the old toast first makes a new message replace it instead of waiting behind
        // it.
        cancel();
        // Density turns dp into pixels: at density 2.0 the padding is 32 by 20 px and the corner
        // radius is 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(6 * density);
        view.setBackground(background);

        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        if (gravitySet) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared so that a second cancel(), or the one at the start of show(), does nothing.
            toast = null;
        }
    }
}
