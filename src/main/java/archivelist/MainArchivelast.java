/*
 * Shows a list of categories fetched as JSON from its own endpoint, parsed with
 * parseLastCategories and drawn by LastArchiveAdapter from names and ids only; a tapped category's
 * id is stored in user_catid before MainArchive starts. Layout, drawer, toolbar and connectivity
 * dialog work as in MainArchiveiran. Unlike there, the pending Volley request is kept in the
 * request field: onPause cancels it, a response or error clears it, and onResume sends it again
 * only when it was cancelled before an answer came. A tap disables the list until the next
 * onResume, so one tap starts one MainArchive.
 */
package archivelist;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registered with MyApplication as connectivity listener in onResume and removed in onPause.
 */
public class MainArchivelast extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {


    /**
     * Created in onCreate; the list click handler opens a writable database from it on each tap.
     */
    UserDbHelper dbHelper;
    private ListView archiveList;
    /**
     * Fetched by requestData, from onCreate and again from onResume after a cancelled request.
     */
    String url = "http://www.tourlist.example/json/?catlast=1";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    // Volley Variable
    StringRequest request;

    /**
     * Maps a drawer position to a screen: positions 0 to 7 start their activity and finish this
     * one, and position 2 is this screen, so it restarts. Position 8 keeps this screen open;
     * positions outside 0 to 8 only close the drawer.
     */
    private void navigateTo(int position) {
        switch (position) {
            case 0:
                Intent a = new Intent(this, MainArchiveiran.class);
                startActivity(a);
                finish();
                break;
            case 1:
                Intent e = new Intent(this, MainExpended.class);
                startActivity(e);
                finish();
                break;
            case 2:
                Intent f = new Intent(this, MainArchivelast.class);
                startActivity(f);
                finish();
                break;
            case 3:
                Intent g = new Intent(this, MainExpendedhotel.class);
                startActivity(g);
                finish();
                break;
            case 4:
                Intent h = new Intent(this, MainFav.class);
                startActivity(h);
                finish();
                break;
            case 5:
                Intent uu = new Intent(this, Darkhast.class);
                startActivity(uu);
                finish();
                break;
            case 6:
                Intent k = new Intent(this, rahnama.class);
                startActivity(k);
                finish();
                break;
            case 7:
                Intent l = new Intent(this, Tamas.class);
                startActivity(l);
                finish();
                break;
            case 8:
                // The store's details page opens only if HomePage finds the store package
                // installed; otherwise a long toast is shown rather than an intent nothing can
                // handle.
                boolean IsAppInstalled = HomePage.isPackageInstalled("com.farsitel.bazaar", MainArchivelast.this);

                if (IsAppInstalled) {
                    Intent bazzarIntent = new Intent(Intent.ACTION_EDIT);
                    bazzarIntent.setData(Uri.parse("bazaar://details?id="
                            + "com.safaryabi.z.safaryabi"));
                    // Set the Bazzar package name
                    bazzarIntent.setPackage("com.farsitel.bazaar");
                    // start the Bazzar app to show your app's details page
                    startActivity(bazzarIntent);
                } else {
                    Toast.makeText(MainArchivelast.this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();

                }
                break;
        }
        // Runs after every case, even those that already called finish().
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    // Parses the JSON response and shows it in the list
    private void loadArchive(String jsons) {
        // Parsing must precede the adapter, which reads CategoryJsonParser's static names and ids
        // right after it and so shows what this parse left there.
        new CategoryJsonParser(jsons).parseLastCategories();
        LastArchiveAdapter adapter = new LastArchiveAdapter(MainArchivelast.this,
                CategoryJsonParser.names, CategoryJsonParser.ids);
        archiveList.setAdapter(adapter);
        ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
        pg.setVisibility(View.GONE);
    }


    // Show a dialog if there is no connectivity!
    private void showConnectionDialog(boolean isConnected) {

        // Connected means no action, so an open dialog stays until one of its buttons is pressed,
        // since it is not cancelable.
        if (!isConnected) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("اتصال به اینترنت برقرار نیست ");
            alert.setPositiveButton("خروج از برنامه ", new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishes only this activity.
                            finish();
                        }
                    });
            alert.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Restarts from the same intent, so onCreate repeats the connection check and
                    // the fetch.
                    finish();
                    startActivity(getIntent());

                }
            });
            alert.setCancelable(false);
            alert.show();
        }
    }

    // Using Volley for Fetching data!
    private void requestData() {

        // Both listeners run on the main thread after onCreate has returned, so archiveList and
        // the other views are already set.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsons) {
                // Cleared first so onResume never resends a request that was answered.
                request = null;
                loadArchive(jsons);
                ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
                pg.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared on failure too: after an error, refetching is left to the retry area,
                // not to onResume.
                request = null;
                ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
                pg.setVisibility(View.GONE);

                // The list is hidden and monghazilaye2 is shown as a tap target for retrying.
                ListView list = (ListView) findViewById(R.id.listabc);
                list.setVisibility(View.INVISIBLE);
                RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.monghazilaye2);
                linearLayout.setVisibility(View.VISIBLE);
                // Tapping restarts from the same intent; the no-animation flag and
                // overridePendingTransition(0, 0) around finish() and startActivity() keep the
                // swap without transition.
                linearLayout.setOnClickListener(new View.OnClickListener() {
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
        // Stored before queuing so onPause can cancel it. Example: the user leaves before the
        // answer, onPause cancels, Volley delivers no callback to a cancelled request, so the
        // field stays set with isCanceled() true and the next onResume calls requestData again.
        request = stringRequest;
        // Each call builds a new queue, so a refetch from onResume creates another one.
        Volley.newRequestQueue(this).add(stringRequest);
    }


    private void checkConnection() {
        // A one-time check; later changes come through onConnectivityChanged while resumed.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the Calligraphy library apply its fonts to views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise HomePage is started and this activity
        // finished, skipping any screen below.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            Intent Main = new Intent(this, HomePage.class);
            startActivity(Main);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_main_iran);
        // The fetch on a later line is sent whether or not this check finds a connection.
        checkConnection();
        dbHelper = new UserDbHelper(this);
        TextView title = (TextView) findViewById(R.id.texttoolbar);
        title.setText("تورهای لحظه آخری");
        // Called before archiveList is assigned below; this order works because Volley delivers
        // the answer only after onCreate returns.
        requestData();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom up icon reports its clicks as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        drawerList = (ListView) findViewById(R.id.right_drawer);
        // Entry order is the contract with navigateTo: index n here is case n there.
        List<DrawerItem> drawerItemList = new ArrayList<DrawerItem>();
        drawerItemList.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        drawerItemList.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        drawerItemList.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        drawerItemList.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        drawerItemList.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        drawerItemList.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        drawerItemList.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        drawerItemList.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        drawerItemList.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));
        drawerList.setAdapter(new TextImageAdapter(this, drawerItemList));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateTo(position);
            }
        });


        archiveList = (ListView) findViewById(R.id.listabc);
        archiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Disabled at once so a second tap before MainArchive appears cannot start it
                // twice; onResume enables the list again.
                archiveList.setEnabled(false);
                // here I am implementing on item click to get text of the desired position
                TextView catid = (TextView) view.findViewById(R.id.idsingle);
                // The id comes from the row view's idsingle text, not from the position i.
                String IdCat = catid.getText().toString();

                // and starting Second Activity to load corresponding things
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // An empty user_catid gets insertCatId; a table with any row gets updateCatId. The
                // intent carries no extras, so this table is the only way the id is handed on
                // here.
                Cursor CatCursor = database.rawQuery("SELECT Idcat FROM user_catid", null);

                if (CatCursor.getCount() == 0) {
                    dbHelper.insertCatId(IdCat);
                } else {
                    dbHelper.updateCatId(IdCat);
                }

                // Closed on each tap, before the next activity starts.
                CatCursor.close();
                database.close();

                // Not finished, so returning from MainArchive lands here and onResume enables the
                // list again.
                Intent intent = new Intent(MainArchivelast.this, MainArchive.class);
                startActivity(intent);


            }
        });


        ImageView favstar = (ImageView) findViewById(R.id.favstar);

        // Set to GONE so the toolbar leaves no space for the favourite and share icons.
        favstar.setVisibility(View.GONE);

        ImageView shareicon = (ImageView) findViewById(R.id.shareicon);

        shareicon.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Handling the various actions here!
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item opens the right drawer.
        if (id == R.id.action_settings) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        } else if (id == android.R.id.home) {
            // Up goes to HomePage and finishes, though the method still returns false.
            Intent home = new Intent(this, HomePage.class);
            startActivity(home);
            finish();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
        // Only an unanswered request is non-null here; cancelling it stops Volley from delivering
        // its listeners to a paused screen.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the default; supportInvalidateOptionsMenu in onCreate makes the framework prepare
        // the menu again.
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        // On the first resume after onCreate the request is pending but not cancelled, so the
        // check below sends no second one.
        super.onResume();
        // Back from a category's tour list, the list takes taps again.
        archiveList.setEnabled(true);
        // A request that onPause cancelled before its answer starts again (an answer clears the
        // field).
        if (request != null && request.isCanceled()) {
            requestData();
        }
        // Registered after any refetch is queued; onPause removes it again.
        MyApplication.getInstance().setConnectivityListener(this);
    }

}
