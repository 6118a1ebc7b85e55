/*
 * Resolves the manifest's launcher activity through the package manager and builds it with the
 * launcher intent. It then lets the main looper run for about three seconds so network answers can
 * fill the screen. Finally it walks the window's view tree with show and prints each visible text.
 * It asserts nothing; its output is the screen written out as text.
 */
package com.safaryabi.z.safaryabi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would (`mvn -q test -Dtest=Start`): the manifest's launcher activity,
 * with the stand-in server answering its requests, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage restricts resolution to this app's own launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // The component is set on the intent so the built activity receives the same intent a
        // launcher would send.
        intent.setClassName(app, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Volley answers on the main looper, which Robolectric runs only when told to.
        for (int i = 0; i < 30; i++) {
            // 30 rounds of 100 ms give about three seconds for answers to arrive and be handled.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> lines = new ArrayList<>();
        show(screen.getWindow().getDecorView(), lines);
        System.out.println("== " + launcher.activityInfo.name);
        for (String line : lines) System.out.println(line);
    }

    /** Visible texts in tree order; each row of a list on one line, after two spaces. */
    private static void show(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Adapter views are read through their adapters rather than their children, so every row
        // prints even if it was never laid out. Each row's view is built fresh and its texts are
        // joined with " | ".
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                List<String> row = new ArrayList<>();
                show(adapter.getView(i, null, (ViewGroup) view), row);
                out.add("  " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            // Other containers are walked child by child, in order, which keeps the printed lines
            // in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
