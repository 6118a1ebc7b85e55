/*
 * Robolectric tests of the favourites screen, screen 4 (MainFav), which has a tab for kept hotels
 * and a tab for kept tours, each with its own list. Ids written through UserDbHelper before the
 * screen opens come back as rows that show names rather than the bare ids. Tapping a row puts a
 * HotelDetailFragment or a SingleTourFragment in content_frame. When nothing is kept, each tab
 * shows its own no-favourites text and hides the other tab's.
 */
package favlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import archivelist.SingleTourFragment;
import archivelist.UserDbHelper;

import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.Screens;
import com.safaryabi.z.safaryabi.StandIn;

import hotel.safarayabi.hotelarchive.HotelDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsTheKeptFavouritesAndOpensTheirPages() throws Exception {
        // The ids are kept before Screens.open, so they are already in the database when the
        // screen builds its lists.
        UserDbHelper db = new UserDbHelper(RuntimeEnvironment.getApplication());
        db.insertFav("121");
        db.insertFavHotel("4");
        MainFav fav = (MainFav) Screens.open(4);
        ListView tours = fav.findViewById(R.id.listabc), hotels = fav.findViewById(R.id.listhotel);
        // Both lists fill after the screen opens. The hotel tab is checked first because it is the
        // one showing on open, as the empty-tab test also finds.
        StandIn.await(() -> tours.getAdapter() != null && hotels.getAdapter() != null);
        assertEquals("هتل درویشی", text(row(hotels), R.id.namhotel));
        assertEquals(View.VISIBLE, hotels.getVisibility());
        assertTrue(page(fav, hotels) instanceof HotelDetailFragment);

        // Back removes the hotel page first, and turlaye then switches to the tour tab.
        fav.onBackPressed();
        fav.findViewById(R.id.turlaye).performClick();
        assertEquals(View.VISIBLE, tours.getVisibility());
        assertEquals("تور مشهد ۳ شب هتل درویشی", text(row(tours), R.id.texttitle));
        Fragment tour = page(fav, tours);
        assertTrue(tour instanceof SingleTourFragment);
        // The tour page's idpage argument carries the kept id 121, which ties the tapped row to
        // its database entry.
        assertEquals("121", tour.getArguments().getString("idpage"));
    }

    @Test
    public void showsTheNoFavouritesTextInEachEmptyTab() throws Exception {
        // Nothing is kept in this test, so both lists stay empty.
        MainFav fav = (MainFav) Screens.open(4);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.textnoalaghehotel).getVisibility());
        fav.findViewById(R.id.turlaye).performClick();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.textnoalaghe).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.textnoalaghehotel).getVisibility());
        fav.findViewById(R.id.hotellaye).performClick();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.textnoalaghehotel).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.textnoalaghe).getVisibility());
    }

    /**
     * Builds the row at position 0 through the adapter instead of reading a laid-out child, so it
     * works even before the ListView has drawn its rows.
     */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's first row and returns the page it put in content_frame. */
    private static Fragment page(MainFav fav, ListView list) {
        // The click uses position 0 and id 0. Idling the main looper then runs the fragment
        // transaction the click queued, so findFragmentById sees the new page.
        list.performItemClick(row(list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return fav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
