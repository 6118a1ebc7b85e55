/*
 * Shows a help screen of justified text blocks, with a right-side navigation drawer that links to
 * the app's other screens. onCreate sets up the toolbar, fires an analytics event, fills the
 * drawer with nine rows whose positions match the cases in selectDrawerItem, and styles the text
 * views. Connectivity is checked once at creation and again through the listener set in onResume
 * and cleared in onPause. Both paths lead to showConnectionDialog, which acts only when offline.
 * The back key and the toolbar home button both go to the home page and finish this screen.
 */
package favlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;

import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.List;

import noghte.JustifiedTextView;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class rahnama extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    private ListView drawerList;
    /**
     * Assigned in onCreate and used by selectDrawerItem, onBackPressed and onOptionsItemSelected,
     * so those must not run before onCreate has completed.
     */
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /**
     * Position is the index of the tapped drawer row, so each case number follows the order rows
     * are added in onCreate. For example, position 4 is the fifth row and opens MainFav. Each
     * navigation case finishes this activity after starting the next one, so the screens replace
     * each other instead of piling up on the back stack. An unknown position falls to default and
     * only closes the drawer.
     */
    private void selectDrawerItem(final int position) {

        switch (position) {
            case 0:
                Intent intent = new Intent(rahnama.this, MainArchiveiran.class);
                startActivity(intent);
                finish();
                break;
            case 1:
                Intent intent1 = new Intent(rahnama.this, MainExpended.class);
                startActivity(intent1);
                finish();
                break;
            case 2:
                Intent intent2 = new Intent(rahnama.this, MainArchivelast.class);
                startActivity(intent2);
                finish();
                break;

            case 3:
                Intent intent3 = new Intent(rahnama.this, MainExpendedhotel.class);
                startActivity(intent3);
                finish();
                break;

            case 4:
                Intent intent4 = new Intent(rahnama.this, MainFav.class);
                startActivity(intent4);
                finish();
                break;
            case 5:
                Intent intent5 = new Intent(rahnama.this, Darkhast.class);
                startActivity(intent5);
                finish();
                break;

            case 6:
                // Reopens this same screen by starting a new instance and finishing the current
                // one, which also reruns onCreate and its connection check.
                Intent intent6 = new Intent(rahnama.this, rahnama.class);
                startActivity(intent6);
                finish();
                break;
            case 7:
                Intent intent7 = new Intent(rahnama.this, Tamas.class);
                startActivity(intent7);
                finish();
                break;
            case 8:
                // Opens the store's details page for this app only when the store package is
                // installed; otherwise it shows a long toast. Unlike the other cases, this one
                // does not finish the activity.
                if (HomePage.isPackageInstalled("com.farsitel.bazaar", this)) {

                    Intent intent8 = new Intent(Intent.ACTION_EDIT);
                    intent8.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                    // Pinning the package means only the store app can receive this intent.
                    intent8.setPackage("com.farsitel.bazaar");
                    startActivity(intent8);
                } else {
                    Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        // Runs after every case, including default and the store case, so the drawer never stays
        // open after a tap.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Does nothing when connected. When offline it shows a dialog whose two buttons both finish
     * this activity.
     */
    private void showConnectionDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                    // Retry finishes and then restarts with the same intent, so onCreate runs
                    // again and checkConnection tests the network anew.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Back presses and outside taps cannot dismiss the dialog, so the user must pick exit
            // or retry.
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void checkConnection() {
        // A one-off query at creation; later changes arrive through onConnectivityChanged and
        // reach the same dialog method.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // later, so it must happen here, before setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only called while this activity is the registered listener, which onResume sets and
        // onPause clears.
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, the first back press only closes it; the next one leaves for the
        // home page.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            Intent intent = new Intent(rahnama.this, HomePage.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rahnama);
        // Runs after setContentView, so an offline dialog appears on top of the already inflated
        // layout.
        checkConnection();
        TextView texttoolbar = (TextView) findViewById(R.id.texttoolbar);
        texttoolbar.setText("راهنمای برنامه");
        //toolbar------------------------------------------
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button is shown with a custom back-arrow icon; taps on it reach the else branch
        // of onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        //-----tapstream------------------------------------------------
        Event event = new Event("rahnama", false);
        Tapstream.getInstance().fireEvent(event);
        //------drawer-----------------------------------------------
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        drawerList = (ListView) findViewById(R.id.right_drawer);
        // Row order is the contract with selectDrawerItem: inserting or reordering a row shifts
        // every case after it.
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
        drawerList.setAdapter(new TextImageAdapter(this, items));
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });
        ImageView img3 = (ImageView) findViewById(R.id.shareicon);
        // The shared toolbar layout has share and favorite icons that have no use on this screen,
        // so both are hidden.
        img3.setVisibility(View.GONE);
        ImageView img8 = (ImageView) findViewById(R.id.favstar);
        img8.setVisibility(View.GONE);
        TextView hyplou = (TextView) findViewById(R.id.hyplou);
        // The click handler is attached only when the layout contains this view, so a layout
        // without it does not crash here.
        if (hyplou != null) {
            hyplou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentcontact = new Intent(Intent.ACTION_VIEW);
                    // Opens the page in whatever app handles web links.
                    intentcontact.setData(Uri.parse("http://www.tourguide.example/?p=65"));
                    startActivity(intentcontact);
                }
            });

        }
        // Unlike the hyplou view, none of these nine views is null-checked, so each id must exist
        // in the layout.
        JustifiedTextView hju = (JustifiedTextView) findViewById(R.id.hju);
        JustifiedTextView htlu = (JustifiedTextView) findViewById(R.id.htlu);
        JustifiedTextView htlu2 = (JustifiedTextView) findViewById(R.id.htlu2);
        JustifiedTextView hlu3 = (JustifiedTextView) findViewById(R.id.hlu3);
        JustifiedTextView hlu4 = (JustifiedTextView) findViewById(R.id.hlu4);
        JustifiedTextView hlu5 = (JustifiedTextView) findViewById(R.id.hlu5);
        JustifiedTextView hlu6 = (JustifiedTextView) findViewById(R.id.hlu6);
        JustifiedTextView hlu7 = (JustifiedTextView) findViewById(R.id.hlu7);
        JustifiedTextView hlu8 = (JustifiedTextView) findViewById(R.id.hlu8);

        // Each view gets line spacing 20 and the asset font; createFromAsset is called once per
        // view, loading the same file nine times.
        hju.setLineSpacing(20);
        hju.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        htlu.setLineSpacing(20);
        htlu.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        htlu2.setLineSpacing(20);
        htlu2.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu3.setLineSpacing(20);
        hlu3.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu4.setLineSpacing(20);
        hlu4.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu5.setLineSpacing(20);
        hlu5.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu6.setLineSpacing(20);
        hlu6.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu7.setLineSpacing(20);
        hlu7.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));
        hlu8.setLineSpacing(20);
        hlu8.setTypeFace(Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The action_settings item from this menu opens the drawer in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false when the drawer is opened. Any other item, including the home arrow, goes to
        // the home page, finishes, and returns the superclass result.
        boolean valueToReturn = false;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else {
            Intent intentliner = new Intent(rahnama.this, HomePage.class);
            startActivity(intentliner);
            finish();
            valueToReturn = super.onOptionsItemSelected(item);
        }
        return valueToReturn;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screen that has left hears no connectivity change; onResume sets the listener again.
        MyApplication.getInstance().setConnectivityListener(null);
    }

    @Override
    protected void onResume() {
        // Registering here, paired with clearing it in onPause, limits connectivity callbacks to
        // the time this screen is in the foreground.
        super.onResume();

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
