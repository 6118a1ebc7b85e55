/*
 * Shows the user's saved favorite tours and hotels. onCreate reads favorite ids from the local
 * UserDbHelper database, joins them with commas onto two query URLs, and sends each one through
 * the app's shared Volley queue. The parsed responses fill two ListViews, and two header layouts
 * switch which list is visible. Tapping a row adds a detail fragment under the "favtur" back-stack
 * name, and onBackPressed re-enables the lists and pops that stack. A right-side drawer leads to
 * other screens, and an offline state, checked in onCreate and through the listener set in
 * onResume, shows a dialog that cannot be dismissed.
 */
package favlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;
import archivelist.SingleTourFragment;
import archivelist.UserDbHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import hotel.safarayabi.hotelarchive.HotelDetailFragment;
import hotel.safarayabi.hotelarchive.HotelRowAdapter;
import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainFav extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Hidden in onCreate and again on every back press; no code in this class shows it.
     */
    FloatingActionButton fab;
    private DrawerLayout drawerLayout;

    private ListView tourList;
    private ListView rightDrawerList;
    private ListView hotelList;
    /**
     * Restored from the "idtour22" saved-state key, which onSaveInstanceState fills with the whole
     * favUrl query string rather than a single tour id; nothing else in this class reads it.
     */
    public String tourId;

    UserDbHelper dbHelper;
    private Toolbar toolbar;
    /**
     * Cancelled in onPause when non-null.
     */
    StringRequest request;

    /**
     * Base tour query that onCreate extends with every favorite tour id followed by a comma; for
     * example, ids 12 and 40 give the base plus "12,40,", trailing comma included.
     */
    String favUrl = "http://www.travelsearch" +
            ".example/json/?fav=";
    /**
     * Base hotel query, extended the same way from the favorite hotel ids in onCreate.
     */
    String favHotelUrl = "http://www.travelsearch.example/json/?favh=";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only a lost connection has a visible effect, since showConnectionDialog does nothing
        // when isConnected is true.
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // Undoes what a row tap changed: item clicks disable both lists so a second detail
        // fragment cannot be added, and back turns them on again before any fragment is popped.
        fab.hide();
        tourList.setEnabled(true);
        hotelList.setEnabled(true);
        ((TextView) findViewById(R.id.texttoolbar)).setText("علاقمندی ها");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("favtur") != null) {
            // Runs only when a fragment with the tag "favtur" exists; with flags 0 the manager
            // pops the states above the newest "favtur" entry but keeps that entry.
            fragmentManager.popBackStack("favtur", 0);
        }


        // While the drawer is open, back only closes it; the default handling, which pops a
        // back-stack fragment or finishes the activity, runs only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_fav);
        // The dialog appears over the screen when offline, but onCreate keeps going and still
        // sends the network requests below.
        checkConnectivity();


        ((TextView) findViewById(R.id.texttoolbar)).setText("علاقمندی ها");
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The home button is routed to onBackPressed by onOptionsItemSelected, so this arrow
        // behaves like the back key.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        //fab
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.hide();


        //list
        tourList = (ListView) findViewById(R.id.listabc);
        //hotel list
        hotelList = (ListView) findViewById(R.id.listhotel);
        //text shown when there are no fav tours or hotels.
        final TextView noFavTourText = (TextView) findViewById(R.id.textnoalaghe);
        final TextView noFavHotelText = (TextView) findViewById(R.id.textnoalaghehotel);

        //db helper creating
        dbHelper = new UserDbHelper(this);

        // For both cursors, column 0 is read as the id that gets sent to the server.
        Cursor cursor = dbHelper.getFavs();
        Cursor cursorHotel = dbHelper.getFavHotels();
        //retrieving fav tours id.
        StringBuffer favIds = new StringBuffer();
        StringBuffer favHotelIds = new StringBuffer();
        // The tour block runs first and the hotel block second, so the hotel block's visibility
        // settings are the ones that remain. For example, tours present and hotels empty ends with
        // only the no-hotel text shown, although the tour request is still sent.
        if (cursor.getCount() == 0) {
            noFavTourText.setVisibility(View.VISIBLE);
            noFavHotelText.setVisibility(View.GONE);
            tourList.setVisibility(View.GONE);
            hotelList.setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
        } else if (!(cursor.getCount() == 0)) {
            while (cursor.moveToNext()) {
                // Every id is followed by a comma, so ids 5 and 9 become "5,9,".
                favIds.append(cursor.getString(0) + ",");
            }
            final String allFav = favIds.toString();
            //visibility
            noFavTourText.setVisibility(View.GONE);
            noFavHotelText.setVisibility(View.GONE);
            tourList.setVisibility(View.VISIBLE);
            hotelList.setVisibility(View.GONE);

            // The field is rebuilt whenever the activity is recreated, so the ids are appended
            // only once per instance.
            favUrl = favUrl + allFav;
            //requesting tour details
            requestTours();
        }

        // With favorite hotels present, the hotel list is the one left visible, and tours appear
        // only after the tour header is tapped.
        if (cursorHotel.getCount() == 0) {
            noFavTourText.setVisibility(View.GONE);
            noFavHotelText.setVisibility(View.VISIBLE);
            tourList.setVisibility(View.GONE);
            hotelList.setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
        } else if (!(cursorHotel.getCount() == 0)) {
            while (cursorHotel.moveToNext()) {
                favHotelIds.append(cursorHotel.getString(0) + ",");
            }
            final String allHotelFav = favHotelIds.toString();
            //visibility
            noFavTourText.setVisibility(View.GONE);
            noFavHotelText.setVisibility(View.GONE);
            tourList.setVisibility(View.GONE);
            hotelList.setVisibility(View.VISIBLE);

            favHotelUrl = favHotelUrl + allHotelFav;
            //requesting hotel details
            requestHotels();

        }
        //db close
        cursor.close();
        cursorHotel.close();
        // The cursors are read completely before being closed. The click listeners below query
        // dbHelper again later.
        dbHelper.close();

        if (savedInstanceState != null) {
            // Reads back the value stored by onSaveInstanceState under the same key.
            tourId = savedInstanceState.getString("idtour22");

        }


        // hotel laye and tour layaye
        final LinearLayout turLayout = (LinearLayout) findViewById(R.id.turlaye);
        final LinearLayout hotelLayout = (LinearLayout) findViewById(R.id.hotellaye);


        assert hotelLayout != null;
        // The database is queried again on each tap, so the empty check follows the current
        // favorites rather than the counts from onCreate. The tapped header gets the highlight
        // background and the other one loses it.
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursorHotel = dbHelper.getFavHotels();

                // check that if the db is empty or not.
                if (cursorHotel.getCount() == 0) {
                    noFavHotelText.setVisibility(View.VISIBLE);
                    hotelList.setVisibility(View.GONE);

                }
                tourList.setVisibility(View.GONE);
                noFavTourText.setVisibility(View.GONE);
                // The hotel list is shown only when at least one favorite hotel exists; otherwise
                // the no-hotel text set above stays visible.
                if (cursorHotel.getCount() != 0) hotelList.setVisibility(View.VISIBLE);
                tourList.setVisibility(View.GONE);
                cursorHotel.close();

                hotelLayout.setBackgroundResource(R.drawable.archive_box_chidemant);
                turLayout.setBackground(null);

            }
        });
        assert turLayout != null;
        // Tapping this header also installs the tour row click listener, so tour rows open details
        // only after this header has been tapped at least once.
        turLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor = dbHelper.getFavs();
                if (cursor.getCount() == 0) {
                    noFavTourText.setVisibility(View.VISIBLE);
                    tourList.setVisibility(View.GONE);

                }
                hotelList.setVisibility(View.GONE);
                noFavHotelText.setVisibility(View.GONE);
                hotelList.setVisibility(View.GONE);
                if (cursor.getCount() != 0) tourList.setVisibility(View.VISIBLE);
                cursor.close();


                turLayout.setBackgroundResource(R.drawable.archive_box_chidemant);
                hotelLayout.setBackground(null);
                // Each header tap sets a new listener that replaces the previous one, so repeated
                // taps do not stack up handlers.
                tourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stays disabled until onBackPressed turns the list back on, which blocks
                        // a second detail fragment from being added on top.
                        tourList.setEnabled(false);

                        // The tour id comes from the row's hidden idsingle TextView rather than
                        // from the position, so this depends on the row adapter filling that view.
                        TextView valueTV = (TextView) view.findViewById(R.id.idsingle);
                        String valueString = valueTV.getText().toString();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        SingleTourFragment singleTourFragment = new SingleTourFragment();
                        Bundle args = new Bundle();
                        args.putString("idpage", valueString);
                        // The fragment is added over content_frame, not replaced, under the tag
                        // "singlefragment" and the back-stack name "favtur", so back removes it.
                        singleTourFragment.setArguments(args);
                        //fragment transaction
                        fragmentManager.beginTransaction().add(R.id.content_frame, singleTourFragment, "singlefragment").addToBackStack("favtur").commit();


                    }
                });
            }
        });


        //drawer navigation
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);


        // The order of these items defines the positions that navigateTo switches on, from 0 to 8.
        rightDrawerList = (ListView) findViewById(R.id.right_drawer);
        List<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        drawerItems.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        drawerItems.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        drawerItems.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        drawerItems.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        drawerItems.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        drawerItems.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        drawerItems.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        drawerItems.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));


        rightDrawerList.setAdapter(new TextImageAdapter(this, drawerItems));
        rightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateTo(position);
            }

        });
        //hotel list click event
        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same guard as the tour list: it is disabled until back is pressed.
                hotelList.setEnabled(false);
                TextView valueTV = (TextView) view.findViewById(R.id.idsingle);
                String valueString = valueTV.getText().toString();
                FragmentManager fragmentManager = getSupportFragmentManager();
                HotelDetailFragment hotelDetailFragment = new HotelDetailFragment();
                Bundle args = new Bundle();
                args.putString("idpage", valueString);
                // The hotel detail fragment is added without a tag but under the same "favtur"
                // back-stack name, so one back press removes it the same way.
                hotelDetailFragment.setArguments(args);
                //fragment transaction
                fragmentManager.beginTransaction().add(R.id.content_frame, hotelDetailFragment).addToBackStack("favtur").commit();


            }
        });

        ((ImageView) findViewById(R.id.shareicon)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.favstar)).setVisibility(View.GONE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu; its action_settings item opens the drawer.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case calls onBackPressed but still returns false, so only the drawer item
        // reports the event as handled.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_settings:
                drawerLayout.openDrawer(Gravity.RIGHT);
                handled = true;
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return handled;

    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        // Only the request field is cancelled here; the tour and hotel requests are sent without
        // being stored in it.
        if (request != null) {
            request.cancel();
        }

    }


    /**
     * The dialog is built only when offline and cannot be cancelled, so the user must pick a
     * button. Exit finishes the activity. Retry finishes it and starts the same intent again,
     * which reruns onCreate together with its connectivity check and database reads.
     */
    private void showConnectionDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("اتصال به اینترنت برقرار نیست ");
            builder.setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }

            });
            builder.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(getIntent());
                }
            });

            builder.setCancelable(false);
            builder.show();
        }
    }


    /**
     * Positions 0 to 7 start their screen and then finish this one, so it does not stay on the
     * stack. Position 4 restarts this same screen, which reloads the favorites. Position 8 keeps
     * this screen open, and positions above 8 only close the drawer.
     */
    private void navigateTo(int position) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(MainFav.this, MainArchiveiran.class);
                startActivity(intent);
                finish();
                break;
            case 1:
                intent = new Intent(MainFav.this, MainExpended.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                intent = new Intent(MainFav.this, MainArchivelast.class);
                startActivity(intent);
                finish();
                break;
            case 3:
                intent = new Intent(MainFav.this, MainExpendedhotel.class);
                startActivity(intent);
                finish();
                break;
            case 4:
                intent = new Intent(MainFav.this, MainFav.class);
                startActivity(intent);
                finish();
                break;
            case 5:
                intent = new Intent(MainFav.this, Darkhast.class);
                startActivity(intent);
                finish();
                break;

            case 6:
                intent = new Intent(MainFav.this, rahnama.class);
                startActivity(intent);
                finish();
                break;

            case 7:
                intent = new Intent(MainFav.this, Tamas.class);
                startActivity(intent);
                finish();
                break;

            case 8:

                // The store page is opened only when HomePage reports that package as installed;
                // otherwise a toast is shown and no intent is sent.
                if (HomePage.isPackageInstalled("com.farsitel.bazaar", this)) {

                    intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=" + "com.example" +
                            ".travelapp"));
                    // Setting the package sends the intent straight to that app, with no app
                    // chooser shown.
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);


                } else {
                    Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست",
                            Toast.LENGTH_LONG).show();

                }

        }
        // close the drawer
        drawerLayout.closeDrawer(Gravity.RIGHT);


    }

    /**
     * The parser leaves its results in static fields that are read only after parseJson runs, so
     * parsing must finish before the adapter is built, and a later parse replaces the lists.
     */
    private void loadTours(String response) {
        ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
        // The spinner is hidden here and again in the response callback, so it is gone whichever
        // path runs first.
        ArchiveJsonParser archive = new ArchiveJsonParser(response);
        archive.parseJson();

        ArchiveRowAdapter adapter = new ArchiveRowAdapter(this,
                ArchiveJsonParser.titles, ArchiveJsonParser.ids,
                ArchiveJsonParser.nights, ArchiveJsonParser.hotels,
                ArchiveJsonParser.agencies, ArchiveJsonParser.prices);
        tourList.setAdapter(adapter);

    }

    /**
     * Works like loadTours, using the hotel parser's static lists and the hotel row adapter.
     */
    private void loadHotels(String response) {
        ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
        HotelJsonParser hotelJsonParser = new HotelJsonParser(response);
        hotelJsonParser.parseJson();

        HotelRowAdapter hotelRowAdapter = new HotelRowAdapter(this, HotelJsonParser.titles,
                HotelJsonParser.ids, HotelJsonParser.englishTitles,
                HotelJsonParser.scores, HotelJsonParser.images,
                HotelJsonParser.stars);
        hotelList.setAdapter(hotelRowAdapter);

    }

    /**
     * Sends a Volley GET for favUrl, so it must run after onCreate has appended the ids. Volley
     * delivers both callbacks on the main thread, which lets them change views directly.
     */
    private void requestTours() {
        StringRequest tourRequest =
                new StringRequest(
                        favUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loadTours(response);
                                ((ProgressBar) findViewById(R.id.loading_spinner))
                                        .setVisibility(View.GONE);


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
                                // The monghazilaye2 layout is shown on failure and acts as a retry
                                // button for the whole screen.
                                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.monghazilaye2);
                                relativeLayout.setVisibility(View.VISIBLE);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The restart reuses the launching intent, so the new
                                        // instance reads the database again and rebuilds both
                                        // query URLs.
                                        Intent intent = getIntent();
                                        // Transitions are suppressed both before finish and after
                                        // it, and the intent flag also suppresses the animation,
                                        // so the restart shows no transition.
                                        overridePendingTransition(0, 0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
                );

        // The app's shared request queue takes it, and this request is not stored in the
        // request field.
        MyApplication.getInstance().getRequestQueue().add(tourRequest);
    }

    /**
     * Works like requestTours, for favHotelUrl, parsing into the hotel list; an error shows the
     * same retry layout.
     */
    private void requestHotels() {
        StringRequest hotelRequest =
                new StringRequest(
                        favHotelUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loadHotels(response);
                                ((ProgressBar) findViewById(R.id.loading_spinner))
                                        .setVisibility(View.GONE);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
                                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.monghazilaye2);
                                relativeLayout.setVisibility(View.VISIBLE);
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = getIntent();
                                        overridePendingTransition(0, 0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        finish();
                                        overridePendingTransition(0, 0);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                );

        // Each call queues a new request; nothing here removes duplicates.
        MyApplication.getInstance().getRequestQueue().add(hotelRequest);
    }

    private void checkConnectivity() {
        // Reads the current network state once, through ConnectivityReceiver's static check.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }


    @Override
    protected void onResume() {
        // Registering here and clearing in onPause means only the screen in front receives
        // connectivity changes.
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole tour query, including the appended ids, under the key that onCreate
        // reads back into tourId.
        outState.putString("idtour22", favUrl);
        super.onSaveInstanceState(outState);
    }


}
