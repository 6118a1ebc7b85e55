/*
 * An activity that shows a page of justified text views with a link, a navigation drawer on the
 * right, and a dialog when the network is down. onCreate loads the layout, checks connectivity
 * once, sets up the toolbar, and fills the drawer with nine items. A tap on a drawer item passes
 * its position to selectDrawerItem, which opens another screen. Between onResume and onPause this
 * activity is registered with MyApplication as the connectivity listener, so onConnectivityChanged
 * can show the same dialog later. The back key and any toolbar item other than the drawer button
 * lead to HomePage and finish this activity.
 */
package favlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.TextView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;

import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.TextImageAdapter;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.List;

import noghte.JustifiedTextView;

/**
 * Implements ConnectivityListener so MyApplication can call onConnectivityChanged while this
 * instance is registered in onResume.
 */
public class Darkhast extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Assigned in onCreate; selectDrawerItem, onBackPressed and onOptionsItemSelected all use it,
     * so they rely on onCreate having run first.
     */
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private Toolbar toolbar;

    //this method is to select one of drawer items
    private void selectDrawerItem(int firstItem)
    {
        //use switch to open activity by some index number
        switch (firstItem)
        {
            // Each case number is a position in the item list built in onCreate, so the first item
            // added maps to case 0. Reordering that list means reordering these cases too.
            case 0:
                startActivity(new Intent(this, MainArchiveiran.class));
                // finish removes this screen from the back stack, so moving through the drawer
                // does not pile up activities.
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
            // Case 5 points back at this same class: a new instance starts and the current one
            // finishes.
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
            // Unlike the other cases, this one does not call finish, so this activity stays
            // underneath and Back from the store returns here.
            case 8:
                // When the package is missing, a toast is shown and break leaves the switch early,
                // but the drawer is still closed after the switch.
                if (!HomePage.isPackageInstalled("com.farsitel.bazaar", this)) {
                    Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=com.safaryabi.z.safaryabi"));
                // Setting the package limits the intent to that one app, so no other handler
                // receives the custom-scheme URI.
                intent.setPackage("com.farsitel.bazaar");
                startActivity(intent);
                break;

        }
        //when item is clicked drawer should be closed
        drawerLayout.closeDrawer(Gravity.RIGHT);

    }


    /**
     * Acts only when disconnected; passing true does nothing and does not dismiss a dialog that is
     * already showing.
     */
    private void showConnectionDialog(boolean isConnected){
        if (!isConnected){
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
                    // Retry finishes this activity and starts it again with the same intent, so
                    // the new instance's onCreate runs checkConnection again.
                    finish();
                    startActivity(getIntent());
                }
            });
            // Not cancelable, so Back or an outside tap cannot dismiss it; the user must pick one
            // of the two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }


    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showConnectionDialog(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context here, before any view is inflated, so its fonts apply
        // to the layout set in onCreate.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionDialog(isConnected);
    }

    @Override
    public void onBackPressed() {
        // The first Back press closes an open drawer; only a press with the drawer closed leaves
        // for HomePage.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            startActivity(new Intent(this, HomePage.class));
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hamkari);
        // Checked once at creation; later changes arrive through the listener registered in
        // onResume.
        checkConnection();

        TextView farsititle = (TextView) findViewById(R.id.texttoolbar);
        farsititle.setText("درخواست همکاری");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clicking this up arrow reaches the default branch of onOptionsItemSelected because its
        // id is not action_settings.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);

        supportInvalidateOptionsMenu();

        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        drawerList = (ListView) findViewById(R.id.right_drawer);
        // The order of these nine additions defines positions 0 to 8, which selectDrawerItem maps
        // to screens.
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
        // TextImageAdapter receives the list and the ListView shows one row per DrawerItem.
        TextImageAdapter adapter = new TextImageAdapter(this, items);
        drawerList.setAdapter(adapter);

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });

        // The share icon and the favourite star in the layout are hidden on this screen.
        ImageView imageView20 = (ImageView) findViewById(R.id.shareicon);
        imageView20.setVisibility(View.GONE);

        ImageView imageView21 = (ImageView) findViewById(R.id.favstar);
        imageView21.setVisibility(View.GONE);


        TextView hyper = (TextView) findViewById(R.id.hyplou);
        // The click listener is attached only when the layout contains this view.
        if (hyper != null) {
            hyper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.travelapp.example/?p=65"));
                    startActivity(intent);


                }
            });
        }



        JustifiedTextView softwaredevju = (JustifiedTextView) findViewById(R.id.hju);
        JustifiedTextView websitemasteru = (JustifiedTextView) findViewById(R.id.htlu);
        JustifiedTextView telegramju = (JustifiedTextView) findViewById(R.id.hlu);
        JustifiedTextView hyperlinku = (JustifiedTextView) findViewById(R.id.hylu);
        // Each of the four justified views gets line spacing 20 and a typeface loaded from the
        // same asset file; each createFromAsset call loads a separate Typeface object.
        softwaredevju.setLineSpacing(20);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),"IRANSansMobile.ttf");
        softwaredevju.setTypeFace(typeface);
        websitemasteru.setLineSpacing(20);
        Typeface typeface2 = Typeface.createFromAsset(this.getAssets(),"IRANSansMobile.ttf");
        websitemasteru.setTypeFace(typeface2);
        telegramju.setLineSpacing(20);
        Typeface typeface3 = Typeface.createFromAsset(this.getAssets(),"IRANSansMobile.ttf");
        telegramju.setTypeFace(typeface3);
        hyperlinku.setLineSpacing(20);
        Typeface typeface4 = Typeface.createFromAsset(this.getAssets(),"IRANSansMobile.ttf");
        hyperlinku.setTypeFace(typeface4);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        switch (item.getItemId()) {
            // The action_settings item opens the right-side drawer, and the method returns false.
            case R.id.action_settings:
                this.drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // Any other id, including the up arrow, starts HomePage and finishes this screen, then
            // returns the superclass result.
            default:
                startActivity(new Intent(this, HomePage.class));
                finish();
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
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
        // This registration pairs with clearing the listener in onPause, so only the visible
        // instance gets connectivity callbacks.
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
