// Stand-in for the gzh SDK's activity tracker (com.gzh.base.yuts.YIActivityUtil): keeps the
// activities added to it and finishes them all on popAllActivity().
package com.gzh.base.yuts;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YIActivityUtil {
    private static final YIActivityUtil INSTANCE = new YIActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static YIActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Drops the activity from the list and finishes it unless it is already finishing or destroyed. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
