/*
 * Shows a toolbar and a ListView of nine DrawerItem rows drawn by TextImageAdapter. A tap passes
 * the row position to navigateTo, which maps positions 0 to 7 onto section activities and position
 * 8 onto this app's page in the store app. The row list in onCreate and the class array in
 * navigateTo must stay in the same order, or taps open the wrong screen. onResume clears the
 * shared connectivity listener, since no section is in front while this screen is.
 */
package com.safaryabi.z.safaryabi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;

import favlist.Darkhast;
import favlist.MainFav;
import favlist.Tamas;
import favlist.rahnama;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher screen that every section's back and home lead to. It lists the nine drawer sections
 * in the drawers' order and opens each one as the drawers do.
 */
public class HomePage extends AppCompatActivity {

    /** Whether packageName is installed, asked of the package manager. */
    public static boolean isPackageInstalled(String packageName, Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that is turned into false; flags 0 asks for no extra details.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Positions follow the list built in onCreate. Cases 0 to 7 finish this screen, since the
     * sections start a new HomePage when the user goes back (MainExpended, MainExpendedhotel and
     * MainFav only end).
     */
    private void navigateTo(int position) {
        Class<?>[] sections = {MainArchiveiran.class, MainExpended.class, MainArchivelast.class,
                MainExpendedhotel.class, MainFav.class, Darkhast.class, rahnama.class, Tamas.class};
        // Example: position 3 opens MainExpendedhotel and finishes this screen; position 8 lies
        // past the array and falls through to the store branch, where this screen stays open.
        if (position < sections.length) {
            startActivity(new Intent(this, sections[position]));
            finish();
        } else if (isPackageInstalled("com.farsitel.bazaar", this)) {
            // setPackage limits the intent to the store package, so only that app can answer it.
            // The intent is started only after the install check, because startActivity throws
            // when nothing can handle an intent.
            Intent bazzarIntent = new Intent(Intent.ACTION_EDIT);
            bazzarIntent.setData(Uri.parse("bazaar://details?id=" + "com.safaryabi.z.safaryabi"));
            bazzarIntent.setPackage("com.farsitel.bazaar");
            startActivity(bazzarIntent);
        } else {
            // With no store installed, only a long toast is shown and this screen stays as it is.
            Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so views inflated for this screen get its custom
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The order of these rows fixes the positions navigateTo relies on; the last row, position
        // 8, is the one that goes to the store.
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        items.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        items.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        items.add(new DrawerItem("تورهای لحظه آخری", R.mipmap.lahzeakhatitur));
        items.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        items.add(new DrawerItem("علاقمندی ها", R.mipmap.favmenu));
        items.add(new DrawerItem("درخواست همکاری", R.mipmap.hamkari));
        items.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        items.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        items.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));
        ListView homeList = (ListView) findViewById(R.id.homelist);
        homeList.setAdapter(new TextImageAdapter(this, items));
        homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id argument is ignored; the position alone picks the target.
                navigateTo(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The section that led here has finished; it must no longer be told of connectivity
        // changes (its dialog would have no window). This screen needs no network.
        MyApplication.getInstance().setConnectivityListener(null);
    }
}
