/*
 * Turns each connectivity broadcast into a single callback. onReceive ignores the intent's extras,
 * asks isConnected for the current state and passes it to the static listener, if one is set. The
 * slot is shared by the whole process, so whoever set it last gets every change, and a null slot
 * drops the broadcast.
 */
package com.safaryabi.z.safaryabi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jaltavo.MyApplication;

/**
 * Hears ConnectivityManager.CONNECTIVITY_ACTION and tells the one registered listener. The app
 * registers it at start (MyApplication.onCreate); a manifest receiver no longer gets this action.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    // One slot, set by MyApplication.setConnectivityListener from each screen's onResume.
    public static ConnectivityListener connectivityListener;

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            connectivityListener.onConnectivityChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        // Reads the system service through the application instance rather than a receiver
        // context, so it also works outside a broadcast. No active network gives false.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
