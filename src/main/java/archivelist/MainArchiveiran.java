/*
 * Shows a list of tour categories fetched as JSON over HTTP and hands a tapped category on to
 * MainArchive. onCreate checks connectivity, queues the Volley request, then builds the toolbar, a
 * right-side drawer of nine entries and the category list. The response goes through
 * CategoryJsonParser into its static fields, which the adapter then reads. A tapped row's id is
 * written into the user_catid table before MainArchive starts. Connectivity changes reach this
 * screen only between onResume and onPause, and losing the connection shows a dialog that blocks
 * until a button is pressed.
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
 * Registered as MyApplication's connectivity listener in onResume and removed in onPause.
 */
public class MainArchiveiran extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {


    /**
     * Created in onCreate and used by the list click handler, which opens a writable database on
     * each tap.
     */
    UserDbHelper dbHelper;
    private ListView archiveList;
    /**
     * Fetched once per onCreate by requestData; retrying means recreating the activity.
     */
    String url = "http://www.tourlist.example/json/?catiran=1";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Maps a drawer position to a screen in the order the entries are added in onCreate. Positions
     * 0 to 7 start their activity and finish this one; position 0 is this screen, so it restarts.
     * Position 8 keeps this screen open. Any other position only closes the drawer.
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
                // Opens this app's details page in a store app only when HomePage finds that
                // store's package installed; otherwise a long toast is shown instead of starting
                // an intent no installed app can handle.
                boolean IsAppInstalled = HomePage.isPackageInstalled("com.farsitel.bazaar", MainArchiveiran.this);

                if (IsAppInstalled) {
                    Intent bazzarIntent = new Intent(Intent.ACTION_EDIT);
                    bazzarIntent.setData(Uri.parse("bazaar://details?id="
                            + "com.safaryabi.z.safaryabi"));
                    // Set the Bazzar package name
                    bazzarIntent.setPackage("com.farsitel.bazaar");
                    // start the Bazzar app to show your app's details page
                    startActivity(bazzarIntent);
                } else {
                    Toast.makeText(MainArchiveiran.this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Runs after every case, including those that already called finish(), so the drawer
        // closes whatever was picked.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * Called from the Volley success listener with the raw response. The parse call must come
     * first, because the adapter is built straight from CategoryJsonParser's static names, ids and
     * numbers fields and shows whatever the latest parse left there.
     */
    private void loadArchive(String jsons) {
        new CategoryJsonParser(jsons).parseCategories();
        IranArchiveAdapter adapter = new IranArchiveAdapter(MainArchiveiran.this,
                CategoryJsonParser.names, CategoryJsonParser.ids, CategoryJsonParser.numbers);
        archiveList.setAdapter(adapter);
        ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
        pg.setVisibility(View.GONE);
    }


    /**
     * Does nothing when connected, so a restored connection does not dismiss an open dialog.
     * Offline, the dialog cannot be cancelled by back or an outside touch, so the user must pick
     * one of its two buttons.
     */
    private void showConnectionDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("اتصال به اینترنت برقرار نیست ");
            alert.setPositiveButton("خروج از برنامه ", new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // finish() ends only this activity.
                            finish();
                        }
                    });
            alert.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Recreates the screen from its own intent, so onCreate runs the connection
                    // check and the fetch again.
                    finish();
                    startActivity(getIntent());
                }
            });
            alert.setCancelable(false);
            alert.show();
        }
    }


    private void requestData() {

        // Volley delivers both listeners on the main thread after onCreate has returned, so they
        // can touch views directly.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsons) {
                loadArchive(jsons);
                ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
                pg.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner and the list are hidden and the monghazilaye2 layout is
                // shown as a tap target for retrying.
                ProgressBar pg = (ProgressBar) findViewById(R.id.loading_spinner);
                pg.setVisibility(View.GONE);

                ListView list = (ListView) findViewById(R.id.listabc);
                list.setVisibility(View.INVISIBLE);
                RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.monghazilaye2);
                linearLayout.setVisibility(View.VISIBLE);
                // A tap restarts the activity from its own intent; the no-animation flag and
                // overridePendingTransition(0, 0) on both sides of finish() and startActivity()
                // keep the swap free of transitions.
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
        // Volley.newRequestQueue builds a new queue on each call; here it runs once per onCreate.
        Volley.newRequestQueue(this).add(stringRequest);
    }


    private void checkConnection() {
        // Reads the state once; later changes arrive through onConnectivityChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right drawer; otherwise it starts HomePage and finishes,
        // skipping any screen below this one.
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
        // The request on the next lines is queued whatever this check finds.
        checkConnection();
        dbHelper = new UserDbHelper(this);
        TextView title = (TextView) findViewById(R.id.texttoolbar);
        title.setText("تورهای داخلی ");
        requestData();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom up icon reports its clicks to onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        drawerList = (ListView) findViewById(R.id.right_drawer);
        // Order matters: index n in this list is case n in navigateTo, so adding, removing or
        // moving an entry needs the same change there.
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


        // Assigned after requestData was called; this order works because the Volley listeners
        // that use archiveList run only after onCreate returns.
        archiveList = (ListView) findViewById(R.id.listabc);
        archiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The category id is read from the tapped row's idsingle text view, not derived
                // from the position i.
                TextView catid = (TextView) view.findViewById(R.id.idsingle);
                String IdCat = catid.getText().toString();

                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // Counts rows in user_catid: with none, insertCatId adds the id; otherwise
                // updateCatId is called. The intent below carries no extras, so the id is handed
                // on only through this table.
                Cursor CatCursor = database.rawQuery("SELECT Idcat FROM user_catid", null);

                if (CatCursor.getCount() == 0) {
                    dbHelper.insertCatId(IdCat);
                } else {
                    dbHelper.updateCatId(IdCat);
                }

                // Cursor and database are closed on every tap, before the next activity starts.
                CatCursor.close();
                database.close();

                // This activity is not finished, so back from MainArchive returns here.
                Intent intent = new Intent(MainArchiveiran.this, MainArchive.class);
                startActivity(intent);

            }
        });

        // The shared toolbar's favourite and share icons are set to GONE so they take no space on
        // this screen.
        ImageView favstar = (ImageView) findViewById(R.id.favstar);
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item opens the right drawer.
        if (id == R.id.action_settings) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        } else if (id == android.R.id.home) {
            // Up goes to HomePage and finishes, like back with the drawer closed, yet the method
            // still falls through to return false.
            Intent home = new Intent(this, HomePage.class);
            startActivity(home);
            finish();
        }
        return false;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the default; supportInvalidateOptionsMenu in onCreate makes the framework prepare
        // the menu again.
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause clearing the listener, so only a resumed screen reacts to
        // connectivity changes.
        MyApplication.getInstance().setConnectivityListener(this);
    }


}
