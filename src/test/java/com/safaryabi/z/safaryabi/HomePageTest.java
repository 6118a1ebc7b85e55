/*
 * Starts HomePage alone, with no server, and checks three things: its list has nine rows, tapping
 * row 2 starts MainArchivelast, and HomePage finishes itself when it does so.
 */
package com.safaryabi.z.safaryabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import archivelist.MainArchivelast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void listsTheNineSectionsAndOpensOne() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        ListView list = home.findViewById(R.id.homelist);
        assertEquals(9, list.getAdapter().getCount());
        // The tap passes a null view; the listener acts on the position, here 2.
        list.performItemClick(null, 2, 2);
        assertEquals(MainArchivelast.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
