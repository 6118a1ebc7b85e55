/*
 * Drives MainArchive under Robolectric against the data StandIn.start serves before each test. The
 * screen is reached either through HomePage and the domestic category list, or by writing a
 * category id into user_catid and building the activity directly. The helpers are reused by
 * SingleTourTest: archive and domestic build a loaded screen, count, list and shown read its
 * views, pick taps a filter option and waits, settle plays the drawer slide, and tip finds the
 * visible tip overlay. The tests cover the list and its banner row, filters and show flags, the
 * empty text, retry and first-visit tips.
 */
package archivelist;

import static archivelist.TourCategoriesTest.fromHome;
import static archivelist.TourCategoriesTest.started;
import static archivelist.TourCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainArchiveTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** MainArchive for a category kept straight in user_catid. */
    static MainArchive archive(String cat) {
        UserDbHelper db = new UserDbHelper(RuntimeEnvironment.getApplication());
        // Rows from earlier calls are deleted first, so after archive("11") the table holds 11
        // alone when MainArchive reads it.
        db.getWritableDatabase().delete("user_catid", null, null);
        db.insertCatId(cat);
        db.close();
        // setup takes the activity through create, start and resume, so its fetch is already sent;
        // callers then wait for the result.
        return Robolectric.buildActivity(MainArchive.class).setup().get();
    }

    /** HomePage, domestic tours, category 1 (تور کیش): its MainArchive with the tours in. */
    static MainArchive domestic() throws Exception {
        MainArchiveiran iran = fromHome(0, MainArchiveiran.class);
        ListView cats = iran.findViewById(R.id.listabc);
        // The category list gets its adapter only once its fetch has answered, so the tap waits
        // for it.
        StandIn.await(() -> cats.getAdapter() != null);
        cats.performItemClick(cats.getAdapter().getView(0, null, cats), 0, 0);
        MainArchive a = started(iran, MainArchive.class);
        // Category 1 has 13 rows, one of which is the banner at position 10.
        StandIn.await(() -> count(list(a, R.id.listabc)) == 13);
        return a;
    }

    static int shown(MainArchive a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static ListView list(MainArchive a, int id) {
        return a.findViewById(id);
    }

    static int count(ListView l) {
        // Returning -1 when there is no adapter yet keeps that case apart from an empty list, so a
        // wait for 0 rows cannot pass before the first answer.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    /** Taps option pos of a filter list and waits for the list and the filters of its address. */
    static void pick(MainArchive a, int listId, int pos) throws Exception {
        ListView l = list(a, listId);
        // sortOption3 is read before the tap and must not be null, because equals is called on it;
        // callers wait for it to be set first.
        String sort = a.sortOption3;
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        StandIn.await(() -> !sort.equals(a.sortOption3));
    }

    /** Runs the drawer's slide, which DrawerLayout steps on each frame it draws. */
    static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms make one simulated second, and each step idles the main looper
        // before stepping the drawer's scroll.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    static TapTargetView tip(MainArchive a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Scans from the last child, the topmost, and returns the first shown TapTargetView, or
        // null when none is shown.
        for (int i = decor.getChildCount() - 1; i >= 0; i--)
            if (decor.getChildAt(i) instanceof TapTargetView && decor.getChildAt(i).isShown())
                return (TapTargetView) decor.getChildAt(i);
        return null;
    }

    @Test
    public void listsTheCategoryToursWithFiltersAndSort() throws Exception {
        MainArchive a = domestic();
        ListView tours = list(a, R.id.listabc);
        // The filter lists fill separately from the tours, so the agency list is waited for on its
        // own.
        StandIn.await(() -> count(list(a, R.id.listfilterajans)) == 3);

        View first = tours.getAdapter().getView(0, null, tours);
        assertEquals("112", text(first, R.id.idsingle));
        assertEquals("2  شب ", text(first, R.id.textmodat));
        assertEquals("1,800,000 تومان ", text(first, R.id.textfi));
        assertEquals("آژانس پارس گشت", text(first, R.id.textajans));
        // Row 10 is the banner: its image is shown and the normal row content is gone.
        View banner = tours.getAdapter().getView(10, null, tours);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.banneraks).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.listitem).getVisibility());
        assertEquals("تور کیش", text(a.getWindow().getDecorView(), R.id.texttoolbar));

        // each filter list (size) in its section, all shown for category 1
        int[][] lists = {{R.id.listfilter, R.id.firststar, 3}, {R.id.listfilterhavapeymaei, R.id.firsthavapeymaei, 4},
                {R.id.listfiltershahr, R.id.firstshahr, 3}, {R.id.listfilterghaza, R.id.firstghaza, 4},
                {R.id.listfiltermodat, R.id.firstmodat, 4}, {R.id.listfiltertarikh, R.id.firsttarikh, 9},
                {R.id.listfilterajans, R.id.firstajans, 3}};
        // Each entry holds a list id, its section id and the expected option count.
        for (int[] l : lists) {
            assertEquals(l[2], count(list(a, l[0])));
            assertEquals(View.VISIBLE, a.findViewById(l[1]).getVisibility());
        }

        DrawerLayout filters = a.findViewById(R.id.drawer_layout);
        View panel = a.findViewById(R.id.drawer);
        // Text_mahdudsazi opens the filter drawer, and settle plays the slide so that isDrawerOpen
        // reflects the end state.
        a.findViewById(R.id.Text_mahdudsazi).performClick();
        settle(filters);
        assertTrue(filters.isDrawerOpen(panel));
        pick(a, R.id.listfilterajans, 2); // آژانس سفیران مشهد: tours 109 and 105
        StandIn.await(() -> count(tours) == 2);
        settle(filters);
        // Picking an option also closes the drawer, which shows once the slide has been played.
        assertFalse(filters.isDrawerOpen(panel));
        assertEquals("109", text(tours.getAdapter().getView(0, null, tours), R.id.idsingle));

        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1); // cheapest first
        // With 109 and 105 left, sort option 1 puts the cheaper 105 first.
        StandIn.await(() -> "105".equals(text(tours.getAdapter().getView(0, null, tours), R.id.idsingle)));
        assertEquals("105", text(tours.getAdapter().getView(0, null, tours), R.id.idsingle));
    }

    @Test
    public void showFlagsHideFilterSections() throws Exception {
        int[] sections = {R.id.firststar, R.id.firsthavapeymaei, R.id.firstghaza, R.id.firstmodat,
                R.id.firsttarikh, R.id.firstajans, R.id.firstshahr};
        MainArchive istanbul = archive("11"); // one departure city only: show-shahr 0
        StandIn.await(() -> istanbul.title != null);
        // For category 11 only the departure-city section is hidden.
        for (int id : sections)
            assertEquals(id == R.id.firstshahr ? View.GONE : View.VISIBLE, shown(istanbul, id));
        assertEquals(View.GONE, shown(istanbul, R.id.nofiltter));
        MainArchive dubai = archive("12"); // a single tour: showall 0
        StandIn.await(() -> dubai.title != null);
        for (int id : sections) assertEquals(View.GONE, shown(dubai, id));
        // With every section hidden, nofiltter is shown in their place.
        assertEquals(View.VISIBLE, shown(dubai, R.id.nofiltter));
    }

    @Test
    public void noTourTextForAnEmptyCategoryOrFilter() throws Exception {
        MainArchive empty = archive("3");
        StandIn.await(() -> shown(empty, R.id.turnadrim) == View.VISIBLE);
        // An empty category shows turnadrim and leaves the list INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, shown(empty, R.id.listabc));

        MainArchive a = archive("1");
        // Waits for the last filter list and for sortOption3, since pick compares against
        // sortOption3.
        StandIn.await(() -> count(list(a, R.id.listfilterghaza)) == 4 && a.sortOption3 != null);
        pick(a, R.id.listfilterhavapeymaei, 1); // قطار رجا
        StandIn.await(() -> shown(a, R.id.turnadrim) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(a, R.id.turnadrim));
        pick(a, R.id.listfilterhavapeymaei, 1); // the selected option again drops it
        StandIn.await(() -> shown(a, R.id.turnadrim) == View.GONE && shown(a, R.id.listabc) == View.VISIBLE);
        // All 13 rows return once the option is dropped.
        assertEquals(13, count(list(a, R.id.listabc)));
        pick(a, R.id.listfilterghaza, 3); // فول برد
        StandIn.await(() -> shown(a, R.id.turnadrim) == View.VISIBLE);
        // A food option that no tour matches hides the list in the same way an empty category
        // does.
        assertEquals(View.INVISIBLE, shown(a, R.id.listabc));
    }

    @Test
    public void aServerErrorShowsTheRetryLayoutWhoseTapReloads() throws Exception {
        MainArchive a = archive("99"); // a category the server does not know
        StandIn.await(() -> shown(a, R.id.monghazilaye2) == View.VISIBLE);
        assertEquals(View.INVISIBLE, shown(a, R.id.listabc));
        a.findViewById(R.id.monghazilaye2).performClick();
        // The retry tap finishes this screen and starts a new MainArchive, rather than fetching
        // again in place.
        assertTrue(a.isFinishing());
        assertEquals(MainArchive.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstVisitTipsShowOnceUntilTheLastIsClosed() throws Exception {
        // The tip's listener is private, so it is read by reflection to fire onTargetClick the way
        // a tap on the target would.
        java.lang.reflect.Field listener = TapTargetView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        MainArchive a = archive("2");
        for (int i = 0; i < 2; i++) { // filter tip, then sort tip
            TapTargetView tip = tip(a);
            ((TapTargetView.Listener) listener.get(tip)).onTargetClick(tip);
        }
        // A fresh MainArchive for the same category shows no tip once both tips were clicked, so
        // that state outlives the activity.
        assertEquals(null, tip(archive("2")));
    }
}
