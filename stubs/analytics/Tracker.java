/*
 * Holds a context and a name, and sends no hits.
 */
package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's tracker (Google Analytics), which is served only in an
 * AndroidX-era version: one named tracker bound to the application context, as
 * AnalyticsTrackers hands it out per target. Nothing sends hits, so it holds no more.
 */
public class Tracker {

    private final Context context;
    private final String name;

    public Tracker(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
