/*
 * Sets up app-wide services when the process starts: the default font used by the Calligraphy
 * wrapper, analytics tracking and a connectivity receiver registered at runtime. It keeps itself
 * in a static field, so activities can reach the single Volley request queue and set the shared
 * connectivity listener.
 */
package jaltavo;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.safaryabi.z.safaryabi.AnalyticsTrackers;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Null until onCreate runs; getInstance returns it as it stands.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("IRANSansMobile.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        instance = this;

        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
        // A receiver declared only in the manifest no longer gets CONNECTIVITY_ACTION.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Created lazily on first use with the application context, so it outlives any activity; later
     * calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        getRequestQueue().add(req);
    }

    /**
     * Writes a static field on ConnectivityReceiver, so only one listener is held at a time, and
     * passing null detaches it.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }
}
