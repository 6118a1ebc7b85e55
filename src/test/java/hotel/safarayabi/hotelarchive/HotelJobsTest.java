/*
 * Robolectric tests of the hotel screens: the city list (screen 3, MainExpendedhotel), the hotel
 * list MainArchivehotel started from one of its children, the hotel page shown inside that list,
 * and the review form ErsalNazar. The helpers build on one another. openCities waits for the
 * groups, openMashhad taps a child and builds the list from the intent Robolectric recorded, and
 * openHotel5 opens hotel 5. The tapped group is kept in UserDbHelper and the list then reads it,
 * so changing the kept id changes what the list loads. Votes and reviews are checked in the nazar
 * array of the JSON that StandIn.get returns for localhost/debug.
 */
package hotel.safarayabi.hotelarchive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.safaryabi.z.safaryabi.Screens;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.StandIn;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import archivelist.UserDbHelper;

@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void hotelsByCityKeepTheGroupAndOpenItsList() throws Exception {
        MainExpendedhotel cities = openCities();
        ExpandableListView groups = cities.findViewById(R.id.lvExp);
        // The city list has three groups, and only group 0 is used below.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        // Once group 0 is expanded, its header sits at flat position 0, child 0 at 1 and child 1
        // at 2. Position 2 therefore matches the child view built for (0, 1).
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups), 2, 0);
        // The tap keeps the child's id, 2, as the first row of getCatIds. The cursor is closed
        // once it has been read.
        Cursor kept = new UserDbHelper(cities).getCatIds();
        assertTrue(kept.moveToFirst());
        assertEquals("2", kept.getString(0));
        kept.close();
        // Robolectric records the started intent instead of opening it, and openMashhad builds the
        // list activity from that same record.
        assertEquals(MainArchivehotel.class.getName(),
                shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchListsHotelsWithStarsAndScoreAndOpensOne() throws Exception {
        MainExpendedhotel cities = openCities();
        ListView results = cities.findViewById(R.id.listabc);
        search(cities, "شایان");
        // Results arrive after the request returns, so the test waits for the adapter before
        // counting rows.
        StandIn.await(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("هتل شایان", ((TextView) row.findViewById(R.id.namhotel)).getText().toString());
        assertEquals("7.8", ((TextView) row.findViewById(R.id.darsad)).getText().toString());
        // The star image is compared by the resource it was made from, charstar.
        assertEquals(R.mipmap.charstar, shadowOf(((ImageView) row.findViewById(R.id.imagestar)).getDrawable()).getCreatedFromResId());
        // Tapping a result opens the hotel page on the same screen. Its title is therefore read
        // from cities, and the test waits until it is non-empty.
        results.performItemClick(row, 0, 0);
        StandIn.await(() -> title(cities).length() > 0);
        assertEquals("هتل شایان", title(cities));
        search(cities, "xyz");
        // A search with no match shows noserch and hides the results list.
        StandIn.await(() -> cities.findViewById(R.id.noserch).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void hotelListFiltersAndSortsTheKeptGroup() throws Exception {
        MainArchivehotel list = openMashhad();
        ListView hotels = list.findViewById(R.id.listabc);
        // ids gives 45 for hotels 4 then 5. The sort is chosen only after the field sortUrl5 has
        // been set.
        StandIn.await(() -> ids(hotels).equals("45") && list.sortUrl5 != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.firststar).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emkanat).getVisibility());
        ((Spinner) list.findViewById(R.id.spinner)).setSelection(4);
        // Spinner position 4 lists the same two hotels in the opposite order, 54.
        StandIn.await(() -> ids(hotels).equals("54"));
        assertEquals("54", ids(hotels));
        ListView stars = list.findViewById(R.id.listfilter);
        // The first row of the star filter list is the three-star filter. With it applied no hotel
        // remains, and ids returns an empty string.
        View three = stars.getAdapter().getView(0, null, stars);
        assertEquals("3 ستاره", ((TextView) three.findViewById(R.id.textfilterselect)).getText().toString());
        stars.performItemClick(three, 0, 0);
        StandIn.await(() -> ids(hotels).isEmpty());
        assertEquals("", ids(hotels));
    }

    @Test
    public void hotelPageShowsDetailsCountsVotesOnceAndKeepsFavourite() throws Exception {
        MainArchivehotel list = openMashhad();
        openHotel5(list);
        // Hotel 5's page shows score 8.2, the charstar image, three gallery images and two
        // reviews.
        assertEquals("8.2", ((TextView) list.findViewById(R.id.hotel_score)).getText().toString());
        assertEquals(R.mipmap.charstar, shadowOf(((ImageView) list.findViewById(R.id.hotel_star)).getDrawable()).getCreatedFromResId());
        assertEquals(3, ((GridView) list.findViewById(R.id.hotel_grid)).getAdapter().getCount());
        RecyclerView reviews = list.findViewById(R.id.hotel_reviews);
        assertEquals(2, reviews.getAdapter().getItemCount());
        // A view holder exists only once the RecyclerView has laid out that position, so the test
        // waits for it.
        StandIn.await(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        HotelAdapter.HotelViewHolder first = (HotelAdapter.HotelViewHolder) reviews.findViewHolderForAdapterPosition(0);
        assertEquals("31", first.titleView.getText().toString());
        // The like count is read from the server before the tap, so the test checks for a rise of
        // one rather than a fixed number.
        int likes = votes("31", "like");
        first.likeButton.performClick();
        StandIn.await(() -> votes("31", "like") > likes);
        // A second like and then a dislike on the same review are both refused with a toast. The
        // screen and the server both keep likes + 1, so only one vote per review counts.
        first.likeButton.performClick();
        first.dislikeButton.performClick();
        assertEquals(" نظر شما قبلا ثبت شده است", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), first.likeCountView.getText().toString());
        assertEquals(likes + 1, votes("31", "like"));
        ImageView fav = list.findViewById(R.id.hotel_fav);
        // The fav image toggles. The first tap keeps the hotel in getFavHotels, and the second
        // removes it, leaving zero.
        fav.performClick();
        assertEquals(1, new UserDbHelper(list).getFavHotels().getCount());
        fav.performClick();
        assertEquals(0, new UserDbHelper(list).getFavHotels().getCount());
    }

    @Test
    public void aVoteThatFailsIsTakenBackSoItCanBeSentAgain() throws Exception {
        MainArchivehotel list = openMashhad();
        openHotel5(list);
        RecyclerView reviews = list.findViewById(R.id.hotel_reviews);
        // The review at position 1 is used. Its id, its shown counts and the server's dislike
        // count are saved before the failing votes.
        StandIn.await(() -> reviews.findViewHolderForAdapterPosition(1) != null);
        HotelAdapter.HotelViewHolder review = (HotelAdapter.HotelViewHolder) reviews.findViewHolderForAdapterPosition(1);
        String id = review.titleView.getText().toString();
        String likes = review.likeCountView.getText().toString(), dislikes = review.dislikeCountView.getText().toString();
        int sent = votes(id, "dislike");
        // the server unreachable: every request goes through a proxy port that nothing listens on
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // The properties are cleared in finally, so the later vote, and later tests in the same
        // JVM, reach the server again.
        try {
            review.likeButton.performClick();
            // Each wait ends once the count shows its starting value again after the failed
            // request.
            StandIn.await(() -> review.likeCountView.getText().toString().equals(likes));
            review.dislikeButton.performClick();
            StandIn.await(() -> review.dislikeCountView.getText().toString().equals(dislikes));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(likes, review.likeCountView.getText().toString());
        assertEquals(dislikes, review.dislikeCountView.getText().toString());
        // With the server reachable again, the dislike is accepted and the server count rises by
        // exactly one. Neither failed attempt was counted, and neither blocked a new vote.
        review.dislikeButton.performClick();
        StandIn.await(() -> votes(id, "dislike") > sent);
        assertEquals(sent + 1, votes(id, "dislike"));
    }

    @Test
    public void reviewIsSentWithItsRatingsForTheHotel() throws Exception {
        MainArchivehotel list = openMashhad();
        openHotel5(list);
        list.findViewById(R.id.hotel_nazar).performClick();
        // The form is built from the intent that the hotel_nazar tap recorded, and setup runs it
        // through create, start and resume.
        ErsalNazar form = Robolectric.buildActivity(ErsalNazar.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // nanoTime makes the name unique, so review(name) finds this run's entry in the debug
        // JSON.
        String name = "t9-" + System.nanoTime();
        ((EditText) form.findViewById(R.id.nam)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText("a@b.example");
        int[] bars = {R.id.ratingBar, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5, R.id.ratingBar6};
        // The six bars get 1, 2, 3, 4, 5 and 5, because Math.min caps the last one at 5. They sum
        // to 20, and the expected emtiaz of 6.7 equals 20 / 6 doubled (6.67) to one decimal.
        for (int i = 0; i < bars.length; i++) ((RatingBar) form.findViewById(bars[i])).setRating(Math.min(i + 1, 5));
        ((Spinner) form.findViewById(R.id.spinnersafar)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnermah)).setSelection(6);
        ((Spinner) form.findViewById(R.id.spinnersal)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so idling it runs them before
        // the form is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping balechech before send is what makes pishnahad 1 in the sent review.
        form.findViewById(R.id.balechech).performClick();
        form.findViewById(R.id.send).performClick();
        // A successful send finishes the form, so the test waits on isFinishing.
        StandIn.await(form::isFinishing);
        assertEquals("نظر شما ارسال شد و پس از تایید نمایش داده خواهد شد", ShadowToast.getTextOfLatestToast());
        JSONObject sent = review(name);
        // h is 5, the id of the hotel whose page opened the form.
        assertEquals("5", sent.getString("h"));
        assertEquals("زوج", sent.getString("safar"));
        assertEquals("مهر 1397", sent.getString("tarikh"));
        assertEquals("6.7", sent.getString("emtiaz"));
        assertEquals("1", sent.getString("pishnahad"));
        assertFalse(sent.getBoolean("ok"));
        assertTrue(sent.getInt("id") >= 39);
    }

    @Test
    public void hotelListSearchesAndShowsRetryOnServerError() throws Exception {
        MainArchivehotel list = openMashhad();
        ListView hotels = list.findViewById(R.id.listabc);
        // The test waits for the list's first load, 45, so that load is not mistaken for the
        // search result.
        StandIn.await(() -> ids(hotels).equals("45"));
        search(list, "grand");
        // Searching for grand leaves only hotel 6.
        StandIn.await(() -> ids(hotels).equals("6"));
        assertEquals("6", ids(hotels));
        search(list, "xyz");
        StandIn.await(() -> list.findViewById(R.id.noserch).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hotels.getVisibility());
        StandIn.await(() -> list.sortUrl5 != null);
        ((Spinner) list.findViewById(R.id.spinner)).setSelection(4); // a sort after the empty search shows its hotels
        // The wait needs the list to be visible again and in the sorted order 54.
        StandIn.await(() -> hotels.getVisibility() == View.VISIBLE && ids(hotels).equals("54"));
        assertEquals(View.GONE, list.findViewById(R.id.noserch).getVisibility());
        assertEquals("54", ids(hotels));

        // The test keeps group 99 and rebuilds the screen from the same intent, so the list loads
        // for that group and ends in the retry view instead of rows.
        new UserDbHelper(list).updateCatId("99");
        MainArchivehotel broken = Robolectric.buildActivity(MainArchivehotel.class, list.getIntent()).setup().get();
        View retry = broken.findViewById(R.id.monghazilaye2);
        StandIn.await(() -> retry.getVisibility() == View.VISIBLE);
        // The list is INVISIBLE here, not GONE as it is after an empty search.
        assertEquals(View.INVISIBLE, broken.findViewById(R.id.listabc).getVisibility());
        // Retry closes this screen and starts a fresh MainArchivehotel, as the recorded intent
        // shows.
        retry.performClick();
        assertTrue(broken.isFinishing());
        assertEquals(MainArchivehotel.class.getName(),
                shadowOf(broken).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewWithoutNameOrEmailIsNotSent() {
        // The form is opened directly with idpost 5, without going through a hotel page.
        ErsalNazar form = Robolectric.buildActivity(ErsalNazar.class,
                new Intent().putExtra("idpost", "5")).setup().get();
        EditText name = form.findViewById(R.id.nam), email = form.findViewById(R.id.email);
        // A name of one space is refused here as if it were empty, unlike the contact form in
        // ContactTest, which lets spaces through. An empty email is refused too.
        for (String[] pair : new String[][]{{" ", "a@b.example"}, {"t9", ""}}) {
            name.setText(pair[0]);
            email.setText(pair[1]);
            form.findViewById(R.id.send).performClick();
            assertEquals("لطفا تمام فیلد ها را پر کنید", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // Two toasts in all, one for each refused tap.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    static MainExpendedhotel openCities() throws Exception {
        MainExpendedhotel cities = (MainExpendedhotel) Screens.open(3);
        ExpandableListView groups = cities.findViewById(R.id.lvExp);
        // Returns only once the groups' adapter is set, so callers can expand and tap straight
        // away.
        StandIn.await(() -> groups.getExpandableListAdapter() != null);
        return cities;
    }

    static MainArchivehotel openMashhad() throws Exception {
        MainExpendedhotel cities = openCities();
        ExpandableListView groups = cities.findViewById(R.id.lvExp);
        groups.expandGroup(0);
        // The same tap as in hotelsByCityKeepTheGroupAndOpenItsList: flat position 2 is child 1 of
        // group 0.
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups), 2, 0);
        return Robolectric.buildActivity(MainArchivehotel.class, shadowOf(cities).getNextStartedActivity()).setup().get();
    }

    static String ids(ListView list) {
        String ids = "";
        // Joins each row's idsingle text, building rows through the adapter. It returns an empty
        // string while the adapter is null or has no rows, so it can be polled before the list
        // loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            ids += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.idsingle)).getText();
        return ids;
    }

    static void search(android.app.Activity screen, String text) {
        android.support.v7.widget.Toolbar bar = screen.findViewById(R.id.toolbar);
        // performIdentifierAction runs the search item's click listener, which opens the search
        // view. assertTrue fails if no listener handled it.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_search, 0));
        // The search view's text field is read as its first child. onEditorAction with
        // IME_ACTION_SEARCH then submits the typed text.
        EditText field = (EditText) ((ViewGroup) screen.findViewById(R.id.search_view)).getChildAt(0);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String title(android.app.Activity screen) {
        TextView t = screen.findViewById(R.id.hotel_title);
        // Gives an empty string while hotel_title is not in the view tree, so waits on its length
        // end only once the hotel page is shown.
        return t == null ? "" : t.getText().toString();
    }

    static void openHotel5(MainArchivehotel list) throws Exception {
        ListView hotels = list.findViewById(R.id.listabc);
        StandIn.await(() -> ids(hotels).equals("45"));
        // Position 1 is hotel 5, the second id in 45.
        hotels.performItemClick(hotels.getAdapter().getView(1, null, hotels), 1, 1);
        StandIn.await(() -> title(list).length() > 0);
        assertEquals("هتل قصر طلایی", title(list));
    }

    static int votes(String review, String kind) {
        try {
            // Finds the review's entry in the nazar array and returns its like or dislike count.
            // It returns -1 when no entry has that id.
            JSONArray all = new JSONObject(StandIn.get("http://localhost/debug")).getJSONArray("nazar");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("id").equals(review)) return all.getJSONObject(i).getInt(kind);
        } catch (Exception e) {
            // Any parse or request failure becomes an AssertionError, so a broken debug reply
            // fails the test instead of being read as a count.
            throw new AssertionError(e);
        }
        return -1;
    }

    static JSONObject review(String name) throws Exception {
        JSONArray all = new JSONObject(StandIn.get("http://localhost/debug")).getJSONArray("nazar");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("nam").equals(name)) return all.getJSONObject(i);
        // Returns null when no entry has that name, and the caller's getString on it then throws.
        return null;
    }
}
