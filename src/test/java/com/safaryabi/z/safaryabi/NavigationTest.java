/*
 * Checks the navigation shared by every section screen and by the tour and hotel lists: the
 * right-hand drawer, the back key and the toolbar's home button. SECTIONS gives the classes that
 * HomePage rows 0 to 7 open, in row order, and the drawer's first eight entries start the same
 * classes; ConnectivityTest reuses the array. everyScreen builds each screen the way a user
 * reaches it, through Screens. The two lists are reached by a tap in their parent screen once
 * StandIn.await has seen rows. opened steps the drawer's slide by hand.
 */
package com.safaryabi.z.safaryabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import archivelist.MainArchive;
import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import hotel.safarayabi.hotelarchive.MainArchivehotel;
import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import ir.oveissi.materialsearchview.MaterialSearchView;

import jaltavo.MainExpended;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * An index here is both a HomePage row and a drawer entry, so Screens.open(i) must start
     * SECTIONS[i].
     */
    static final Class<?>[] SECTIONS = {MainArchiveiran.class, MainExpended.class, MainArchivelast.class,
            MainExpendedhotel.class, MainFav.class, Darkhast.class, rahnama.class, Tamas.class};

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void everyScreensDrawerOpensEachSection() throws Exception {
        for (Activity screen : everyScreen()) {
            // The action_settings item opens the right-hand drawer.
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            assertTrue(screen.getClass() + " drawer", opened(screen.findViewById(R.id.dl)));
            ListView entries = screen.findViewById(R.id.right_drawer);
            for (int i = 0; i < SECTIONS.length; i++) {
                // One open drawer serves all eight taps, and each started intent is consumed and
                // checked in turn.
                entries.performItemClick(null, i, i);
                assertEquals(SECTIONS[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
            assertTrue(screen.isFinishing());
            // Entry 8 starts nothing; it only shows a toast, which is matched by its exact text.
            entries.performItemClick(null, 8, 8);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("برنامه کافه بازار روی گوشی شما نصب نیست", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backAndHomeLeadToHomePageWhereTheScreenSaysSo() throws Exception {
        // Per row: whether back, and whether home, starts HomePage; otherwise the screen only ends.
        boolean[][] toHome = {{true, true}, {false, true}, {true, true}, {false, false}, {false, false},
                {true, true}, {true, true}, {true, true}};
        for (int row = 0; row < SECTIONS.length; row++) {
            // A fresh screen is opened for each action, since both actions end it.
            Activity back = Screens.open(row);
            back.onBackPressed();
            assertEnds(back, toHome[row][0]);
            Activity home = Screens.open(row);
            // android.R.id.home is the id the toolbar's up button reports.
            home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEnds(home, toHome[row][1]);
        }
    }

    @Test
    public void backWithTheMenuDrawerOrSearchOpenOnlyClosesIt() throws Exception {
        for (Activity open : everyScreen()) {
            MaterialSearchView search = open.findViewById(R.id.search_view);
            if (search != null) { // the hotel screens
                Toolbar bar = open.findViewById(R.id.toolbar);
                // The search is opened through the toolbar's menu, so the screen's own handler is
                // the one that opens the search view.
                assertTrue(bar.getMenu().performIdentifierAction(R.id.action_search, 0));
                assertTrue(search.isSearchOpen());
                // Back must close the search first and leave the screen running.
                open.onBackPressed();
                assertFalse(search.isSearchOpen());
                assertFalse(open.getClass() + " search", open.isFinishing());
            }
            open.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
            assertTrue(opened(open.findViewById(R.id.dl)));
            // With the drawer open, back only closes it: the screen neither finishes nor starts
            // anything.
            open.onBackPressed();
            assertFalse(open.getClass() + " drawer", open.isFinishing());
            assertNull(shadowOf(open).getNextStartedActivity());
        }
    }

    /** Each section screen as HomePage opens it, then the tour and hotel lists. */
    private static List<Activity> everyScreen() throws Exception {
        List<Activity> screens = new ArrayList<>();
        for (int row = 0; row < SECTIONS.length; row++) {
            screens.add(Screens.open(row));
        }
        screens.add(tourList());
        screens.add(hotelList());
        return screens;
    }

    /** The screen ends, having started HomePage or (toHome false) nothing. */
    private static void assertEnds(Activity screen, boolean toHome) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(screen.isFinishing());
        // Expected is HomePage's name or null, and actual is the started class or null when
        // nothing started; the screen's class labels the failure.
        assertEquals(screen.getClass().getName(), toHome ? HomePage.class.getName() : null,
                next == null ? null : next.getComponent().getClassName());
    }

    /** Lets the drawer's slide run (nothing draws here, so its scroll is stepped by hand). */
    static boolean opened(DrawerLayout drawer) {
        // At most 20 steps of 50 ms give one second of animation time, and computeScroll advances
        // the drawer's scroller after each looper step.
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    /** MainArchive, as the first domestic category's row opens it. */
    private static Activity tourList() throws Exception {
        MainArchiveiran iran = (MainArchiveiran) Screens.open(0);
        ListView list = iran.findViewById(R.id.listabc);
        // This waits for rows, not just an adapter, because row 0 is tapped next.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return Screens.start(shadowOf(iran).getNextStartedActivity());
    }

    /** MainArchivehotel, as the first city's first hotel row opens it. */
    private static Activity hotelList() throws Exception {
        MainExpendedhotel hotels = (MainExpendedhotel) Screens.open(3);
        ExpandableListView list = hotels.findViewById(R.id.lvExp);
        StandIn.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Group 0 is expanded so that its first child sits at flat position 1, which is the
        // position passed with id 0.
        list.expandGroup(0);
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
        return Screens.start(shadowOf(hotels).getNextStartedActivity());
    }
}
