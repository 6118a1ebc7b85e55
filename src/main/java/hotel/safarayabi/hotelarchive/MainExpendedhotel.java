/*
 * Hotel list screen. On create it checks connectivity, builds a right-hand navigation drawer and
 * fetches all hotels; the JSON keys of that response become expandable groups. Tapping a hotel
 * there stores its id in the user_catid table and opens MainArchivehotel. Submitting a search
 * hides the grouped list and shows either a no-result text or a flat HotelRowAdapter list. Tapping
 * a row in that list adds HotelDetailFragment under the back-stack name "singletur" and disables
 * the list until onBackPressed enables it again. The connectivity listener is set in onResume and
 * cleared in onPause, so its dialog appears only while this screen is in front.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;
import archivelist.UserDbHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import jaltavo.ExpendedGroup;
import jaltavo.ListItem;
import jaltavo.MainExpended;
import jaltavo.MyApplication;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import ir.oveissi.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainExpendedhotel extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * The response is expected to have top-level keys that are group titles, each mapping to an
     * array of objects with name and id, as loadHotels parses it.
     */
    private static String allHotelsUrl = "http://tourfinder.example/json/?allhotel=1";
    /**
     * Shown in place of listabc when a search answers with zz equal to "1".
     */
    TextView noResultText;
    String searchUrl;
    StringRequest requestHandle;
    private Toolbar toolbar;
    FloatingActionButton fab;
    private HotelExpandableAdapter adapter;
    private ExpandableListView listView;
    private DrawerLayout dl;
    private ListView drawerList;
    private ListView listabc;
    MaterialSearchView searchView;
    UserDbHelper dbHelper;

    /**
     * Positions follow the order of the nine DrawerItems added in onCreate, 0 through 8. Every
     * case except 8 starts its screen and finishes this one, and case 3 restarts this same
     * activity.
     */
    private void navigateTo( int position){

        switch (position){

            case 0: {
                Intent turdakhli = new Intent(MainExpendedhotel.this,MainArchiveiran.class);
                startActivity(turdakhli);
                MainExpendedhotel.this.finish();
                break;
            }

            case 1: {
                Intent turekhareji = new Intent(MainExpendedhotel.this,MainExpended.class);
                startActivity(turekhareji);
                finish();
                break;
            }

            case 2: {
                Intent lahzeakharitur = new Intent(MainExpendedhotel.this,MainArchivelast.class);
                startActivity(lahzeakharitur);
                finish();
                break;
            }

            case 3: {
                Intent hotelha = new Intent(MainExpendedhotel.this,MainExpendedhotel.class);
                startActivity(hotelha);
                finish();
                break;
            }

            case 4: {
                Intent favhaha = new Intent(MainExpendedhotel.this,MainFav.class);
                startActivity(favhaha);
                finish();
                break;
            }

            case 5: {
                Intent darkhast = new Intent(MainExpendedhotel.this,Darkhast.class);
                startActivity(darkhast);
                finish();
                break;
            }

            case 6: {
                Intent rahnama = new Intent(MainExpendedhotel.this,rahnama.class);
                startActivity(rahnama);
                finish();
                break;
            }

            case 7: {
                Intent tamas = new Intent(MainExpendedhotel.this,Tamas.class);
                startActivity(tamas);
                finish();
                break;
            }

            case 8: {
                // Position 8 opens this app's Bazaar page with ACTION_EDIT only when the Bazaar
                // package is installed. Otherwise it shows a toast, and this screen stays open.
                boolean isAppInstalled = com.safaryabi.z.safaryabi.HomePage.isPackageInstalled("com.farsitel.bazaar", MainExpendedhotel.this);
                if(isAppInstalled) {
                    Intent sabtemoshtarimai = new Intent(Intent.ACTION_EDIT);
                    sabtemoshtarimai.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                    sabtemoshtarimai.setPackage("com.farsitel.bazaar");
                    startActivity(sabtemoshtarimai);
                }
                else
                {
                    Toast.makeText(MainExpendedhotel.this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        // Runs after every position, including any outside 0 to 8, so the drawer always closes.
        // The drawer is attached to the right edge.
        dl.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Called only from the search success path when zz is "0", with the raw response text. The row
     * adapter is built from HotelParser's static arrays, so parseHotels must run on this response
     * before the adapter is created.
     */
    private void loadSearchResults(String response) {
        // Hide the loading spinner
        final ProgressBar loadingSpinner = (ProgressBar)findViewById(R.id.loading_spinner);
        // INVISIBLE keeps the spinner's space in the layout, while the other paths use GONE.
        loadingSpinner.setVisibility(View.INVISIBLE);
        HotelParser parser = new HotelParser(response);
        parser.parseHotels();
        HotelRowAdapter rowadapter;
        rowadapter = new HotelRowAdapter(this,HotelParser.title,HotelParser.pageid,HotelParser.ent,HotelParser.score,HotelParser.ax,HotelParser.star);
        // Add adapter to list
        listabc.setAdapter(rowadapter);
        RelativeLayout articleView = (RelativeLayout)findViewById(R.id.article_screen);
        assert articleView != null;
        articleView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when connected, and does not close a dialog already shown. When offline it
     * shows a non-cancelable dialog, so the only ways out are leaving this screen or restarting
     * it.
     */
    private void showConnectionDialog(boolean isConnected){
        String message="";
        if (!isConnected) {
            message = "اتصال به اینترنت برقرار نیست ";
            AlertDialog.Builder builder2 = new AlertDialog.Builder(MainExpendedhotel.this);
            builder2.setMessage(message);
            builder2.setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainExpendedhotel.this.finish();
                }
            });
            builder2.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes and relaunches with the same Intent. onCreate then runs again
                    // and repeats the connectivity check and the hotel fetch.
                    finish();
                    startActivity(getIntent());
                }
            });
            builder2.setCancelable(false);
            builder2.show();
        }
    }

    /**
     * The request goes through the shared MyApplication queue under tag "jreq". Volley delivers
     * both listeners on the main thread, so they may touch views directly.
     */
    private void loadHotels() {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                allHotelsUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray jArry = null;
                        ArrayList grupArray = new ArrayList();
                        try {
                            // Groups are built in the order keys() yields them. For example,
                            // {"A":[{"name":"x","id":"7"}],"B":[]} gives two groups: A with one
                            // child named x with id 7, and B with no children.
                            Iterator<String> keys = response.keys();
                            while (keys.hasNext()){
                                String key = keys.next();
                                ExpendedGroup grupitem = new ExpendedGroup();
                                grupitem.setTitle(key);
                                ArrayList child = new ArrayList();
                                jArry = response.getJSONArray(key);
                                for (int i = 0; i < jArry.length(); i++) {

                                    JSONObject jsonObject = jArry.getJSONObject(i);
                                    ListItem listItem = new ListItem();
                                    // getString throws when name or id is missing. The catch then
                                    // skips the adapter, spinner and content updates below, so the
                                    // spinner stays on screen.
                                    listItem.setName(jsonObject.getString("name"));
                                    listItem.setItemId(jsonObject.getString("id"));
                                    child.add(listItem);
                                }
                                grupitem.setChildren(child);
                                grupArray.add(grupitem);
                            }
                            // Each response builds a new adapter that replaces any earlier one on
                            // listView.
                            adapter = new HotelExpandableAdapter(MainExpendedhotel.this, grupArray);
                            listView.setAdapter(adapter);
                            final ProgressBar loadingSpinner = (ProgressBar)findViewById(R.id.loading_spinner);
                            loadingSpinner.setVisibility(View.GONE);
                            RelativeLayout articleView = (RelativeLayout)findViewById(R.id.article_screen);
                            assert articleView != null;
                            articleView.setVisibility(View.VISIBLE);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the content area is hidden and the monghazilaye2
                // layout is shown. Tapping that layout relaunches this activity.
                final ProgressBar loadingSpinner = (ProgressBar)findViewById(R.id.loading_spinner);
                loadingSpinner.setVisibility(View.GONE);
                RelativeLayout articleView = (RelativeLayout)findViewById(R.id.article_screen);
                assert articleView != null;
                articleView.setVisibility(View.INVISIBLE);
                RelativeLayout monghazi = (RelativeLayout) findViewById(R.id.monghazilaye2);
                monghazi.setVisibility(View.VISIBLE);

                monghazi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        // overridePendingTransition(0, 0) on both sides of finish, plus the
                        // no-animation flag, suppress both the exit and the enter animation of the
                        // relaunch.
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                });
            }
        });
// Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                "jreq");

    }

    /**
     * Reads the current state once, so the offline dialog can appear at launch before any
     * connectivity change is reported.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    /**
     * Wraps the base context with Calligraphy so its custom fonts apply to the views this activity
     * inflates.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionDialog(isConnected);
    }

    /**
     * Only the first recognized phrase is used, and an empty one is ignored. Request codes other
     * than REQUEST_VOICE, or results that are not OK, go to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Every back press enables listabc again and hides the fab, even when it only closes the
        // drawer or the search view.
        listabc.setEnabled(true);
        fab.hide();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With flags 0, popBackStack removes only entries above "singletur" and keeps that entry
        // itself. The detail fragment goes away when super.onBackPressed pops it, which happens
        // only if neither the drawer nor the search view is open.
        if (fragmentManager.findFragmentByTag("singletur") != null)
            fragmentManager.popBackStack("singletur",0);
        if (dl.isDrawerOpen(Gravity.RIGHT)) {
            dl.closeDrawer(Gravity.RIGHT);
        } else if(searchView.isSearchOpen()){
            searchView.closeSearch();
        }
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expended_hotel);
        checkConnection();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.hide();

        TextView texttool = (TextView) findViewById(R.id.texttoolbar);
        assert texttool != null;
        texttool.setText("لیست هتل ها         ");

        dbHelper = new UserDbHelper(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();

        // set drawer layout
        dl = (DrawerLayout)findViewById(R.id.dl);

        // list view for drawer layout
        drawerList = (ListView)findViewById(R.id.right_drawer);

        // set list adapter
        ArrayList<DrawerItem> listDrawerItem = new ArrayList<>();
        listDrawerItem.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        listDrawerItem.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        listDrawerItem.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        listDrawerItem.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        listDrawerItem.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        listDrawerItem.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        listDrawerItem.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        listDrawerItem.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        listDrawerItem.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));
        // The drawer entries and navigateTo's switch share positions, so reordering one requires
        // reordering the other.
        drawerList.setAdapter(new TextImageAdapter(this, listDrawerItem));

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateTo(position);
            }
        });

        // show list
        listView = (ExpandableListView)findViewById(R.id.lvExp);
        listView.setVisibility(View.VISIBLE);

        listView.setOnChildClickListener( new ExpandableListView.OnChildClickListener(){

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The hotel id comes from the child row's pid view, where HotelExpandableAdapter
                // wrote ListItem.getItemId().
                TextView idpage = (TextView)v.findViewById(R.id.pid);
                String idpage2 =idpage.getText().toString();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The id is written to user_catid before MainArchivehotel starts, and the Intent
                // carries no extra. An empty table gets an insert, and a non-empty one gets an
                // update.
                Cursor cursor2 = db.rawQuery("SELECT Idcat FROM user_catid", null);
                if (cursor2.getCount()==0){
                    dbHelper.insertCatId(idpage2);
                }else{
                    dbHelper.updateCatId(idpage2);
                }
                // Clean up
                cursor2.close();
                db.close();
                Intent archivehotel = new Intent(MainExpendedhotel.this,MainArchivehotel.class);
                startActivity(archivehotel);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }});

        loadHotels();
        ImageView favicone = (ImageView) findViewById(R.id.favstar);
        favicone.setVisibility(View.INVISIBLE);
        ImageView shareicon = (ImageView) findViewById(R.id.shareicon);
        shareicon.setVisibility(View.INVISIBLE);
        noResultText = (TextView)findViewById(R.id.noserch);
        listabc = (ListView)findViewById(R.id.listabc);
        listabc.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        listabc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabled so further taps cannot stack more detail fragments; onBackPressed
                // enables it again.
                listabc.setEnabled(false);
                TextView idpage = (TextView)view.findViewById(R.id.idsingle);
                String idpage2 = idpage.getText().toString();
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fragment receives the hotel id from the row's idsingle view under the key
                // "idpage". It is added over content_frame rather than replacing what is there.
                Fragment fragment = new HotelDetailFragment();
                Bundle args = new Bundle();
                args.putString("idpage", idpage2);
                fragment.setArguments(args);
                // Show the hotel fragment in the content frame and add it to the back stack
                fragmentManager.beginTransaction().add(R.
                        id.content_frame, fragment).addToBackStack("singletur").commit();
            }
        });

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        assert searchView != null;
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchUrl ="";
                // Uri.encode percent-escapes the query, so spaces and non-ASCII letters still form
                // a valid query string.
                searchUrl = "http://www.tourfinder.example/json/?searchhotel=1&ss="+Uri.encode(query);
                StringRequest stringRequest = new StringRequest( searchUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonroot = new JSONObject(response);
                                    // zz is the result flag: "1" shows noResultText, and "0" fills
                                    // and shows listabc. Any other value, including a missing
                                    // field, changes neither view.
                                    String tedad =jsonroot.optString("zz");
                                    if(tedad.equals("1")){
                                        if(listView.getVisibility() == View.VISIBLE){
                                            listView.setVisibility(View.GONE);
                                        }
                                        if(listabc.getVisibility()==View.VISIBLE) {
                                            listabc.setVisibility(View.GONE);
                                        }
                                        noResultText.setVisibility(View.VISIBLE);
                                    }
                                    if(tedad.equals("0")){
                                        if(listView.getVisibility() == View.VISIBLE){
                                            listView.setVisibility(View.GONE);
                                        }
                                        if(noResultText.getVisibility()==View.VISIBLE) {
                                            noResultText.setVisibility(View.GONE);
                                        }
                                        listabc.setVisibility(View.VISIBLE);
                                        loadSearchResults(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs whatever the flag or the parse outcome. The error listener
                                // below only shows a toast and leaves the spinner as it is.
                                final ProgressBar loadingSpinner = (ProgressBar)findViewById(R.id.loading_spinner);
                                loadingSpinner.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainExpendedhotel.this, "VolleyError",  Toast.LENGTH_SHORT).show();
                    }
                });
                //Adding the string request to the queue
                Volley.newRequestQueue(MainExpendedhotel.this).add(stringRequest);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText.isEmpty()){
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mainhotel, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the action_search menu item, so tapping that item opens the
        // search view.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean result = false;

        // Handle presses on the action bar items
        int id = menuItem.getItemId();
        // The settings item opens the drawer. Home is handled as a back press but still returns
        // false.
        if (id == R.id.action_settings) {
            dl.openDrawer(Gravity.RIGHT);
            result = true;
        }else if(id ==android.R.id.home){
            onBackPressed();
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        if (requestHandle != null) requestHandle.cancel();
    }

    public boolean onPrepareOptionsMenu(Menu menu){
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
