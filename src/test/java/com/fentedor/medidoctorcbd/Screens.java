package com.fentedor.medidoctorcbd;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.rxjava.rxbus.Bus;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.ui.ErrorReporterActivity;
import com.fentedor.medidoctorcbd.ui.main.GeneralMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import common.base.BaseAppManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the app has started, and a wait for its outstanding requests. The Baidu statistics
 * jar's own background thread fails under Robolectric (no UriGrantsManager) and the app's crash
 * handler then opens the error report; that start is not one of the screens under test and is
 * skipped here.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts a test as a fresh app process would: no screen open, nobody listening on the app's
     * event bus, no permission request waiting for an answer, no cookie in the app's cookie store
     * and an empty backend stand-in. (Robolectric keeps static state between tests, so the screens
     * of earlier tests would otherwise stay on the activity stack and keep receiving events, and an
     * earlier test's session and data would still be there.)
     */
    public static void freshStart() {
        BaseAppManager.getInstance().clear();
        Bus bus = RxBus.getDefault();
        Map<?, ?> subscribers = ReflectionHelpers.getField(bus, "subscribers");
        synchronized (subscribers) {
            subscribers.clear();
        }
        ReflectionHelpers.setStaticField(PermissionsManager.class, "sInstance", null);
        // the older screens' shared toast was made with an earlier test's application
        ReflectionHelpers.setStaticField(com.fentedor.medidoctorcbd.utils.ToastUtil.class, "toast", null);
        OkHttpManager http = OkHttpManager.getmInstance();
        if (http != null) {
            http.removeAllCookie();
        }
        if (BackendServer.backend() != null) {
            synchronized (BackendServer.backend()) {
                BackendServer.backend().store().reset();
            }
        }
    }

    /**
     * Ends a test's outstanding requests of the app's HTTP client: they are cancelled (their
     * callbacks are not called) and waited for, so that no answer of this test reaches the next
     * one (a late answer would call back into this test's screens, and a "session expired" answer
     * after the stand-in was reset would log the next test's user out and open the login page).
     */
    public static void endRequests() {
        OlderSession.end();
        OkHttpManager http = OkHttpManager.getmInstance();
        if (http == null) {
            return;
        }
        okhttp3.Dispatcher dispatcher = http.getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The next screen started (by any context), waiting up to 10 s for one. */
    public static Intent next() throws Exception {
        final Intent[] found = {null};
        TestSupport.waitFor(() -> (found[0] = poll()) != null);
        return found[0];
    }

    /** Every screen started so far and not yet taken, oldest first. */
    public static List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        Intent i;
        while ((i = poll()) != null) {
            all.add(i);
        }
        return all;
    }

    /** True when a screen of that class has been started (and takes the started list). */
    public static boolean wasStarted(Class<?> screen) {
        for (Intent i : started()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the GP main screen by its route, taps one of its bottom tabs (view id) and answers the
     * shown fragment of the given type.
     */
    public static <T extends Fragment> T mainTab(int tab, Class<T> type) throws Exception {
        Routers.open(RuntimeEnvironment.getApplication(), "router://generalMain");
        GeneralMainActivity main = Robolectric.buildActivity(GeneralMainActivity.class, next()).setup().get();
        main.findViewById(tab).performClick();
        TestSupport.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until the app's HTTP requests have all been answered and their callbacks have run. */
    public static void settle() throws Exception {
        TestSupport.waitFor(() -> OkHttpManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpManager.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
    }

    /** The first view under root (itself included) showing exactly text, or null. */
    public static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent poll() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(ErrorReporterActivity.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
