/*
 * Shows an archive of hotels. It builds a request URL from category ids stored in the local
 * database, then loads the hotel list, the star and facility filter lists, and the sort and filter
 * settings from that URL. The user can narrow or reorder the results through a filter side panel,
 * a sort spinner and a text search. The three list requests all read the shared requestUrl field,
 * so filter clicks and sort choices only replace that field and fetch again. Tapping a hotel opens
 * a detail fragment over the list, and the back key resets the state that tap changed. A
 * right-side menu drawer jumps to other screens, and losing connectivity shows a blocking dialog
 * while the screen is between onResume and onPause.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import archivelist.FilterJsonParser;
import archivelist.FilterListAdapter;
import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;
import archivelist.UserDbHelper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import com.andexert.expandablelayout.library.ExpandableLayout;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import ir.oveissi.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the connectivity listener so that onConnectivityChanged receives changes only while
 * this activity is registered, which is from onResume until onPause.
 */
@SuppressWarnings("ALL")
public class MainArchivehotel extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * The two collapsible filter sections. applyFilterSettings hides the same views by looking
     * them up by id again rather than through these fields.
     */
    ExpandableLayout firstStarLayout, facilitiesLayout;
    Spinner sortSpinner;
    /**
     * Used only in onCreate to read the stored category ids, and closed right after reading.
     */
    UserDbHelper dbHelper;
    /**
     * Right-side drawer holding the navigation menu, opened by the settings action. It is separate
     * from drawerLayout, which holds the filter panel.
     */
    private DrawerLayout sideDrawer;
    /**
     * hotelList shows the results, filterList gets the star filters, and cityFilterList receives
     * the facilities filter adapter in populateArchiveLists.
     */
    private ListView hotelList, filterList, cityFilterList, rightDrawerList;
    private ArrayList<String> names;
    private DrawerLayout drawerLayout;
    private View drawerView;
    FloatingActionButton fab;
    /**
     * The most recent "filter" array read by fetchFilterOptions.
     */
    private JSONArray filterArray;
    private Toolbar toolbar;
    /**
     * sortUrl1 to sortUrl6 are the URLs for spinner positions 0 to 5, taken from the filter
     * settings. title is the toolbar text that onBackPressed restores.
     */
    public String sortUrl1,sortUrl2,sortUrl3,sortUrl4,sortUrl5,sortUrl6,title;
    /**
     * Visibility flags from the filter settings, where 0 hides. They are read only by
     * applyFilterSettings.
     */
    public int showAll,showStar,showEm;
    StringRequest pendingRequest;
    private static final String TAG = MainArchivehotel.class.getSimpleName();
    TextView noResultText;
    /**
     * requestUrl is read by all three fetch methods and stays null when no category ids are
     * stored. searchUrl is rebuilt on each search submit.
     */
    String requestUrl,searchUrl;
    String baseUrl= "http://travelapp.example/json/?cathotel=" ;
    MaterialSearchView searchView;

    /**
     * position follows the order in which onCreate adds the drawer items. Each of positions 0 to 7
     * starts another screen and finishes this one, so the back key does not return here.
     */
    private void selectDrawerItem(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, MainArchiveiran.class));
                finish();
                break;
            case 1:
                startActivity(new Intent(this, MainExpended.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(this, MainArchivelast.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(this, MainExpendedhotel.class));
                finish();
                break;
            case 4:
                startActivity(new Intent(this, MainFav.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(this, Darkhast.class));
                finish();
                break;
            case 6:
                startActivity(new Intent(this, rahnama.class));
                finish();
                break;
            case 7:
                startActivity(new Intent(this, Tamas.class));
                finish();
                break;
            case 8:
                // Position 8 opens this app's store page only when the store package is installed,
                // and otherwise shows a long toast. In both cases this screen stays open.
                if(HomePage.isPackageInstalled("com.farsitel.bazaar",this)){
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);

                }
                else{
                    Toast.makeText(this,"برنامه کافه بازار روی گوشی شما نصب نیست",Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Runs after every choice, including position 8 and any position outside 0 to 8, for which
        // nothing else happens.
        sideDrawer.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Parses the whole response into parallel arrays and sets a new adapter, so each call shows
     * only the hotels of the latest response and discards the previous list.
     */
    private void loadHotelList(String response) {
        HotelParser hotelParser = new HotelParser(response);
        hotelParser.parseHotels();
        HotelRowAdapter hotelAdapter = new HotelRowAdapter(this,hotelParser.title , hotelParser.pageid, hotelParser.ent, hotelParser.score, hotelParser.ax, hotelParser.star);
        hotelList.setAdapter(hotelAdapter);
    }

    /**
     * Copies the server's sort URLs, visibility flags and title into fields, then applies the
     * title and flags to the views.
     */
    private void applyFilterSettings(JSONArray filterArray) {
        // Each object overwrites the same fields, so with several objects the last one wins. A
        // JSONException stops reading that object at the failing key: keys read before it keep the
        // new values, and the later fields keep the values from an earlier object or response.
        for (int i = 0; i < filterArray.length(); i++) {
            try {
                JSONObject jsonObject = filterArray.getJSONObject(i);
                this.sortUrl1 = jsonObject.getString("sort1");
                this.sortUrl2 = jsonObject.getString("sort2");
                this.sortUrl3 = jsonObject.getString("sort3");
                this.sortUrl4 = jsonObject.getString("sort4");
                this.sortUrl5 = jsonObject.getString("sort5");
                this.sortUrl6 = jsonObject.getString("sort6");
                this.showAll = jsonObject.getInt("showall");
                this.showStar = jsonObject.getInt("show-star");
                this.showEm = jsonObject.getInt("show-em");
                this.title = jsonObject.getString("onvan");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // title stays null if no object was read successfully, in this or any earlier response.
        TextView textinToolbar = (TextView) findViewById(R.id.texttoolbar);
        assert textinToolbar != null;
        textinToolbar.setText(title);
        // When showAll is 0, both sections are hidden and the no-filter text is shown. When
        // showAll is 1, each section is hidden by its own flag; for example showAll=1, showStar=0,
        // showEm=1 hides only the star section. Any other showAll value changes nothing. No code
        // here makes a hidden section visible again, so a later response with flags of 1 does not
        // bring it back.
        if(showAll == 0){
            ExpandableLayout firstStar = (ExpandableLayout) findViewById(R.id.firststar);
            firstStar.setVisibility(View.GONE);
            ExpandableLayout Emkanat = (ExpandableLayout) findViewById(R.id.emkanat);
            Emkanat.setVisibility(View.GONE);
            TextView noFilter = (TextView) findViewById(R.id.nofiltter);
            noFilter.setVisibility(View.VISIBLE);
        }
        if(showAll==1){
            if(showStar==0){
                ExpandableLayout firstStar = (ExpandableLayout) findViewById(R.id.firststar);
                firstStar.setVisibility(View.GONE);
            }
            if(showEm==0){
                ExpandableLayout Emkanat = (ExpandableLayout) findViewById(R.id.emkanat);
                Emkanat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the same response twice, each time with its own FilterJsonParser, so the star and
     * facility texts, URLs and selection flags stay in separate arrays and adapters.
     */
    private void populateArchiveLists(String response) {
        FilterJsonParser starfilter = new FilterJsonParser(response);
        starfilter.parseStars();
        FilterListAdapter starAdapter = new FilterListAdapter(this, starfilter.texts, starfilter.urls, starfilter.selectFlags);
        filterList.setAdapter(starAdapter);
        FilterJsonParser emkanatfilter = new FilterJsonParser(response);
        emkanatfilter.parseEmk();
        FilterListAdapter Emkanatadapter = new FilterListAdapter(this, emkanatfilter.texts, emkanatfilter.urls, emkanatfilter.selectFlags);
        cityFilterList.setAdapter(Emkanatadapter);
        // Chains a filter-settings request to the same requestUrl, so every archive refresh also
        // refreshes the sort URLs, title and section flags.
        fetchFilterOptions();
    }

    /**
     * Does nothing when connected. The dialog is not cancelable, so neither the back key nor an
     * outside tap dismisses it; only its two buttons close it.
     */
    private void showOfflineDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage("اتصال به اینترنت برقرار نیست "); //content
            dlgAlert.setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            dlgAlert.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override

                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and then starting getIntent() recreates this screen with the same
                    // intent, which runs onCreate and all of its initial requests again.
                    finish();
                    startActivity(getIntent());
                }
            });
            dlgAlert.setCancelable(false);
            dlgAlert.show();
        }
    }

    /**
     * Sends a GET to requestUrl and, on success, fills both filter lists. Each call creates a new
     * Volley request queue for this one request.
     */
    private void fetchArchiveList() {
        StringRequest archiveRequest = new StringRequest(requestUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        populateArchiveLists(response);
                        ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                        pb.setVisibility(ProgressBar.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure, hides the spinner and the result list and shows the retry
                        // layout. Tapping that layout restarts the activity.
                        ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                        pb.setVisibility(ProgressBar.GONE);
                        ListView nof = (ListView) findViewById(R.id.listabc);
                        nof.setVisibility(View.INVISIBLE);
                        final RelativeLayout nofound = (RelativeLayout) findViewById(R.id.monghazilaye2);
                        nofound.setVisibility(View.VISIBLE);
                        nofound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = getIntent();
                                // overridePendingTransition(0, 0) is called before and after
                                // finish, together with the no-animation flag, so the restart
                                // looks like an in-place refresh with no transition.
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                        });
                    }
                });
        Volley.newRequestQueue(this).add(archiveRequest);
    }

    /**
     * Reads the "filter" array from the response at requestUrl. The spinner is hidden only after
     * that array has been parsed and applied; on a JSONException it stays as it was.
     */
    private void fetchFilterOptions() {
        StringRequest filterRequest= new StringRequest(requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Jobject = new JSONObject(response);
                            filterArray = Jobject.getJSONArray("filter");
                            applyFilterSettings(filterArray);
                            ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                            pb.setVisibility(ProgressBar.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                pb.setVisibility(ProgressBar.GONE);

                ListView nof = (ListView) findViewById(R.id.listabc);
                nof.setVisibility(View.INVISIBLE);
                final RelativeLayout nofound = (RelativeLayout) findViewById(R.id.monghazilaye2);
                nofound.setVisibility(View.VISIBLE);
                nofound.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        Volley.newRequestQueue(this).add(filterRequest);
    }
    /**
     * A one-time check at startup. Later changes arrive through onConnectivityChanged once
     * onResume registers the listener.
     */
    private void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showOfflineDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showOfflineDialog(isConnected);
    }

    /**
     * Sends a GET to requestUrl and replaces the hotel adapter with the result. On failure it logs
     * the error and shows the same retry layout as the other fetches.
     */
    public void fetchHotelList(){
        Volley.newRequestQueue(this).add(new StringRequest(requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // New results replace those of a search that found nothing.
                        noResultText.setVisibility(View.GONE);
                        hotelList.setVisibility(View.VISIBLE);
                        loadHotelList(response);
                        ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                        pb.setVisibility(ProgressBar.GONE);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                        pb.setVisibility(ProgressBar.GONE);

                        ListView nof = (ListView) findViewById(R.id.listabc);
                        nof.setVisibility(View.INVISIBLE);
                        final RelativeLayout nofound = (RelativeLayout) findViewById(R.id.monghazilaye2);
                        nofound.setVisibility(View.VISIBLE);
                        nofound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = getIntent();
                                overridePendingTransition(0, 0);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(intent);
                            }
                        });
                    }
                }));
    }

    /**
     * Handles only voice recognition results that return RESULT_OK. It returns without calling
     * super for those; every other result goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // voice search result
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                // Takes the first match and puts it into the search field with submit set to
                // false, so no search request is sent until the user submits.
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public  void onBackPressed() {
        hotelList.setEnabled(true);
        TextView textinToolbar = (TextView) findViewById(R.id.texttoolbar);
        assert textinToolbar != null;
        textinToolbar.setText(title);
        fab.hide();
        if (getSupportFragmentManager().findFragmentByTag("mainarchivehotel") != null) {
            getSupportFragmentManager().popBackStack("mainarchivehotel", 0);
        }
        // An open menu drawer is closed first, then an open search view. Only after both is the
        // default back run, which pops the detail fragment's back stack entry if present and
        // otherwise finishes the screen.
        if (sideDrawer.isDrawerOpen(Gravity.RIGHT)) {
            // close the menu drawer
            sideDrawer.closeDrawer(Gravity.RIGHT);
        } else if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        else super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_main_hotel);
        checkConnectivity();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.hide();

        dbHelper = new UserDbHelper(this);
        // Concatenates the first column of every row with no separator; for example, rows "12" and
        // "7" give "127". With zero rows a short toast is shown, requestUrl stays null, and the
        // fetches below still run with it.
        Cursor cursor = dbHelper.getCatIds();
        if (cursor.getCount() == 0) {
            Toast.makeText(this," خطا در دریافت اطلاعات ", Toast.LENGTH_SHORT).show();

        }
        else {
            StringBuffer buffer = new StringBuffer();
            while (cursor.moveToNext()) {
                buffer.append(cursor.getString(0));
            }
            String id = buffer.toString();
            requestUrl=baseUrl+id;
        }
        // Closes the cursor and the helper after reading, since the database is not used again in
        // this class.
        cursor.close();
        dbHelper.close();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back show on toolbar
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        names = new ArrayList<>();
        sideDrawer = (DrawerLayout) findViewById(R.id.dl);

        rightDrawerList = (ListView) findViewById(R.id.right_drawer);
        // This order has to match the switch in selectDrawerItem; adding or moving an item shifts
        // which screen each position opens.
        List<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        items.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        items.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        items.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        items.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        items.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        items.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        items.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        items.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));
        TextImageAdapter drawerAdapter = new TextImageAdapter(this, items);
        rightDrawerList.setAdapter(drawerAdapter);
        rightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });
        // The no-result text starts hidden. Only a search whose response has "zz" equal to "1"
        // shows it, and a later successful list load hides it again.
        noResultText= (TextView) findViewById(R.id.noserch);
        hotelList = (ListView) findViewById(R.id.listabc);
        noResultText.setVisibility(View.GONE);
        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disables the list so a second tap cannot stack another detail fragment;
                // onBackPressed enables it again.
                hotelList.setEnabled(false);
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
                // Reads the hotel id from the row's R.id.idsingle text view and passes it to the
                // detail fragment under the key "idpage".
                TextView textView = (TextView) view.findViewById(R.id.idsingle);
              String  text = textView.getText().toString();
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = new HotelDetailFragment();
                Bundle args = new Bundle();
                args.putString("idpage",text);
                fragment.setArguments(args);
                // Uses add, not replace, so the list stays underneath. The back stack entry lets
                // the default back handling remove the fragment.
                fragmentManager.beginTransaction().add(R.id.content_frame,fragment).addToBackStack("mainarchivehotel").commit();
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView filterButton = (TextView) findViewById(R.id.Text_mahdudsazi);
        drawerView = findViewById(R.id.drawer);
        assert filterButton != null;
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(drawerView);
            }
        });
        ImageView filterImageButton = (ImageView) findViewById(R.id.imageViewmahdudsazi);
        assert filterImageButton != null;
        filterImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(drawerView);
            }
        });
        // Returning true consumes every touch on the filter panel, so taps on its empty areas do
        // not reach the views behind it.
        drawerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        filterList = (ListView) findViewById(R.id.listfilter);
        cityFilterList = (ListView) findViewById(R.id.listfiltershahr);
        // Each filter row carries its own URL in R.id.textfilterurl. A click makes that URL the
        // new requestUrl, reloads the hotels and filter lists (the latter also reload the sort
        // settings), and closes the panel.
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long l) {
                TextView textView = (TextView) view.findViewById(R.id.textfilterurl);
                String  text = textView.getText().toString();
                requestUrl = text;
                fetchHotelList();
                fetchArchiveList();
                drawerLayout.closeDrawer(drawerView);
            }
        });

        cityFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long l) {
                TextView textView = (TextView) view.findViewById(R.id.textfilterurl);
                String  text = textView.getText().toString();
                requestUrl = text;
                fetchHotelList();
                fetchArchiveList();
                drawerLayout.closeDrawer(drawerView);
            }
        });

        // Starts three requests that may finish in any order; each one hides the shared loading
        // spinner when it completes. fetchFilterOptions runs here and runs again once the archive
        // response arrives through populateArchiveLists.
        fetchHotelList();
        fetchArchiveList();
        fetchFilterOptions();

        sortSpinner = (Spinner) findViewById(R.id.spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sorthotel, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);

        // Positions 0 to 5 select sortUrl1 to sortUrl6 as the new requestUrl and reload. The
        // spinner reports its initial selection of position 0 once laid out; if the filter
        // settings have not arrived yet, sortUrl1 is null and that first call does nothing.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (position == 0) {
                    if (sortUrl1 != null) {
                        requestUrl = sortUrl1;
                        fetchHotelList();
                        fetchArchiveList();
                    }
                }
                if (position == 1){
                    requestUrl = sortUrl2;
                    fetchHotelList();
                    fetchArchiveList();
                }

                if (position == 2){
                    requestUrl = sortUrl3;
                    fetchHotelList();
                    fetchArchiveList();
                }

                if (position == 3){
                    requestUrl = sortUrl4;
                    fetchHotelList();
                    fetchArchiveList();
                }

                if (position == 4){
                    requestUrl = sortUrl5;
                    fetchHotelList();
                    fetchArchiveList();
                }

                if (position == 5){
                    requestUrl = sortUrl6;
                    fetchHotelList();
                    fetchArchiveList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping anywhere in this container opens the spinner's dropdown, so the whole area acts
        // as the sort button.
        LinearLayout ln = (LinearLayout) findViewById(R.id.ch);
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortSpinner.performClick();
            }
        });

        // The share and favorite icons are hidden on this screen.
        ImageView imageView3 = (ImageView) findViewById(R.id.shareicon);
        imageView3.setVisibility(View.INVISIBLE);
        ImageView imageView4 = (ImageView) findViewById(R.id.favstar);
        imageView4.setVisibility(View.INVISIBLE);


        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        assert searchView != null;

        // Voice input is switched off in the search view.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchUrl = "";
                searchUrl = "http://www.travelapp.example/json/?searchhotel=1&ss="+Uri.encode(query);
                StringRequest searchRequest= new StringRequest(searchUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // The "zz" flag decides the view: "1" means no results and shows the
                            // no-result text, while "0" loads hotels from the same response
                            // through loadHotelList. optString returns "" for a missing key, so
                            // then neither branch runs and only the spinner is hidden. Request
                            // errors are ignored.
                            String value = jsonObj.optString("zz");
                            if (value.equals("1"))
                            {
                                if(hotelList.getVisibility()==View.VISIBLE) { hotelList.setVisibility(View.GONE); }
                                noResultText.setVisibility(View.VISIBLE);
                            }
                            if (value.equals("0"))
                            { if(noResultText.getVisibility()==View.VISIBLE) { noResultText.setVisibility(View.GONE); }
                                hotelList.setVisibility(View.VISIBLE);
                                loadHotelList(response);
                            }
                            ProgressBar pb = (ProgressBar)findViewById(R.id.loading_spinner);
                            pb.setVisibility(ProgressBar.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {}
                });
                Volley.newRequestQueue(MainArchivehotel.this).add(searchRequest);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty())
                {
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
        {
            @Override
            public void onSearchViewShown() {

            }
            @Override
            public void onSearchViewClosed() {


            }
        });
        firstStarLayout = (ExpandableLayout) findViewById(R.id.firststar);
        facilitiesLayout = (ExpandableLayout) findViewById(R.id.emkanat);
        // The two header handlers mirror each other: each acts on its own section and on the other
        // one, based on their current open states.
        firstStarLayout.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!firstStarLayout.isOpened()) {
                    firstStarLayout.show();
                }
                if(facilitiesLayout.isOpened()) {
                    facilitiesLayout.hide();
                }
                else {
                    firstStarLayout.hide();
                }
            }
        });
        facilitiesLayout.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!facilitiesLayout.isOpened()) {
                    facilitiesLayout.show();
                }
                if(firstStarLayout.isOpened()) {
                    firstStarLayout.hide();
                }
                else{
                    facilitiesLayout.hide();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_mainhotel, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            sideDrawer.openDrawer(Gravity.RIGHT);
            result =true;
        }
        else if ( id == android.R.id.home)
        {
            onBackPressed();
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
