/*
 * Checks how section screens react to connectivity changes. connection sets the shadow
 * ConnectivityManager's active network, sends CONNECTIVITY_ACTION as the system would and runs the
 * main looper. It then returns the latest dialog only if that dialog is showing. A drop must show
 * an alert whose positive button exits and whose negative button retries. A reconnect must add no
 * dialog, and a screen that has been finished and destroyed must not react at all.
 */
package com.safaryabi.z.safaryabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void aDroppedConnectionOffersExitAndRetry() throws Exception {
        // Row 5 opens Darkhast, per NavigationTest.SECTIONS.
        Activity exit = Screens.open(5);
        AlertDialog dialog = connection(false);
        assertEquals("خروج از برنامه ", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work the button posts has run before the screen is checked:
        // it must finish and start nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        Activity retry = Screens.open(5);
        dialog = connection(false);
        assertEquals("تلاش مجدد", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retry.isFinishing());
        // Retry finishes the screen and starts an intent that filterEquals the one it was opened
        // with. That compares action, data, type, component and categories, but not extras.
        assertTrue(retry.getIntent().filterEquals(shadowOf(retry).getNextStartedActivity()));
    }

    @Test
    public void aSectionLeftByItsExitButtonHearsNoLaterDrop() throws Exception {
        for (int row = 0; row < NavigationTest.SECTIONS.length; row++) {
            Activity exit = Screens.open(row);
            connection(false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(exit.isFinishing());
            // the system then ends the finished screen
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(exit);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(exit);
            assertNull(connection(true));
            // The row's class name labels the failure if a dialog still appears.
            assertNull(NavigationTest.SECTIONS[row].getName(), connection(false));
        }
    }

    @Test
    public void eachSectionWarnsOnlyOfADrop() throws Exception {
        for (int row = 0; row < NavigationTest.SECTIONS.length; row++) {
            Screens.open(row);
            AlertDialog dialog = connection(false);
            assertEquals(NavigationTest.SECTIONS[row].getName(), "اتصال به اینترنت برقرار نیست ",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The dialog is dismissed first because connection returns only a showing dialog, so a
            // null below means the reconnect showed nothing new.
            dialog.dismiss();
            assertNull(connection(true));
        }
        // Offline at start, a section warns at once; HomePage, needing no network, never does.
        connection(false).dismiss();
        Screens.open(7);
        // This warning appears during setup, with no broadcast involved, so it is read straight
        // from ShadowDialog.
        Dialog atStart = ShadowDialog.getLatestDialog();
        assertTrue(atStart.isShowing());
        atStart.dismiss();
        Robolectric.buildActivity(HomePage.class).setup();
        // getLatestDialog may still return the dismissed start dialog, which connection turns into
        // null because it is no longer showing.
        assertNull(connection(false));
    }

    /** Sets the connection up or down, tells the app as the system does and returns the dialog shown. */
    static AlertDialog connection(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Callers can assert that nothing new appeared only if the previous dialog was dismissed
        // first.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }
}
