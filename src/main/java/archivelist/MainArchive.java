/*
 * Shows a list of tours fetched from a web service for one category, with a side panel of filter
 * sections, a sort spinner, and a right-hand navigation drawer that leads to other screens.
 * onCreate builds requestUrl from category ids stored in a local database, then sends three GET
 * requests to that same URL. loadTours fills the tour list from the "tur" array. loadFilters fills
 * the seven filter lists and then chains another loadSortOptions, which reads the "filter" array
 * to store sort URLs and hide filter sections. Tapping a filter row or choosing a sort entry
 * replaces requestUrl with a URL taken from the server's own data and repeats the loads, so
 * requestUrl is the one piece of state all loaders share. Tapping a tour shows SingleTourFragment
 * over the hidden list, and onBackPressed restores the list.
 */
package archivelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;
import com.tapstream.sdk.Tapstream;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.tapstream.sdk.Event;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Main activity for displaying tour archive list with filtering and sorting options.
 */
public class MainArchive extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    // UI components
    private DrawerLayout navDrawer;
    /**
     * Set as the support action bar in onCreate; its home arrow reaches onBackPressed through
     * onOptionsItemSelected.
     */
    private Toolbar toolbar;
    private ListView navList;
    /**
     * Supplies the category ids that form the first request URL in onCreate, and records in
     * showSortTip that the tip sequence was completed.
     */
    UserDbHelper tourDatabase;
    private ArrayList<String> tempList;
    private DrawerLayout drawerLayout;
    /**
     * The filter panel inside drawerLayout. The filter title and icon open it, and every filter
     * pick closes it again.
     */
    private View drawerPanel;
    Spinner sortSpinner;
    FloatingActionButton fab;

    // Filter expandable layouts
    ExpandableLayout layoutAjans, layoutStar, layoutShahr, layoutTarikh,
            layoutGhaza, layoutHavapeymaei, layoutModat;

    // Filter list views
    private ListView tourList;
    /**
     * Holds the "filter" array from the latest loadSortOptions response, which is passed straight
     * on to applyFilterSettings.
     */
    private JSONArray filterArray;
    private ListView filterList;
    private ListView shahrFilterList;
    private ListView havapeymaeiFilterList;
    private ListView ghazaFilterList;
    private ListView modatFilterList;
    private ListView tarikhFilterList;
    private ListView ajansFilterList;

    // API base URL and request components
    String baseUrl = "http://www.tourfinder.example/json/?cat=";
    /**
     * Assigned from the "tur" key in loadTours. Because getJSONArray is called here, a response
     * without a usable "tur" array takes the catch branch.
     */
    private JSONArray tourArray;
    StringRequest pendingRequest;
    /**
     * Shared by all three loaders, each of which reads it when it is called. Changing it and then
     * calling loadTours and loadFilters refetches everything for the new URL. It is set from
     * baseUrl plus the category ids, from a filter row's URL, or from one of the sort URLs.
     */
    String requestUrl;

    // Filter state variables
    public String sortOption1, sortOption3, sortOption6, sortOption5;
    /**
     * Filled from the "filter" object. A value of 0 hides the matching filter section, and showAll
     * set to 0 hides every section at once.
     */
    public int showAll, showStar, showFood, showModat, showShahr, showSherkat, showSherkatDup, showAjans;
    /**
     * Static, so it is shared by every instance of this activity and can be read from other
     * classes. It is overwritten each time applyFilterSettings parses an object.
     */
    public static String filterMax, filterMaxAlt, filterMin, filterMinAlt;
    public String title;

    // Database instances
    UserDbHelper hintDatabase;

    /**
     * Opens selected section based on drawer position
     */
    private void openSection(int position) {
        // The cases follow the order in which drawerItems are added in onCreate, positions 0 to 8.
        // Every case except 8 starts its screen and finishes this one, so going back from the new
        // screen does not return here.
        switch (position) {
            case 0: // Domestic Tours
                startActivity(new Intent(this, MainArchiveiran.class));
                finish();
                break;
            case 1: // Foreign Tours
                startActivity(new Intent(this, MainExpended.class));
                finish();
                break;
            case 2: // Last-minute Tours
                startActivity(new Intent(this, MainArchivelast.class));
                finish();
                break;
            case 3: // Hotels
                startActivity(new Intent(this, MainExpendedhotel.class));
                finish();
                break;
            case 4: // Favorites
                startActivity(new Intent(this, MainFav.class));
                finish();
                break;
            case 5: // Cooperation Requests
                startActivity(new Intent(this, Darkhast.class));
                finish();
                break;
            case 6: // How to Use
                startActivity(new Intent(this, rahnama.class));
                finish();
                break;
            case 7: // Contact Us
                startActivity(new Intent(this, Tamas.class));
                finish();
                break;
            case 8: // Rate App
                // The rating entry opens the store's details page only when
                // HomePage.isPackageInstalled reports that store's package as installed; otherwise
                // it shows a long toast. This activity stays open in both cases.
                if (HomePage.isPackageInstalled("com.farsitel.bazaar", this)) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Runs after every case, including those that already called finish(). It closes the right
        // navigation drawer if it is open.
        if (navDrawer.isDrawerOpen(Gravity.RIGHT)) {
            navDrawer.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Parses JSON response and displays tours in list view
     */
    private void showTours(String response) throws JSONException {
        // parse() fills ArchiveJsonParser's static lists, which the next statement reads by class
        // name, so parsing must come first.
        ArchiveJsonParser parser = new ArchiveJsonParser(response);
        parser.parse();
        // The adapter receives ten parallel lists; the entries at the same index across them
        // describe one tour row.
        ArchiveListAdapter adapter = new ArchiveListAdapter(
                this, ArchiveJsonParser.titles, ArchiveJsonParser.rankings,
                ArchiveJsonParser.evaluations, ArchiveJsonParser.agencies,
                ArchiveJsonParser.durations, ArchiveJsonParser.prices,
                ArchiveJsonParser.pageIds, ArchiveJsonParser.hotels,
                ArchiveJsonParser.bannerUrls, ArchiveJsonParser.bannerImages);
        // Setting a new adapter replaces the whole list on every load rather than adding to it, so
        // a filter or sort reload shows only the new results.
        tourList.setAdapter(adapter);
    }

    /**
     * Applies filter settings from JSON response
     */
    private void applyFilterSettings(JSONArray filterResponse) {
        // Every object overwrites the same fields, so the last object wins. A JSONException stops
        // only the current object: fields assigned before the failing key keep their new values,
        // and later ones keep their old values. For example, if a second object lacks "sort5",
        // sortOption1, 3 and 6 come from that second object, while sortOption5 and all the show
        // flags stay as the first object set them.
        for (int i = 0; i < filterResponse.length(); i++) {
            try {
                JSONObject filterObj = filterResponse.getJSONObject(i);
                sortOption1 = filterObj.getString("sort1");
                sortOption3 = filterObj.getString("sort3");
                sortOption6 = filterObj.getString("sort6");
                sortOption5 = filterObj.getString("sort5");
                showAll = filterObj.getInt("showall");
                showStar = filterObj.getInt("show-star");
                showFood = filterObj.getInt("show-food");
                showModat = filterObj.getInt("show-mod");
                showShahr = filterObj.getInt("show-shahr");
                showSherkat = filterObj.getInt("show-sherkat");
                showAjans = filterObj.getInt("show-ajans");
                showSherkatDup = filterObj.getInt("show-sherkat");
                filterMax = filterObj.getString("fi-max");
                filterMaxAlt = filterObj.getString("fi-max1");
                filterMin = filterObj.getString("fi-min");
                filterMinAlt = filterObj.getString("fi-min1");
                title = filterObj.getString("onvan");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The toolbar title comes from "onvan" of the last object parsed. onBackPressed later
        // restores this same value after a detail view.
        TextView toolbarTitle = (TextView) findViewById(R.id.texttoolbar);
        toolbarTitle.setText(title);

        // Hide filters if needed
        if (showAll == 0) {
            // When showAll is 0, all seven sections are hidden and the nofiltter text is shown in
            // their place.
            assert layoutHavapeymaei != null;
            layoutHavapeymaei.setVisibility(View.GONE);
            assert layoutAjans != null;
            layoutAjans.setVisibility(View.GONE);
            assert layoutGhaza != null;
            layoutGhaza.setVisibility(View.GONE);
            assert layoutModat != null;
            layoutModat.setVisibility(View.GONE);
            assert layoutTarikh != null;
            layoutTarikh.setVisibility(View.GONE);
            assert layoutStar != null;
            layoutStar.setVisibility(View.GONE);
            assert layoutShahr != null;
            layoutShahr.setVisibility(View.GONE);
            TextView nofiltter = (TextView) findViewById(R.id.nofiltter);
            assert nofiltter != null;
            nofiltter.setVisibility(View.VISIBLE);
        }
        // When showAll is 1, each section is hidden only when its own flag is 0; any other showAll
        // value changes nothing. No code in this class makes a section visible again, so a section
        // hidden once stays hidden through later reloads.
        if (showAll == 1) {
            if (showAjans == 0) {
                layoutAjans.setVisibility(View.GONE);
            }
            // The showSherkat flag controls the havapeymaei section.
            if (showSherkat == 0) {
                layoutHavapeymaei.setVisibility(View.GONE);
            }
            if (showFood == 0) {
                layoutGhaza.setVisibility(View.GONE);
            }
            if (showModat == 0) {
                layoutModat.setVisibility(View.GONE);
            }
            if (showSherkatDup == 0) {
                layoutTarikh.setVisibility(View.GONE);
            }
            if (showStar == 0) {
                layoutStar.setVisibility(View.GONE);
            }
            if (showShahr == 0) {
                layoutShahr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses and displays all filter lists from JSON response
     */
    private void showFilterLists(String response) {
        // Parse and show star ratings filter
        FilterJsonParser starParser = new FilterJsonParser(response);
        // Each FilterJsonParser method refills the same static texts, urls and selectFlags. For
        // that reason each adapter is built immediately after its own parse, while those fields
        // still hold that section's output.
        starParser.parseStars();
        FilterListAdapter starAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        // The star section is bound to filterList; the other sections below each go to the list
        // view named after them.
        filterList.setAdapter(starAdapter);

        // Parse and show companies filter
        FilterJsonParser companyParser = new FilterJsonParser(response);
        companyParser.parseCompanies();
        FilterListAdapter companyAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        havapeymaeiFilterList.setAdapter(companyAdapter);

        // Parse and show cities filter
        FilterJsonParser cityParser = new FilterJsonParser(response);
        cityParser.parseShahr();
        FilterListAdapter cityAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        shahrFilterList.setAdapter(cityAdapter);

        // Parse and show trip duration filter
        FilterJsonParser modParser = new FilterJsonParser(response);
        modParser.parseMod();
        FilterListAdapter modAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        modatFilterList.setAdapter(modAdapter);

        // Parse and show food filter
        FilterJsonParser foodParser = new FilterJsonParser(response);
        foodParser.parseFood();
        FilterListAdapter foodAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        ghazaFilterList.setAdapter(foodAdapter);

        // Parse and show dates filter
        FilterJsonParser dateParser = new FilterJsonParser(response);
        dateParser.parseTarikh();
        FilterListAdapter dateAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        tarikhFilterList.setAdapter(dateAdapter);

        // Parse and show agencies filter
        FilterJsonParser agencyParser = new FilterJsonParser(response);
        agencyParser.parseAjans();
        FilterListAdapter agencyAdapter = new FilterListAdapter(this,
                FilterJsonParser.texts, FilterJsonParser.urls, FilterJsonParser.selectFlags);
        ajansFilterList.setAdapter(agencyAdapter);

        // Every filter load ends here, so a filter pick or a sort change sends three requests to
        // requestUrl in total: one for tours, one for filters and one for sort options.
        loadSortOptions();
    }

    /**
     * Shows connection status dialog and handles connection loss
     */
    private void showConnectionDialog(boolean isConnected) {
        // Only the disconnected case does anything. A true value leaves any dialog that is already
        // open in place.
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("اتصال به اینترنت برقرار نیست ");
            builder.setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainArchive.this.finish();
                }
            });
            // Retry finishes the activity and starts it again with the same intent, so onCreate
            // runs from the beginning, including the connectivity check and the loads.
            builder.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainArchive.this.finish();
                    startActivity(getIntent());
                }
            });
            // The dialog cannot be cancelled, so the back key or a tap outside does not dismiss
            // it; the user must pick exit or retry.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Loads tour list from API
     */
    private void loadTours() {
        // Sends a GET to the current requestUrl. Volley delivers both listeners on the main
        // thread, which is why they can change views directly.
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // getJSONArray throws when "tur" is missing or is not an array. Such a
                            // response goes to the catch branch, which shows the no-tour message.
                            tourArray = jsonResponse.getJSONArray("tur");
                            String tourData = jsonResponse.isNull("tur") ? null : jsonResponse.getString("tur");
                            // The list is made visible before its adapter is set. showTours parses
                            // the whole response string again rather than using tourArray.
                            if (tourData != null) {
                                ((ListView) findViewById(R.id.listabc)).setVisibility(View.VISIBLE);
                                showTours(response);
                            }

                            // A successful parse hides the loading spinner and the no-tour
                            // message.
                            ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                            spinner.setVisibility(View.GONE);
                            TextView turMessage = (TextView) findViewById(R.id.turnadrim);
                            turMessage.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            // Covers any parse failure, including one thrown from showTours.
                            // INVISIBLE hides the list but keeps its space in the layout, and
                            // turnadrim is shown in its place.
                            e.printStackTrace();
                            ListView tourList = (ListView) findViewById(R.id.listabc);
                            tourList.setVisibility(View.INVISIBLE);
                            ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                            spinner.setVisibility(View.GONE);
                            TextView turMessage = (TextView) findViewById(R.id.turnadrim);
                            turMessage.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure turns off the spinner, hides the list and
                        // shows the monghazilaye2 panel.
                        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                        spinner.setVisibility(View.GONE);
                        ListView tourList = (ListView) findViewById(R.id.listabc);
                        tourList.setVisibility(View.INVISIBLE);
                        RelativeLayout noConnection = (RelativeLayout) findViewById(R.id.monghazilaye2);
                        noConnection.setVisibility(View.VISIBLE);
                        // Tapping the panel restarts the activity with the same intent.
                        // overridePendingTransition(0, 0) around finish(), together with the
                        // no-animation flag, keeps the restart free of a visible transition.
                        noConnection.setOnClickListener(new View.OnClickListener() {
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
                });
        // A new RequestQueue is created on every call rather than reused.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Loads filter options from API
     */
    private void loadFilters() {
        // Uses the same URL as loadTours, but this response is read for the seven filter sections.
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // showFilterLists fills all seven filter lists and then starts
                        // loadSortOptions.
                        showFilterLists(response);
                        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                        spinner.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                        spinner.setVisibility(View.GONE);
                        ListView tourList = (ListView) findViewById(R.id.listabc);
                        tourList.setVisibility(View.INVISIBLE);
                        RelativeLayout noConnection = (RelativeLayout) findViewById(R.id.monghazilaye2);
                        noConnection.setVisibility(View.VISIBLE);
                        noConnection.setOnClickListener(new View.OnClickListener() {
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
                });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Loads sort options from API
     */
    private void loadSortOptions() {
        // The third request to requestUrl. Only the "filter" array of its response is used.
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // A response without "filter" throws here, and applyFilterSettings is
                            // skipped. The earlier sort URLs, flags and title are then kept.
                            filterArray = jsonResponse.getJSONArray("filter");
                            applyFilterSettings(filterArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try block, so the spinner is hidden even when parsing
                        // fails.
                        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                        spinner.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressBar spinner = (ProgressBar) findViewById(R.id.loading_spinner);
                        spinner.setVisibility(View.GONE);
                        ListView tourList = (ListView) findViewById(R.id.listabc);
                        tourList.setVisibility(View.INVISIBLE);
                        RelativeLayout noConnection = (RelativeLayout) findViewById(R.id.monghazilaye2);
                        noConnection.setVisibility(View.VISIBLE);
                        noConnection.setOnClickListener(new View.OnClickListener() {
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
                });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Checks network connectivity status
     */
    private void checkConnection() {
        // Reads ConnectivityReceiver's state once at startup. Later changes arrive through
        // onConnectivityChanged while the activity is resumed.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that inflated text views use its configured
        // font. This has to happen in attachBaseContext, before any views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Called through the listener that onResume registers. A loss of connection while the
        // screen is resumed shows the blocking dialog.
        showConnectionDialog(isConnected);
    }

    public void showSearchTip() {
        SpannableString spanString = new SpannableString(
                "برای نمایش لیست تورها به صورت هدفمند, در این قسمت می توانید محدود سازی تورها را انجام دهید");

        // Highlights the filter control R.id.gh. The tip cannot be cancelled, so the user must tap
        // its target, and that tap leads to the sort tip.
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.gh), "محدود سازی", spanString)
                        .outerCircleColor(R.color.narengi)
                        .drawShadow(false)
                        .cancelable(false)
                        .titleTextSize(20)
                        .descriptionTextSize(15)
                        .titleTextColor(R.color.sefid)
                        .descriptionTextColor(R.color.sefid)
                        .textTypeface(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"))
                        .tintTarget(false)
                        .transparentTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // Chains the second tip, so the two tips always appear in this order.
                        showSortTip();
                    }
                });
    }

    public void showSortTip() {
        SpannableString spanString = new SpannableString(
                "لیست تورها را طبق نیاز خود مرتب کنید");

        // Highlights R.id.ch, the sort row that opens the spinner.
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.ch), "مرتب سازی", spanString)
                        .outerCircleColor(R.color.actionbar_background)
                        .drawShadow(false)
                        .cancelable(false)
                        .titleTextSize(20)
                        .descriptionTextSize(15)
                        .titleTextColor(R.color.sefid)
                        .descriptionTextColor(R.color.sefid)
                        .textTypeface(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"))
                        .tintTarget(false)
                        .transparentTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // Inserting "1" marks the tip sequence as done. onCreate shows the tips
                        // only when getArchives returns no rows, so later launches skip them. If
                        // the user leaves before tapping both targets, nothing is stored and the
                        // tips appear again on the next launch.
                        SQLiteDatabase db = tourDatabase.getWritableDatabase();
                        tourDatabase.insertArchive("1");
                        db.close();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Undoes the changes made when a tour was opened: the list becomes visible and enabled
        // again, and the toolbar title is restored.
        tourList.setVisibility(View.VISIBLE);
        fab.hide();
        tourList.setEnabled(true);
        ((TextView) findViewById(R.id.texttoolbar)).setText(title);

        if (getSupportFragmentManager().findFragmentByTag("singletur") != null) {
            getSupportFragmentManager().popBackStack("singletur", 0);
        }
        if (getSupportFragmentManager().findFragmentByTag("singletur2") != null) {
            getSupportFragmentManager().popBackStack("singletur2", 0);
        }

        // An open navigation drawer takes priority: back only closes it. Otherwise the default
        // back handling runs.
        if (navDrawer.isDrawerOpen(Gravity.RIGHT)) {
            navDrawer.closeDrawer(Gravity.RIGHT);
        }

        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_main);

        // The check runs first. An offline start shows the dialog, but the rest of onCreate still
        // runs and the requests are still sent.
        checkConnection();

        // Initialize database and get category IDs
        tourDatabase = new UserDbHelper(this);
        // An empty cursor means no category is stored. A short toast is shown, requestUrl stays
        // unset and no event is fired.
        Cursor cursor = tourDatabase.getCatIds();
        if (cursor.getCount() == 0) {
            Toast.makeText(this, " خطا در دریافت اطلاعات ", Toast.LENGTH_SHORT).show();
        } else {
            // The first column of each row is appended with no separator. For example, rows "3"
            // and "15" produce "315", which is then added to baseUrl.
            StringBuffer buffer = new StringBuffer();
            while (cursor.moveToNext()) {
                buffer.append(cursor.getString(0));
            }
            String catIds = buffer.toString();
            requestUrl = baseUrl + catIds;
            // Fires a Tapstream event named with the joined category id string.
            Event event = new Event(catIds, false);
            Tapstream.getInstance().fireEvent(event);
        }
        cursor.close();

        // Check if search tip has been shown before
        hintDatabase = new UserDbHelper(this);
        // A second helper of the same class. An empty getArchives result means the tip sequence
        // has not been completed yet.
        Cursor hintCursor = hintDatabase.getArchives();
        if (hintCursor.getCount() == 0) {
            showSearchTip();
        }
        hintCursor.close();

        // Initialize FAB and toolbar
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button is hidden at startup and again on back; no code in this class shows it.
        fab.hide();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the back_arow indicator; tapping it reaches onBackPressed through
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();

        // Initialize navigation drawer
        tempList = new ArrayList<String>();
        // navDrawer (R.id.dl) is the right-side navigation drawer. It is a different layout from
        // drawerLayout (R.id.drawer_layout), which holds the filter panel.
        navDrawer = (DrawerLayout) findViewById(R.id.dl);
        navList = (ListView) findViewById(R.id.right_drawer);
        List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
        // The order of these items must match the case numbers in openSection. Inserting or
        // reordering an item changes which screen each row opens.
        drawerItems.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        drawerItems.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        drawerItems.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        drawerItems.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        drawerItems.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        drawerItems.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        drawerItems.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        drawerItems.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        drawerItems.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));

        TextImageAdapter adapter = new TextImageAdapter(this, drawerItems);
        navList.setAdapter(adapter);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                openSection(position);
            }
        });

        // Initialize tour list
        tourList = (ListView) findViewById(R.id.listabc);
        // Rows at positions 10, 20 and 30 are treated as possible banner rows; every other
        // position is handled as a plain tour.
        tourList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // For banner rows, urlbanner text of "0" means there is no link, so the row
                    // opens like an ordinary tour. Any other value is opened as an ACTION_VIEW
                    // URI.
                    case 10:
                        String bannerUrl = ((TextView) view.findViewById(R.id.urlbanner)).getText().toString();
                        if (!bannerUrl.equals("0")) {
                            Intent bannerIntent = new Intent(Intent.ACTION_VIEW);
                            bannerIntent.setData(Uri.parse(bannerUrl));
                            startActivity(bannerIntent);
                        } else {
                            // The list is disabled so that further taps are ignored while the
                            // detail fragment is showing; onBackPressed enables it again.
                            tourList.setEnabled(false);
                            String tourId = ((TextView) view.findViewById(R.id.idsingle)).getText().toString();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            Fragment fragment = new SingleTourFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("idpage", tourId);
                            fragment.setArguments(bundle);
                            // The tour id is read from the row's idsingle text and passed as
                            // "idpage". The fragment is added over content_frame with tag
                            // singlefragment and back-stack name singletur. Because it is added
                            // rather than replacing anything, the list stays underneath and is
                            // only hidden.
                            fragmentManager.beginTransaction()
                                    .add(R.id.content_frame, fragment, "singlefragment")
                                    .addToBackStack("singletur")
                                    .commit();
                            tourList.setVisibility(View.GONE);
                        }
                        break;
                    case 20:
                        String bannerUrl2 = ((TextView) view.findViewById(R.id.urlbanner)).getText().toString();
                        if (!bannerUrl2.equals("0")) {
                            Intent bannerIntent2 = new Intent(Intent.ACTION_VIEW);
                            bannerIntent2.setData(Uri.parse(bannerUrl2));
                            startActivity(bannerIntent2);
                        } else {
                            tourList.setEnabled(false);
                            String tourId = ((TextView) view.findViewById(R.id.idsingle)).getText().toString();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            Fragment fragment = new SingleTourFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("idpage", tourId);
                            fragment.setArguments(bundle);
                            fragmentManager.beginTransaction()
                                    .add(R.id.content_frame, fragment, "singlefragment")
                                    .addToBackStack("singletur")
                                    .commit();
                            tourList.setVisibility(View.GONE);
                        }
                        break;
                    case 30:
                        String bannerUrl3 = ((TextView) view.findViewById(R.id.urlbanner)).getText().toString();
                        if (!bannerUrl3.equals("0")) {
                            Intent bannerIntent3 = new Intent(Intent.ACTION_VIEW);
                            bannerIntent3.setData(Uri.parse(bannerUrl3));
                            startActivity(bannerIntent3);
                        } else {
                            tourList.setEnabled(false);
                            String tourId = ((TextView) view.findViewById(R.id.idsingle)).getText().toString();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            Fragment fragment = new SingleTourFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("idpage", tourId);
                            fragment.setArguments(bundle);
                            fragmentManager.beginTransaction()
                                    .add(R.id.content_frame, fragment, "singlefragment")
                                    .addToBackStack("singletur")
                                    .commit();
                            tourList.setVisibility(View.GONE);
                        }
                        break;
                    // Every other position opens the tour details directly, with the same steps as
                    // the non-link banner branch.
                    default:
                        tourList.setEnabled(false);
                        String tourId = ((TextView) view.findViewById(R.id.idsingle)).getText().toString();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Fragment fragment = new SingleTourFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("idpage", tourId);
                        fragment.setArguments(bundle);
                        fragmentManager.beginTransaction()
                                .add(R.id.content_frame, fragment, "singlefragment")
                                .addToBackStack("singletur")
                                .commit();
                        tourList.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Initialize filter lists
        filterList = (ListView) findViewById(R.id.listfilter);
        shahrFilterList = (ListView) findViewById(R.id.listfiltershahr);
        havapeymaeiFilterList = (ListView) findViewById(R.id.listfilterhavapeymaei);
        ghazaFilterList = (ListView) findViewById(R.id.listfilterghaza);
        modatFilterList = (ListView) findViewById(R.id.listfiltermodat);
        tarikhFilterList = (ListView) findViewById(R.id.listfiltertarikh);
        ajansFilterList = (ListView) findViewById(R.id.listfilterajans);

        // Set click listeners for filter lists
        ajansFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each filter row carries its target URL in the textfilterurl view. That URL
                // becomes the new requestUrl for both the tour and filter reloads. The six
                // listeners below follow the same steps.
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                // drawerLayout and drawerPanel are read when the click happens, by which point the
                // code further down in onCreate has assigned them.
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        shahrFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        havapeymaeiFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        ghazaFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        modatFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        tarikhFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String filterUrl = ((TextView) view.findViewById(R.id.textfilterurl)).getText().toString();
                requestUrl = filterUrl;
                loadTours();
                loadFilters();
                drawerLayout.closeDrawer(drawerPanel);
            }
        });

        // Initialize drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both the filter title text and the filter icon open the filter panel.
        TextView mahdudsazi = (TextView) findViewById(R.id.Text_mahdudsazi);
        drawerPanel = findViewById(R.id.drawer);
        assert mahdudsazi != null;
        mahdudsazi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerPanel);
            }
        });

        ImageView mahdudsazi2 = (ImageView) findViewById(R.id.imageViewmahdudsazi);
        assert mahdudsazi2 != null;
        mahdudsazi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerPanel);
            }
        });

        // Returning true consumes every touch on the panel, so taps on its empty areas do not
        // reach the list behind it.
        drawerPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Load initial data
        loadTours();
        // Three requests to the same requestUrl start together; the order in which their responses
        // arrive is not fixed.
        loadFilters();
        loadSortOptions();

        // Initialize expandable filter layouts
        layoutShahr = (ExpandableLayout) findViewById(R.id.firstshahr);
        // These lookups happen after the loads start. Response callbacks are posted to the main
        // thread, so they run only after onCreate returns, and by then applyFilterSettings finds
        // these fields assigned.
        layoutStar = (ExpandableLayout) findViewById(R.id.firststar);
        layoutTarikh = (ExpandableLayout) findViewById(R.id.firsttarikh);
        layoutGhaza = (ExpandableLayout) findViewById(R.id.firstghaza);
        layoutHavapeymaei = (ExpandableLayout) findViewById(R.id.firsthavapeymaei);
        layoutModat = (ExpandableLayout) findViewById(R.id.firstmodat);
        layoutAjans = (ExpandableLayout) findViewById(R.id.firstajans);

        // Set click listeners for ExpandableLayout headers
        layoutShahr.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this section when it is closed and hides the other sections that are open.
                // The other six header listeners follow the same pattern.
                if (!layoutShahr.isOpened()) {
                    layoutShahr.show();
                }
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutShahr.hide();
            }
        });

        layoutStar.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutStar.isOpened()) {
                    layoutStar.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutStar.hide();
            }
        });

        layoutTarikh.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutTarikh.isOpened()) {
                    layoutTarikh.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutTarikh.hide();
            }
        });

        layoutGhaza.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutGhaza.isOpened()) {
                    layoutGhaza.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutGhaza.hide();
            }
        });

        layoutHavapeymaei.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutHavapeymaei.isOpened()) {
                    layoutHavapeymaei.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutHavapeymaei.hide();
            }
        });

        layoutModat.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutModat.isOpened()) {
                    layoutModat.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutAjans.isOpened()) layoutAjans.hide();
                else layoutModat.hide();
            }
        });

        layoutAjans.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!layoutAjans.isOpened()) {
                    layoutAjans.show();
                }
                if (layoutShahr.isOpened()) layoutShahr.hide();
                if (layoutStar.isOpened()) layoutStar.hide();
                if (layoutTarikh.isOpened()) layoutTarikh.hide();
                if (layoutGhaza.isOpened()) layoutGhaza.hide();
                if (layoutHavapeymaei.isOpened()) layoutHavapeymaei.hide();
                if (layoutModat.isOpened()) layoutModat.hide();
                else layoutAjans.hide();
            }
        });

        // Hide share icon and favorite star for archive view
        ImageView shareIcon = (ImageView) findViewById(R.id.shareicon);
        // The shared toolbar layout includes share and favourite icons, which are hidden on this
        // screen.
        shareIcon.setVisibility(View.GONE);
        ImageView favoriteStar = (ImageView) findViewById(R.id.favstar);
        favoriteStar.setVisibility(View.GONE);

        // Initialize sort spinner
        sortSpinner = (Spinner) findViewById(R.id.spinner);
        // The spinner entries come from R.array.sort; their positions map to the sort URLs in the
        // listener below.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this,
                R.array.sort, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(spinnerAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position mapping: 0 uses sortOption5, 1 uses sortOption3, 2 uses sortOption1 and
                // 3 uses sortOption6. Each choice replaces requestUrl and reloads tours and
                // filters. A Spinner also reports its initial selection; at that point the sort
                // URLs have usually not arrived yet, and the null check on position 0 then skips
                // the reload.
                switch (position) {
                    case 0:
                        if (sortOption5 != null) {
                            requestUrl = sortOption5;
                            loadTours();
                            loadFilters();
                        }
                        break;
                    case 1:
                        requestUrl = sortOption3;
                        loadTours();
                        loadFilters();
                        break;
                    case 3:
                        requestUrl = sortOption6;
                        loadTours();
                        loadFilters();
                        break;
                    case 2:
                        requestUrl = sortOption1;
                        loadTours();
                        loadFilters();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping anywhere on the sort row opens the spinner's dropdown.
        LinearLayout sortLayout = (LinearLayout) findViewById(R.id.ch);
        sortLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortSpinner.performClick();
            }
        });

        // The bounds and styled text computed below are not used afterwards
        Display display = getWindowManager().getDefaultDisplay();
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abohava2);
        Rect bounds = new Rect(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
        bounds.offset(display.getWidth() / 2, display.getHeight() / 2);

        SpannableString spanString = new SpannableString("It allows you to go back, sometimes");
        int somtimesIndex = spanString.length() - "somtimes".length();
        spanString.setSpan(new StyleSpan(Typeface.ITALIC), somtimesIndex, spanString.length(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main; its action_settings item is handled below and opens the navigation
        // drawer.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Returns true only for the settings item. The home item calls onBackPressed and still
        // returns false.
        switch (item.getItemId()) {
            case R.id.action_settings:
                navDrawer.openDrawer(Gravity.RIGHT);
                handled = true;
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        // Cancels the request held in pendingRequest when one is set.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, which pairs with onPause clearing it, so the dialog only
        // appears over this screen while it is visible.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pendingRequest again on stop, when it is set.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }
}
