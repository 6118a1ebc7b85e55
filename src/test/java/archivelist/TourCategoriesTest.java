/*
 * Drives the three tour-category screens that HomePage rows 0, 1 and 2 open, and checks what their
 * lists show and which category id each tap stores through UserDbHelper. Each test opens its
 * screen with fromHome and waits with StandIn.await until the network answer has set an adapter.
 * It then reads rows through the adapter's own getView, taps with tap or performItemClick, and
 * reads back the stored ids with keptCat. The last test builds the two list adapters directly and
 * needs no server.
 */
package archivelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.safaryabi.z.safaryabi.Screens;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jaltavo.MainExpended;

@RunWith(RobolectricTestRunner.class)
public class TourCategoriesTest {

    /**
     * StandIn.start returns at once after its first successful call in the JVM, so running it
     * before every test is cheap and the server is up before any screen sends a request.
     */
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Taps HomePage row and builds the activity it starts. */
    static <T extends Activity> T fromHome(int row, Class<T> cls) throws Exception {
        // The cast throws ClassCastException if the row started another activity, so a wrong row
        // fails the test here.
        return cls.cast(Screens.open(row));
    }

    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started intent is checked
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The recorded intent is passed to buildActivity so its extras reach the new activity's
        // onCreate.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(View row, int id) {
        // An id missing from row gives a NullPointerException; an id of a view that is not a
        // TextView gives a ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The kept category ids (user_catid rows), joined. */
    static String keptCat(Activity a) {
        // A helper is opened and closed per call, so the read sees whatever the tapped row has
        // just written.
        UserDbHelper db = new UserDbHelper(a);
        Cursor c = db.getCatIds();
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(0)).append(';');
        c.close();
        db.close();
        return s.toString();
    }

    /** Taps list row pos (the adapter's own view for it) and checks that MainArchive starts. */
    static void tap(Activity a, ListView list, int pos) {
        // A freshly bound row view is built for the click, and pos is passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // Checking the started class here also consumes that intent, so the next tap's check sees
        // only its own intent.
        assertEquals(MainArchive.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void domesticToursListCategoriesWithNumbersAndKeepTheTappedOne() throws Exception {
        MainArchiveiran iran = fromHome(0, MainArchiveiran.class);
        ListView list = iran.findViewById(R.id.listabc);
        // The categories arrive through a network request, so the adapter is set only after its
        // answer has been handled on the main looper.
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("تور کیش", text(row, R.id.texttitle));
        // The NUMBER column reads 12 for the first category and 2 for the second.
        assertEquals("12", text(row, R.id.NUMBER));
        assertEquals("2", text(list.getAdapter().getView(1, null, list), R.id.NUMBER));
        // Row 0 stores id 1, then row 2 stores id 3. keptCat shows a single row after both taps,
        // so the second tap replaces the first id rather than adding to it.
        tap(iran, list, 0);
        assertEquals("1;", keptCat(iran));
        tap(iran, list, 2);
        assertEquals("3;", keptCat(iran));
    }

    @Test
    public void lastMinuteToursListCategoriesAndKeepTheTappedOne() throws Exception {
        MainArchivelast last = fromHome(2, MainArchivelast.class);
        ListView list = last.findViewById(R.id.listabc);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("تور لحظه آخری استانبول", text(list.getAdapter().getView(1, null, list), R.id.texttitle));
        // Tapping row 1 stores id 22, and the tap also leaves the list disabled.
        tap(last, list, 1);
        assertEquals("22;", keptCat(last));
        assertFalse(list.isEnabled());
        // back from the tour list: the screen resumes and its list takes taps again
        android.app.Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pause comes before resume, in the order the activity sees when it comes back to the
        // front, and onResume is what enables the list again.
        host.callActivityOnPause(last);
        host.callActivityOnResume(last);
        assertTrue(list.isEnabled());
        // Row 0 now stores 21 in place of 22.
        tap(last, list, 0);
        assertEquals("21;", keptCat(last));
    }

    @Test
    public void foreignToursListGroupsAndKeepTheTappedCategory() throws Exception {
        MainExpended foreign = fromHome(1, MainExpended.class);
        ExpandableListView list = foreign.findViewById(R.id.lvExp);
        StandIn.await(() -> list.getExpandableListAdapter() != null);
        // The cast to the app's adapter class gives direct access to group views and child counts.
        jaltavo.JaltaVoAdapter groups = (jaltavo.JaltaVoAdapter) list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        View europe = groups.getGroupView(0, false, null, list);
        assertEquals("اروپا", text(europe, R.id.articleHeaderTextView));
        assertEquals("3", text(europe, R.id.NUMBER));
        assertEquals("آسیا", text(groups.getGroupView(1, false, null, list), R.id.articleHeaderTextView));
        assertEquals(2, groups.getChildrenCount(0));
        // Once group 0 is expanded, the flat list holds its header at position 0 and its two
        // children at 1 and 2. Child 1 is therefore flat position 2, which is the position the
        // click below passes, with id 1; that row stores category 13.
        list.expandGroup(0);
        View antalya = groups.getChildView(0, 1, true, null, list);
        assertEquals("تور آنتالیا", text(antalya, R.id.articleContentTextView));
        list.performItemClick(antalya, 2, 1);
        assertEquals(MainArchive.class.getName(), shadowOf(foreign).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13;", keptCat(foreign));
    }

    @Test
    public void aNistRowShowsTheAlternateTextInBothCategoryLists() {
        // A plain Activity is enough, since the adapters only need a context to inflate rows.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A second-array entry of "nist" makes a row hide fd and show texttiKtle8.
        // IranArchiveAdapter also takes a third array, given "0" here.
        View iran = new IranArchiveAdapter(a, new String[]{""}, new String[]{"nist"}, new String[]{"0"})
                .getView(0, null, null);
        View last = new LastArchiveAdapter(a, new String[]{""}, new String[]{"nist"}).getView(0, null, null);
        // Both adapters must treat that entry the same way, so one loop checks both rows.
        for (View row : new View[]{iran, last}) {
            assertEquals(View.GONE, row.findViewById(R.id.fd).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.texttiKtle8).getVisibility());
        }
    }
}
