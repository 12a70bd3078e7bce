/* Stand-in for the obfuscated status-bar tint helper com.readystatesoftware.a.a_2, whose library is not served; only the called shape is written, nothing decoded. */
package com.readystatesoftware.a;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar tint manager for an activity: a(true) enables tinting of the status bar, b(boolean)
 * records whether the navigation bar is tinted too, and a(int) sets the status bar colour on the
 * window (Android 5.0 and later) while tinting is enabled; setStatusBarTintColor(int) does the same.
 */
public class a_2 {

    private final Activity activity;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;
    private int statusBarColor;
    private boolean colorSet;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean enabled) {
        statusBarTintEnabled = enabled;
        apply();
    }

    public void b(boolean enabled) {
        navigationBarTintEnabled = enabled;
    }

    public void a(int color) {
        statusBarColor = color;
        colorSet = true;
        apply();
    }

    /** Same as a(int); one screen calls it by this name. */
    public void setStatusBarTintColor(int color) {
        a(color);
    }

    private void apply() {
        if (!statusBarTintEnabled || !colorSet || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }
}
