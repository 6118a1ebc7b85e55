/*
 * Shows tour categories fetched as JSON as an expandable list of titled groups, with a right-side
 * drawer leading to the app's other screens. onCreate wires the toolbar, drawer and list, then
 * loadCategories queues a Volley request. A response builds ExpendedGroup and ListItem objects
 * into a JaltaVoAdapter, and a failure swaps the list for a tap-to-retry layout. The request field
 * tracks the call in flight: onPause cancels it, and onResume starts it again if it was cancelled
 * before any answer. Clicking a child stores its id in the local user_catid table and opens
 * MainArchive.
 */
package jaltavo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import archivelist.MainArchive;
import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;
import archivelist.UserDbHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainExpended extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    String url = "http://www.tours.example/json/?allcat=1";
    /**
     * Holds the request last queued, or null once it has answered or failed; onPause and onResume
     * both read it.
     */
    JsonObjectRequest request;
    /**
     * Created in onCreate and used only by child clicks.
     */
    UserDbHelper dbHelper;
    private ExpandableListView expandableList;
    private ListView rightDrawer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Replaced on each successful response.
     */
    private JaltaVoAdapter adapter;

    /**
     * Positions 0 to 8 follow the order of dataList built in onCreate, so adding or reordering
     * drawer items means changing both. Each of positions 0 to 7 starts a screen and finishes this
     * one. Position 1 relaunches this same activity, which loads the categories again.
     */
    private void selectDrawerItem(int position) {
        switch (position) {
            case 0:
                Intent turdakheli = new Intent(this, MainArchiveiran.class);
                startActivity(turdakheli);
                finish();
                break;
            case 1:
                Intent archive = new Intent(this, MainExpended.class);
                startActivity(archive);
                finish();
                break;
            case 2:
                Intent lahzeakhir = new Intent(this, MainArchivelast.class);
                startActivity(lahzeakhir);
                finish();
                break;
            case 3:
                Intent hoteha = new Intent(this, MainExpendedhotel.class);
                startActivity(hoteha);
                finish();
                break;
            case 4:
                Intent favs = new Intent(this, MainFav.class);
                startActivity(favs);
                finish();
                break;
            case 5:
                Intent hamkari = new Intent(this, Darkhast.class);
                startActivity(hamkari);
                finish();
                break;
            case 6:
                Intent darbaret = new Intent(this, rahnama.class);
                startActivity(darbaret);
                finish();
                break;
            case 7:
                Intent contactus = new Intent(this, Tamas.class);
                startActivity(contactus);
                finish();
                break;
            case 8:
                // Position 8 opens this app's store page only when the store package is installed
                // and shows a long toast otherwise. It never finishes this activity.
                boolean isInstalled = HomePage.isPackageInstalled("com.farsitel.bazaar", MainExpended.this);
                if (!isInstalled) {
                    Toast.makeText(MainExpended.this, "\u0628\u0631\u0646\u0627\u0645\u0647 \u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0634\u0645\u0627 \u0646\u0635\u0628 \u0646\u06cc\u0633\u062a", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                    // setPackage limits the intent to that store app, so no other app can handle
                    // it.
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                }

                break;
        }


        // Runs for every position, even after finish() has been called.
        drawerLayout.closeDrawer(Gravity.RIGHT);

    }

    /**
     * Does nothing when connected, so a dialog already on screen stays until one of its buttons is
     * pressed. Each call while offline builds and shows one more dialog.
     */
    private void showConnectionDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainExpended.this);
            builder.setMessage("اتصال به اینترنت برقرار نیست ");
            builder.setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry finishes and relaunches with the same intent, so onCreate checks the
                    // connection and loads again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Because the dialog is not cancelable, neither the back key nor a tap outside can
            // dismiss it.
            builder.setCancelable(false);
            builder.show();
        }

    }

    /**
     * Expects a JSON object whose keys are group titles and whose values are arrays of objects
     * with string fields name, id and number. For example,
     * {"Europe":[{"name":"Paris","id":"12","number":"4"}]} becomes one group titled Europe with
     * number 4 and one child named Paris with id 12. Volley runs both listeners on the main
     * thread, so they can touch views directly.
     */
    private void loadCategories() {
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing the field marks the call as answered, so onResume will not repeat it.
                request = null;

                ArrayList<ExpendedGroup> groups = new ArrayList<ExpendedGroup>();
                // A missing field or a wrong type throws before setAdapter, which leaves no list
                // and the spinner still showing.
                try {

                    Iterator<String> keys = response.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        ExpendedGroup group = new ExpendedGroup();
                        group.setTitle(key);
                        ArrayList<ListItem> children = new ArrayList<ListItem>();
                        JSONArray articles = response.getJSONArray(key);
                        for (int i = 0; i < articles.length(); i++) {
                            JSONObject o = articles.getJSONObject(i);
                            ListItem child = new ListItem();
                            child.setName(o.getString("name"));
                            child.setItemId(o.getString("id"));
                            // Set once per article, so each later article overwrites the number
                            // and the group keeps the last one.
                            group.setNumber(o.getString("number"));
                            children.add(child);
                        }
                        group.setChildren(children);
                        groups.add(group);
                    }
                    // Relies on expandableList having been assigned in onCreate; each response
                    // replaces the whole adapter.
                    adapter = new JaltaVoAdapter(MainExpended.this, groups);
                    expandableList.setAdapter(adapter);

                    ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;


                ((ProgressBar) findViewById(R.id.loading_spinner)).setVisibility(View.GONE);
                // Looks the list up again and hides it with INVISIBLE, which keeps its space, so
                // the retry layout is shown in its place.
                expandableList = (ExpandableListView) findViewById(R.id.lvExp);
                assert expandableList != null;
                expandableList.setVisibility(View.INVISIBLE);
                RelativeLayout layoutopen = (RelativeLayout) findViewById(R.id.monghazilaye2);
                layoutopen.setVisibility(View.VISIBLE);
                // Tapping the retry layout relaunches this activity with the same intent and with
                // transitions off, which runs onCreate and the request again.
                layoutopen.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        // Transitions are turned off both before and after finish, covering the
                        // closing screen and the starting one.
                        overridePendingTransition(0, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                });

            }
        });


        // Stored before the request is queued, so onPause can cancel it even before any answer
        // comes.
        request = jsonReq;
        // Adds the request to the one application-wide queue kept by MyApplication.
        MyApplication.getInstance().addToRequestQueue(jsonReq, "jreq");
    }

    /**
     * Reads the connection state once, at creation; later changes arrive through
     * onConnectivityChanged.
     */
    private void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the default font set in MyApplication applies to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Handled the same way as at start: a dialog appears only when offline.
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // Check if drawer is open
        boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.expended_main);
        // Runs before the rest of setup, so the offline dialog can appear while the screen is
        // still being built; setup continues either way.
        checkConnectivity();
        TextView title = (TextView) findViewById(R.id.texttoolbar);
        title.setText("تورهای خارجی ");
        dbHelper = new UserDbHelper(this);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The up arrow is routed by onOptionsItemSelected to HomePage rather than to a parent
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        rightDrawer = (ListView) findViewById(R.id.right_drawer);
        // The order of items here fixes the positions that selectDrawerItem switches on.
        List<DrawerItem> dataList = new ArrayList<DrawerItem>();
        dataList.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        dataList.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        dataList.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        dataList.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        dataList.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        dataList.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        dataList.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        dataList.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        dataList.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));


        TextImageAdapter adapters = new TextImageAdapter(this, dataList);
        rightDrawer.setAdapter(adapters);
        rightDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectDrawerItem(i);
            }
        });

        // Must be assigned before loadCategories, whose success listener sets the adapter on it.
        expandableList = (ExpandableListView) findViewById(R.id.lvExp);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView elv, View v,
                                        int groupPosition, int childPosition, long id) {
                // The category id comes from the hidden pid view that JaltaVoAdapter fills
                // per child row, not from the click positions.
                String idcat = ((TextView) v.findViewById(R.id.pid)).getText().toString();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The row count decides whether the clicked id is inserted, when the table is
                // empty, or written over the stored one.
                Cursor mCursor = db.rawQuery("SELECT Idcat FROM user_catid", null);
                if (mCursor.getCount() == 0) {
                    dbHelper.insertCatId(idcat);
                } else {
                    dbHelper.updateCatId(idcat);
                }
                // The cursor and the database are closed before the next screen starts.
                mCursor.close();
                db.close();
                Intent intent = new Intent(MainExpended.this, MainArchive.class);

                startActivity(intent);
                // Returning false reports the click to the list as not handled.
                return false;
            }
        });
        // The share and favourite icons of the shared toolbar layout are hidden on this screen.
        ImageView sharespan = (ImageView) findViewById(R.id.shareicon);
        sharespan.setVisibility(View.GONE);
        ImageView favstar = (ImageView) findViewById(R.id.favstar);
        favstar.setVisibility(View.GONE);
        // The last step of setup, run once the list view is ready.
        loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for the up button and for any item that is not matched.
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_settings:
                // The settings menu item opens the right drawer instead of a settings screen.
                drawerLayout.openDrawer(Gravity.RIGHT);
                handled = super.onOptionsItemSelected(item);
                break;

            case android.R.id.home:
                // Up goes to HomePage and closes this screen.
                Intent intent = new Intent(MainExpended.this, HomePage.class);
                startActivity(intent);
                finish();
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
        // A cancelled request calls neither listener, so the field stays set and onResume can tell
        // that the load never finished.
        if (request != null) {
            request.cancel();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
        // A request that onPause cancelled before its answer starts again (an answer clears the
        // field).
        if (request != null && request.isCanceled()) {
            loadCategories();
        }
    }
}
