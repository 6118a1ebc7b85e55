/*
 * Keeps one process-wide registry of analytics trackers. initialize builds the single instance
 * from the application context. getTracker then creates one Tracker per Target on first request
 * and hands back that same one afterwards. getInstance returns null until initialize has run, and
 * each further initialize replaces the registry with an empty one.
 */
package com.safaryabi.z.safaryabi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.Tracker;

/**
 * Holds one analytics tracker per target, made on first request.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
    private final Context context;

    private AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads asking for the same target at once cannot both create a tracker.
     * The enum name becomes the tracker's name, so APP gives "APP".
     */
    public synchronized Tracker getTracker(Target target) {
        if (!trackers.containsKey(target)) {
            trackers.put(target, new Tracker(context, target.name()));
        }
        return trackers.get(target);
    }
}
