package com.zentezo.basemvplib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's open screens, the current one last; MBaseActivity tells it of each.
 */
public class AppActivityManager {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the current screen.
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    /**
     * Opens that screen from the current one, with the bundle as its extras.
     */
    public void toOtherActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        Activity current = activities.get(activities.size() - 1);
        Intent intent = new Intent(current, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        current.startActivity(intent);
    }
}
