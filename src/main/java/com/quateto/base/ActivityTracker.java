/*
 * A single shared instance keeps its activities in call order: track appends, untrack removes the
 * first equal entry, and getActivities returns the list itself, so callers see and can change it.
 */
package com.quateto.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities created and not yet destroyed, oldest first.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        activities.add(activity);
    }

    public void untrack(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
