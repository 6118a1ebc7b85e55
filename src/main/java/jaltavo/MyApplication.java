package jaltavo;

import android.app.Application;

import com.b.a.l;
import com.b.a.m;
import com.safaryabi.z.safaryabi.AnalyticsTrackers;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application singleton that sets the default font, starts analytics, and owns the shared request
 * queue.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();
    private m requestQueue;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("IRANSansMobile.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        instance = this;

        AnalyticsTrackers.initialize2(this);
        AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.Target.APP);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public m getRequestQueue() {
        // Created lazily on first request, with the application context so the queue does not hold
        // an activity.
        if (requestQueue == null) {
            requestQueue = com.b.a.a.m.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(l<T> req, String tag) {
        getRequestQueue().a(req);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // One static slot; each call replaces the previous listener.
        ConnectivityReceiver.connectivityListener = listener;
    }
}
