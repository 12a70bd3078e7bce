package common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open activities: activities add themselves when created and are removed when
 * they close; clear() finishes them all, e.g. on sign-out.
 */
public class BaseAppManager {

    private static final BaseAppManager INSTANCE = new BaseAppManager();

    private final List<Activity> activities = new ArrayList<>();

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Takes the activity off the stack without finishing it.
     */
    public synchronized void removeActivtiy(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int size() {
        return activities.size();
    }

    /**
     * Returns a copy of the stack, oldest first.
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public synchronized void clear() {
        clear(null);
    }

    /**
     * Finishes every activity on the stack except keep, which stays as the only entry (if it was
     * on the stack).
     */
    public synchronized void clear(Activity keep) {
        List<Activity> toFinish = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : toFinish) {
            if (activity == keep) {
                activities.add(activity);
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
