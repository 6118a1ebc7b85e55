/*
 * Shows a contact screen whose form posts a name, email and message to a mail endpoint, alongside
 * a right-side navigation drawer and a toolbar. onCreate adds the drawer entries in a fixed order,
 * and openDrawerItem maps each position back to a target screen. onCreate also wires the send
 * button to a Volley POST queued on the shared application request queue. Connectivity is checked
 * once at creation and then, while the screen is resumed, through the listener registered with
 * MyApplication. Losing the connection shows a blocking dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import archivelist.MainArchiveiran;
import archivelist.MainArchivelast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.DrawerItem;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.TextImageAdapter;

import jaltavo.MainExpended;
import jaltavo.MyApplication;

import hotel.safarayabi.hotelarchive.MainExpendedhotel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import noghte.JustifiedTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Tamas extends AppCompatActivity implements
        ConnectivityReceiver.ConnectivityListener {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private Toolbar toolbar;
    /**
     * The three inputs are read only when send is pressed, so the posted values are whatever the
     * fields hold at that moment.
     */
    EditText nameInput;
    EditText emailInput;
    EditText messageInput;
    /**
     * Positions follow the order of the entries added in onCreate. Positions 0 to 7 open another
     * screen and finish this one, so Back does not return here; 7 is this same screen, started
     * fresh. Position 8 opens the store app's page for this app when its package is reported
     * installed, otherwise it shows a toast, and the screen stays open.
     */
    private void openDrawerItem(int position) {
        switch (position) {
            case 0: {
                Intent in0 = new Intent(this, MainArchiveiran.class);
                startActivity(in0);
                finish();
                break;
            }
            case 1: {
                Intent in0 = new Intent(this, MainExpended.class);
                startActivity(in0);
                finish();
                break;
            }
            case 2: {
                Intent in0 = new Intent(this, MainArchivelast.class);
                startActivity(in0);
                finish();
                break;
            }
            case 3: {
                Intent in0 = new Intent(this, MainExpendedhotel.class);
                startActivity(in0);
                finish();
                break;
            }

            case 4: {

                Intent inn = new Intent(this, MainFav.class);
                startActivity(inn);
                finish();
                break;
            }
            case 5: {

                Intent inn = new Intent(this, Darkhast.class);
                startActivity(inn);
                finish();
                break;
            }
            case 6: {

                Intent inn = new Intent(this, rahnama.class);
                startActivity(inn);
                finish();
                break;
            }
            case 7: {

                Intent inn = new Intent(this, Tamas.class);
                startActivity(inn);
                finish();
                break;
            }
            case 8: {
                boolean isInstalled = HomePage.isPackageInstalled("com.farsitel.bazaar", this);
                if (isInstalled) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=" + "com.safaryabi.z.safaryabi"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "برنامه کافه بازار روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
                break;
            }


            default:

        }

        // This runs for every position, including unknown ones. For 0 to 7 the activity is already
        // finishing, so the close matters only for 8 and the default path.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * Does nothing when connected. The dialog is not cancelable, so Back or an outside tap cannot
     * dismiss it, and the user must pick one of its two buttons.
     */
    private void showOfflineDialog(boolean isConnected) {
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            builder.setMessage("اتصال به اینترنت برقرار نیست ")

                    .setPositiveButton("خروج از برنامه ", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // The positive button finishes only this activity.
                            finish();
                        }
                    }).

                            setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // Retry finishes this activity and starts it again with the
                                    // same intent, which reruns onCreate and therefore the
                                    // connectivity check.
                                    finish();
                                    startActivity(getIntent());

                                }
                            });


            builder.setCancelable(false);
            builder.show();

        }
    }


    private void checkConnectivity() {

        // Reads the status once, at creation; later changes arrive through onConnectivityChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();


        showOfflineDialog(isConnected);
    }

    protected void attachBaseContext(Context newBase) {

        // Wraps the base context with Calligraphy, which lets that library apply its configured
        // fonts to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {

        // Called through the listener registered in onResume. A change back to connected shows
        // nothing and does not close a dialog that is already open.
        showOfflineDialog(isConnected);
    }

    @Override
    public void onBackPressed() {


        // Back first closes an open drawer. Only a later press leaves, and it then opens HomePage
        // and finishes this screen instead of returning to the previous one.
        boolean drawerPaneOpen1 = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        if (drawerPaneOpen1) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            Intent in0 = new Intent(this, HomePage.class);
            startActivity(in0);
            finish();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamas);
        // The offline check runs on every creation, including restarts from the retry button.
        checkConnectivity();
        TextView title=(TextView) findViewById(R.id.texttoolbar);
        title.setText("ارتباط با ما");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home-as-up arrow reaches the default branch of onOptionsItemSelected, which goes to
        // HomePage.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arow);
        supportInvalidateOptionsMenu();
        drawerLayout = (DrawerLayout) findViewById(R.id.dl);
        drawerList = (ListView) findViewById(R.id.right_drawer);
        // This order must match the positions in openDrawerItem. Inserting or moving an entry
        // shifts which screen each later entry opens.
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        items.add(new DrawerItem("تورهای داخلی ", R.mipmap.turdakheli));
        items.add(new DrawerItem("تورهای خارجی ", R.mipmap.turkhareji));
        items.add(new DrawerItem("تورهای لحظه آخری",R.mipmap.lahzeakhatitur));
        items.add(new DrawerItem("هتل ها", R.mipmap.hotelha));
        items.add(new DrawerItem("علاقمندی ها",R.mipmap.favmenu));
        items.add(new DrawerItem("درخواست همکاری",R.mipmap.hamkari));
        items.add(new DrawerItem("راهنمای برنامه", R.mipmap.darbare));
        items.add(new DrawerItem("ارتباط با ما ", R.mipmap.contactuss));
        items.add(new DrawerItem("حمایت از برنامه", R.mipmap.hemayat));

        TextImageAdapter adapter = new TextImageAdapter(this, items);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                openDrawerItem(position);
            }
        });
        // The share and favourite icons in the toolbar layout are hidden on this screen.
        ImageView shareimage = (ImageView) findViewById(R.id.shareicon);
        shareimage.setVisibility(View.GONE);
        ImageView favaddicon = (ImageView) findViewById(R.id.favstar);
        favaddicon.setVisibility(View.GONE);

        LinearLayout forme = (LinearLayout) findViewById(R.id.formersal);
        // The form is made visible here and hidden again after a successful send, when the sent
        // notice takes its place.
        forme.setVisibility(View.VISIBLE);
        Button button = (Button) findViewById(R.id.send);
        nameInput = (EditText) findViewById(R.id.nam);
        emailInput = (EditText) findViewById(R.id.email);
        messageInput = (EditText) findViewById(R.id.pigam);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameInput.getText().toString();
                final String email = emailInput.getText().toString();
                final String message = messageInput.getText().toString();

                // All three fields must be non-empty. Whitespace-only text passes this check, and
                // no email format is checked; for example name "a", email " ", message "hi" is
                // sent.
                if(!(name.isEmpty() || email.isEmpty() || message.isEmpty())) {



                    // POST request with the form fields
                    StringRequest request = new StringRequest(Request.Method.POST, "https://www.contact-form.example/mail.php",

                            new Response.Listener<String>()

                            {

                                @Override

                                public void onResponse(String response) {



                                    // On any successful response, whatever its body, the form is
                                    // replaced by the sent notice, and the fields keep their text.
                                    LinearLayout form = (LinearLayout) findViewById(R.id.formersal);

                                    form.setVisibility(View.GONE);
                                    LinearLayout sentNotice = (LinearLayout) findViewById(R.id.formersal12);

                                    sentNotice.setVisibility(View.VISIBLE);







                                }

                            },

                            new Response.ErrorListener()

                            {

                                @Override

                                public void onErrorResponse(VolleyError error) {


                                    // Network failures and error status codes both end here. The
                                    // form stays visible, so the user can press send again.
                                    Toast.makeText(getApplicationContext(),"در ارسال اطلاعات مشکلی به وجود آمده است",Toast.LENGTH_LONG).show();



                                }

                            }

                    )

                    {

                        @Override

                        protected Map<String, String> getParams() {

                            // Volley encodes these entries as form fields in the POST body. The
                            // values are the final copies taken when send was pressed.
                            Map<String,String>   params  = new HashMap<>();

                            params.put("name", name);

                            params.put("email", email);
                            params.put("message", message);




                            return params;

                        }

                    };



                    // The request is added to the queue MyApplication provides, and nothing here
                    // cancels it when the screen closes.
                    MyApplication.getInstance().getRequestQueue().add(request);
                }else {
                    Toast.makeText(getApplicationContext(),"لطفا فیلد های خالی را پر کنید",Toast.LENGTH_LONG).show();
                }
            }});

        // The justified text view gets its line spacing and typeface through its own setters. The
        // font file is loaded from the app's assets each time the screen is created.
        JustifiedTextView contactText=(JustifiedTextView) findViewById(R.id.imk2);
        contactText.setLineSpacing(20);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "IRANSansMobile.ttf");
        contactText.setTypeFace(fontFace);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Returns false after opening the drawer.
            case R.id.action_settings: {
                drawerLayout.openDrawer(Gravity.RIGHT);
                result=false;
                break;
            }
            default: {


                // Every other item, including the home-as-up arrow, opens HomePage and finishes
                // this screen before the superclass handles the item.
                Intent inn = new Intent(this, HomePage.class);
                startActivity(inn);
                finish();
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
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

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

}
