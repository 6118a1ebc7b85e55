/*
 * Gives the tests one way to reach any screen. open builds and sets up a new HomePage, taps a row
 * and passes the resulting intent to start. start resolves the class by name and runs it through
 * the full create, start and resume setup with that intent.
 */
package com.safaryabi.z.safaryabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;

/** Opens screens as the user reaches them: HomePage's rows, then the intents the screens start. */
public class Screens {

    /** Starts HomePage, taps its row and returns the section screen that row started. */
    public static Activity open(int row) throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        ((ListView) home.findViewById(R.id.homelist)).performItemClick(null, row, row);
        return start(shadowOf(home).getNextStartedActivity());
    }

    /** Builds and shows the activity intent names (as the system would). */
    public static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
