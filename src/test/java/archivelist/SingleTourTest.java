/*
 * Drives the tour page that MainArchive shows as the fragment tagged "singlefragment" when a tour
 * row is tapped. It uses MainArchiveTest's helpers and the data StandIn.start serves. open taps a
 * row and waits for re136, treated as the sign of a filled page; tapTour returns the page before
 * any answer has arrived, for the tests that interrupt the fetch. The tests cover texts and
 * images, favourites, sharing, the info dialogs, contact rows, hotel links, retry after a refused
 * connection, leaving or pausing early, saved-state restore and the banner row.
 */
package archivelist;

import static archivelist.MainArchiveTest.archive;
import static archivelist.MainArchiveTest.count;
import static archivelist.TourCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.ServerSocket;

import androidx.test.platform.app.InstrumentationRegistry;

import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hotel.safarayabi.hotelarchive.HotelDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class SingleTourTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Taps the row of tour id in the list and waits for its page to be filled. */
    static View open(MainArchive a, String id) throws Exception {
        View page = tapTour(a, id);
        StandIn.await(() -> page.findViewById(R.id.re136).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.re136).getVisibility());
        return page;
    }

    /** Taps the row of tour id in the list and returns its page as first shown. */
    static View tapTour(MainArchive a, String id) throws Exception {
        ListView tours = a.findViewById(R.id.listabc);
        StandIn.await(() -> count(tours) > 0);
        // Rows are matched by their idsingle text rather than by position, because filters and
        // sorting move them. With no match nothing is tapped, and the fragment lookup below finds
        // nothing.
        for (int i = 0; i < tours.getAdapter().getCount(); i++) {
            View row = tours.getAdapter().getView(i, null, tours);
            if (text(row, R.id.idsingle).equals(id)) {
                tours.performItemClick(row, i, i);
                break;
            }
        }
        // Runs the fragment commit now without idling the main looper, so the page's view exists
        // while its answer is still pending.
        a.getSupportFragmentManager().executePendingTransactions(); // its fetch sent, no answer taken yet
        return a.getSupportFragmentManager().findFragmentByTag("singlefragment").getView();
    }

    static int shown(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    static int image(View page, int id) {
        // getCreatedFromResId returns the resource a drawable came from, so images can be compared
        // against R.mipmap ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String dialog(int id) {
        // Reads from the most recently shown dialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    static String favs(MainArchive a) {
        UserDbHelper db = new UserDbHelper(a);
        Cursor c = db.getReadableDatabase().rawQuery("SELECT Idfav FROM user_fav", null);
        // Rows are joined with ';': a single favourite 101 gives "101;", and none gives an empty
        // string.
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(0)).append(';');
        c.close();
        db.close();
        return s.toString();
    }

    @Test
    public void tourPageShowsTheTourAndItsActions() throws Exception {
        MainArchive a = MainArchiveTest.domestic();
        View page = open(a, "101");
        assertEquals("تور کیش ۳ شب هتل ترنج", text(page, R.id.textshartitr));
        assertEquals("آژانس مسافرتی آسمان آبی", text(page, R.id.textajansj));
        // Prices come out with comma thousand separators.
        assertEquals("2,900,000", text(page, R.id.texttakht22));
        assertEquals("2,450,000", text(page, R.id.texttakht12));
        assertEquals("2,300,000", text(page, R.id.takht3));
        assertEquals(View.GONE, shown(page, R.id.textfik0));
        assertEquals("کیش", text(page, R.id.textshar2));
        assertEquals("هتل ترنج", text(page, R.id.textsinglehotel));
        assertEquals("صبحانه", text(page, R.id.textsinglebb));
        assertEquals(R.mipmap.star5, image(page, R.id.imagestar));
        assertEquals(R.mipmap.imagebb, image(page, R.id.imagebb));

        // favourite: the heart adds, the menu star removes
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is filled after the page, so the star item is waited for before use.
        StandIn.await(() -> menu.findItem(R.id.favstar) != null);
        page.findViewById(R.id.notfav).performClick();
        // The heart adds 101 to user_fav, and both the heart and the menu star switch to their
        // filled images.
        assertEquals("101;", favs(a));
        assertEquals(R.mipmap.okfav, image(page, R.id.notfav));
        assertEquals(R.mipmap.okfavicon, shadowOf(menu.findItem(R.id.favstar).getIcon()).getCreatedFromResId());
        assertEquals("این تور به علاقمندی های شما اضافه شد", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.favstar, 0);
        // The menu star removes the tour again, and both images return to empty.
        assertEquals("", favs(a));
        assertEquals(R.mipmap.fav, image(page, R.id.notfav));
        assertEquals(R.mipmap.favicon, shadowOf(menu.findItem(R.id.favstar).getIcon()).getCreatedFromResId());
        assertEquals("این تور از علاقمندی های شما حذف شد", ShadowToast.getTextOfLatestToast());

        menu.performIdentifierAction(R.id.shareicon, 0);
        // Sharing goes through a chooser, which carries the real intent under EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.tours.example/?p=101", share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.abohavacus).performClick();
        // The weather row's dialog shows the city and two values for it.
        assertEquals("کیش", dialog(R.id.textfilterselect));
        assertEquals("31", dialog(R.id.textfilterselect655));
        assertEquals("24", dialog(R.id.textfilterselect6));

        // contact rows: one open at a time, a second tap closes
        page.findViewById(R.id.tell).performClick();
        assertEquals(View.VISIBLE, shown(page, R.id.tamsalaye));
        page.findViewById(R.id.email).performClick();
        assertEquals(View.VISIBLE, shown(page, R.id.emaillaye));
        assertEquals(View.GONE, shown(page, R.id.tamsalaye));
        page.findViewById(R.id.email).performClick();
        assertEquals(View.GONE, shown(page, R.id.emaillaye));

        // The phone text starts a dial intent, not a call.
        page.findViewById(R.id.textttel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());

        page.findViewById(R.id.opn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The hotel page is taken as the last fragment added; idling first lets its transaction
        // run.
        Fragment hotel = a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(hotel instanceof HotelDetailFragment);
        // opn1 passes the first city's hotel id, here 1, under idpage.
        assertEquals("1", hotel.getArguments().getString("idpage"));

        // The first back pops the hotel page and the second pops the tour page, leaving the list
        // shown.
        a.onBackPressed();
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("singlefragment"));
        assertEquals(View.VISIBLE, shown(a.getWindow().getDecorView(), R.id.listabc));
    }

    @Test
    public void tourPagePartsFollowTheTourValues() throws Exception {
        MainArchive kish = archive("1");
        View page = open(kish, "101"); // domestic: no currency or time, one city
        assertEquals(View.GONE, shown(page, R.id.arzlaye));
        assertEquals(View.GONE, shown(page, R.id.saatlaye));
        assertEquals(View.GONE, shown(page, R.id.linearLayoutsingle34));
        assertEquals(View.GONE, shown(page, R.id.monghazilaye));
        assertEquals(View.VISIBLE, shown(page, R.id.textfi3));
        kish.onBackPressed();
        page = open(kish, "112"); // expired
        assertEquals(View.VISIBLE, shown(page, R.id.monghazilaye));
        // An expired tour also fades setalgha to 0.4 alpha.
        assertEquals(0.4f, page.findViewById(R.id.setalgha).getAlpha(), 0.001);
        kish.onBackPressed();
        page = open(kish, "109"); // no third-bed price
        assertEquals(View.GONE, shown(page, R.id.textfi3));

        MainArchive istanbul = archive("11");
        page = open(istanbul, "142"); // two cities abroad
        // A second city shows its own city, hotel, meal and star rows.
        assertEquals(View.VISIBLE, shown(page, R.id.linearLayoutsingle34));
        assertEquals("آنتالیا", text(page, R.id.textshar3));
        assertEquals("هتل ریکسوس", text(page, R.id.textsinglehotel2));
        assertEquals("فول برد", text(page, R.id.textsinglebb2));
        assertEquals(R.mipmap.star5, image(page, R.id.imagestar2));
        assertEquals(R.mipmap.b4, image(page, R.id.imagebb2));
        assertEquals(R.mipmap.charstar, image(page, R.id.imagestar));
        // Tours abroad have currency and time dialogs, which the domestic tour above hides.
        page.findViewById(R.id.textarz).performClick();
        assertEquals("ترکیه", dialog(R.id.textfilterselectk));
        assertEquals("لیر ترکیه: 1,150 تومان", dialog(R.id.textfilkteبrselectم));
        page.findViewById(R.id.textsaat).performClick();
        assertEquals("06:10", dialog(R.id.aatarz));
        assertEquals("-1:30", dialog(R.id.tafazol));
        page.findViewById(R.id.opn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Fragment> shown = istanbul.getSupportFragmentManager().getFragments();
        // opn2 opens the second city's hotel, id 9.
        assertEquals("9", shown.get(shown.size() - 1).getArguments().getString("idpage"));
    }

    @Test
    public void tourPageRetryFetchesTheSameTourOnceTheServerAnswers() throws Exception {
        MainArchive a = archive("1");
        StandIn.await(() -> count(a.findViewById(R.id.listabc)) > 0);
        View failed;
        // the server unreachable: every request goes through a proxy port that nothing listens on
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            failed = tapTour(a, "101");
            StandIn.await(() -> shown(failed, R.id.monghazilaye2) == View.VISIBLE);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(View.VISIBLE, shown(failed, R.id.monghazilaye2));
        // The retry tap loads tour 101 again under the same fragment tag.
        failed.findViewById(R.id.monghazilaye2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = a.getSupportFragmentManager().findFragmentByTag("singlefragment").getView();
        StandIn.await(() -> shown(page, R.id.re136) == View.VISIBLE);
        assertEquals("تور کیش ۳ شب هتل ترنج", text(page, R.id.textshartitr));
    }

    @Test
    public void tourPageLeftOrPausedBeforeItsAnswer() throws Exception {
        MainArchive a = archive("1");
        tapTour(a, "101");
        a.onBackPressed(); // gone before the answer: the answer must not reach its view
        // Real time lets the network answer arrive; idling then delivers anything pending, which
        // must not reach the removed page.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("singlefragment"));

        // paused before the answer, the page is fetched again when the screen resumes
        View page = tapTour(a, "101");
        // The screen is paused with the answer still pending, and the wait and idle let that
        // answer arrive while paused.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        StandIn.await(() -> shown(page, R.id.re136) == View.VISIBLE);
        assertEquals("تور کیش ۳ شب هتل ترنج", text(page, R.id.textshartitr));
    }

    @Test
    public void tourPageSavedAndRestoredTwiceLoadsTheSameTour() throws Exception {
        MainArchive a = archive("1");
        open(a, "101");
        for (int i = 0; i < 2; i++) {
            Bundle state = new Bundle();
            // The state is saved into a bundle and rebuilt twice, so the restored fragment must
            // itself keep its tour id for the next save.
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
            a = Robolectric.buildActivity(MainArchive.class).setup(state).get();
        }
        View page = a.getSupportFragmentManager().findFragmentByTag("singlefragment").getView();
        StandIn.await(() -> shown(page, R.id.re136) == View.VISIBLE);
        assertEquals("تور کیش ۳ شب هتل ترنج", text(page, R.id.textshartitr));
    }

    @Test
    public void theBannerRowOpensItsTour() throws Exception {
        MainArchive a = archive("1");
        ListView tours = a.findViewById(R.id.listabc);
        StandIn.await(() -> count(tours) == 13);
        // The banner row is tapped like any other row and passes its tour id, 104, as idpage.
        tours.performItemClick(tours.getAdapter().getView(10, null, tours), 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("singlefragment");
        assertEquals("104", page.getArguments().getString("idpage"));
    }
}
