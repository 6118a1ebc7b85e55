/*
 * Shows one tour: onCreateView reads a page id, fetchTourData asks a web endpoint for it with
 * Volley, and showTourDetails copies the answer into static fields and fills the layout, revealing
 * only the parts whose values are not "0". The weather, exchange-rate and time dialogs read those
 * same static fields. Three controls toggle the tour in a local user_fav table and keep the heart
 * image and the menu icon in step. A chain of four tap-target hints runs while the helper's tour
 * rows are empty, and a request cancelled on pause or stop is sent again on resume.
 */
package archivelist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.safaryabi.z.safaryabi.ConnectivityReceiver;
import com.safaryabi.z.safaryabi.HomePage;
import com.safaryabi.z.safaryabi.R;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;
import hotel.safarayabi.hotelarchive.HotelDetailFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class never registers itself with ConnectivityReceiver; onConnectivityChanged only forwards
 * the flag to showConnectionDialog, so the offline dialog appears only when that callback is
 * delivered.
 */
public class SingleTourFragment extends Fragment implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Base of the data request; fetchTourData appends pageId to it, so with page id 42 the request
     * URL ends in single=42.
     */
    String apiUrl;
    String siteUrl;
    /**
     * Set once per view creation, either from the "idpage" argument or from saved state, and read
     * by fetchTourData and by the favorite lookup in onCreateOptionsMenu.
     */
    String pageId;
    /**
     * siteUrl followed by pageId, rebuilt in onCreateView; shareTour sends it as the shared text.
     */
    public String shareUrl;
    /**
     * Replaced with a fresh helper by every favorite toggle and by onCreateOptionsMenu, so
     * showFavoriteHint writes through whichever instance was created last.
     */
    UserDbHelper dbHelper;
    private Toolbar toolbar;
    /**
     * Stored by onCreateOptionsMenu; the favorite toggles change the favstar item's icon through
     * it, so they depend on the menu having been created first.
     */
    private Menu menu;
    /**
     * Same view (R.id.notfav) as favoriteButton and the local favImage in onCreateView; all three
     * names point at the one heart image.
     */
    ImageView favIcon;

    /**
     * These static fields are shared by every instance of the fragment: showTourDetails overwrites
     * them from each response and the dialogs read them, so until a tour's own response arrives
     * they still hold the previous tour's values (or null if none loaded yet). Several of them use
     * "0" to mean that part is absent.
     */
    public static String timeDifference;
    public static String time;
    public static String cityName;
    public static String highTemp;
    public static String lowTemp;
    public static String temp;
    /**
     * Copy of pageId that onSaveInstanceState writes under "loladadres"; onCreateView reads that
     * key back when restoring.
     */
    public String savedPageId;
    public static String weatherIcon;
    public static String exchangeRate;
    public static String countryName;
    public static String stars1;
    public static String stars2;
    public static String stars3;
    public static String city1;
    public static String city3;
    public static String address;
    public static String email;
    public static String phone;
    public static String website;
    public static String agency;
    public static String title;
    public static String documents;
    public static String services;
    public static String description;
    public static String date;
    public static String roomInfo3;
    public static String roomInfo1;
    public static String roomInfo2;
    public static String roomInfo4;
    public static String roomInfo5;
    /**
     * One id per leg; "0" means no hotel page, and any other value is passed as the "idpage"
     * argument of a new HotelDetailFragment when that leg's hotel views are tapped.
     */
    public static String hotelId1;
    public static String hotelId2;
    public static String hotelId3;
    final Context context = getActivity();
    /**
     * Holds the "joz" array from the last parsed response; showTourDetails receives it as its
     * parameter rather than reading this field.
     */
    public JSONArray itemsArray = null;
    /**
     * Leg 1 values pair with city1, leg 2 with city2 and leg 3 with city3; each leg's block of
     * views is filled only when its city is not "0".
     */
    public static String duration1;
    public static String hotel1;
    public static String meal1;
    public static String mealIcon1;
    public static String duration2;
    public static String hotel2;
    public static String meal2;
    public static String mealIcon2;
    public static String duration3;
    public static String hotel3;
    public static String meal3;
    public static String mealIcon3;
    public static String company;
    public static String startDate;
    public static String expire;
    public static String city2;
    /**
     * Assigned at the end of onCreateView; showTourDetails makes it visible when hotelId1 is not
     * "0", and showOpenHint shows it for the hint and hides it again afterwards.
     */
    ImageView openButton;
    TextView agencyText;
    ImageView favoriteButton;
    /**
     * The request still waiting for an answer. Both callbacks set it back to null; onPause and
     * onStop cancel it without clearing it, which is how onResume tells that a fetch was
     * interrupted.
     */
    StringRequest request;

    /**
     * The activity's floating button, looked up from the activity in onCreateView and hidden while
     * this fragment is shown.
     */
    FloatingActionButton fab;

    /**
     * Only the two base strings are set here; the page id is appended later, because arguments and
     * saved state are read in onCreateView.
     */
    public SingleTourFragment() {
        siteUrl = "http://www.tours.example/?p=";
        apiUrl = "http://www.tours.example/json/?single=";
    }

    /**
     * Called from the Volley response on the main thread. Each array element overwrites every
     * static field, so with several elements the last one wins and with none the fields keep
     * earlier values. A missing key throws JSONException, which is printed and abandons the rest
     * of that element, so fields read after the failing key keep their previous values. Every view
     * is found through getView(), so the fragment's view must exist when the answer arrives.
     */
    private void showTourDetails(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                roomInfo2 = jsonObject.getString("fi2");
                roomInfo3 = jsonObject.getString("fi3");
                roomInfo1 = jsonObject.getString("fi1");
                roomInfo4 = jsonObject.getString("fik");
                roomInfo5 = jsonObject.getString("fik0");
                date = jsonObject.getString("tarikh");
                startDate = jsonObject.getString("mabda");
                timeDifference = jsonObject.getString("tafazol");
                expire = jsonObject.getString("expirez");
                cityName = jsonObject.getString("esmshahr");
                weatherIcon = jsonObject.getString("iconz");
                temp = jsonObject.getString("temp");
                highTemp = jsonObject.getString("hi");
                lowTemp = jsonObject.getString("low");
                countryName = jsonObject.getString("esmarz");
                exchangeRate = jsonObject.getString("fiarz");
                time = jsonObject.getString("saat");
                title = jsonObject.getString("titr");
                documents = jsonObject.getString("madarek");
                services = jsonObject.getString("khadamat");
                description = jsonObject.getString("tozihat");
                agency = jsonObject.getString("ajansj");
                phone = jsonObject.getString("tel");
                website = jsonObject.getString("web");
                address = jsonObject.getString("adres");
                email = jsonObject.getString("email");
                company = jsonObject.getString("sherkat");
                city1 = jsonObject.getString("shahr1");
                city3= jsonObject.getString("shahr3");

                duration1 = jsonObject.getString("modat1");
                hotel1 = jsonObject.getString("hotel1");
                stars1 = jsonObject.getString("star1");
                mealIcon1 = jsonObject.getString("ghazaicon1");
                meal1 = jsonObject.getString("ghaza1");
                hotelId1 = jsonObject.getString("hotelid1");
                hotelId2 = jsonObject.getString("hotelid2");
                hotelId3 = jsonObject.getString("hotelid3");


                city2=jsonObject.getString("shahr2");
                duration2 = jsonObject.getString("modat2");
                hotel2 = jsonObject.getString("hotel2");
                stars2 = jsonObject.getString("star2");
                mealIcon2 = jsonObject.getString("ghazaicon2");
                meal2 = jsonObject.getString("ghaza2");
                duration3 = jsonObject.getString("modat3");
                hotel3 = jsonObject.getString("hotel3");
                stars3 = jsonObject.getString("star3");
                mealIcon3 = jsonObject.getString("ghazaicon3");
                meal3 = jsonObject.getString("ghaza3");




            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Fields that are always shown go straight into their TextViews here; the "0"-checked
        // fields further down decide visibility instead of text.
        TextView sharinat = (TextView) getView().findViewById(R.id.textshar1);
        TextView takhti12 = (TextView) getView().findViewById(R.id.texttakht12);
        TextView tarikhshow = (TextView) getView().findViewById(R.id.texttarikh);
        TextView titr = (TextView) getView().findViewById(R.id.textshartitr);
        TextView madarek = (TextView) getView().findViewById(R.id.textmadarek);
        TextView khadamat = (TextView) getView().findViewById(R.id.textkhadamat);
        TextView tozihat = (TextView) getView().findViewById(R.id.texttozihat);
        TextView ajansj = (TextView) getView().findViewById(R.id.textajansj);
        TextView ttel = (TextView) getView().findViewById(R.id.textttel);
        TextView semail = (TextView) getView().findViewById(R.id.textemail);
        TextView sherkat = (TextView) getView().findViewById(R.id.textsherkat);
        TextView sadres = (TextView) getView().findViewById(R.id.textadres);
        sadres.setText(address);
        sharinat.setText(startDate);
        tarikhshow.setText(date);
        sherkat.setText(company);
        takhti12.setText(roomInfo2);
        titr.setText(title);
        madarek.setText(documents);
        khadamat.setText(services);
        tozihat.setText(description);
        ajansj.setText(agency);
        semail.setText(email);
        ttel.setText(phone);
        // The number is captured from the TextView once, so the dial intent uses the phone text as
        // it was set above. ACTION_DIAL only opens the dialer with "tel:" plus that text filled
        // in; the user still has to place the call.
        final String tm = ttel.getText().toString();
        ttel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tm));
                startActivity(intent);
            }
        });
        // A website of "0" hides the saatlauye row; any other value is written into textweb.
        if (website.equals("0")) {
            LinearLayout saatLaye = (LinearLayout) getView().findViewById(R.id.saatlauye);
            saatLaye.setVisibility(View.GONE);
        } else {
            TextView sweb = (TextView) getView().findViewById(R.id.textweb);
            sweb.setText(website);
        }
        // Exact, case-sensitive match: only the string "iran" hides the time row (saatlaye) and
        // the exchange row (arzlaye); other spellings leave both rows visible.
        if (countryName.equals("iran")) {
            LinearLayout saatLaye = (LinearLayout) getView().findViewById(R.id.saatlaye);
            saatLaye.setVisibility(View.GONE);
            LinearLayout arzLaye = (LinearLayout) getView().findViewById(R.id.arzlaye);
            arzLaye.setVisibility(View.GONE);
        }


        // Meal codes "0" to "5" each pick an image for the first leg's meal icon; any other code
        // leaves the image the layout already shows.
        if (mealIcon1.equals("0")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.b0);
        } else if (mealIcon1.equals("1")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.imagebb);
        } else if (mealIcon1.equals("2")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.b2);
        } else if (mealIcon1.equals("3")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.b3);
        } else if (mealIcon1.equals("4")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.b4);
        } else if (mealIcon1.equals("5")) {
            ImageView icon = (ImageView) getView().findViewById(R.id.imagebb);
            icon.setImageResource(R.mipmap.b4);
        }


        // toooooooooor starsssssssssssssssss
        if (stars1.equals("1")) { // set star source

            ImageView star = (ImageView) getView().findViewById(R.id.imagestar);
            star.setImageResource(R.mipmap.yekstar);
        }else if (stars1.equals("2")) { // set star source
            ImageView star = (ImageView) getView().findViewById(R.id.imagestar);
            star.setImageResource(R.mipmap.dostar); // set star source


        } else if (stars1.equals("3")) { // set star source
            ImageView star = (ImageView) getView().findViewById(R.id.imagestar);
            star.setImageResource(R.mipmap.sestar);


        } else if (stars1.equals("4")) { // set star source
            ImageView star = (ImageView) getView().findViewById(
                    R.id.imagestar);
            star.setImageResource(R.mipmap.charstar);


        } else if (stars1.equals("5")) { // set star source
            ImageView star = (ImageView) getView().findViewById(
                    R.id.imagestar);
            star.setImageResource(R.mipmap.star5);


        } else if (stars1.equals("6")) { // set star source
            ImageView star = (ImageView) getView().findViewById(
                    R.id.imagestar);
            star.setImageResource(R.mipmap.star6);
        }


        // Room rows follow one rule: "0" removes the whole row with GONE, any other value is
        // written as text. For example roomInfo3 = "0" hides textfi3, while roomInfo3 = "120"
        // fills takht3 with "120". roomInfo2 has no such check and is always written at
        // texttakht12.
        if (roomInfo3.equals("0")) {
            LinearLayout te3 = (LinearLayout) getView().findViewById(
                    R.id.textfi3);
            te3.setVisibility(View.GONE);


        } else {
            TextView takht3 = (TextView) getView().findViewById(
                    R.id.takht3);
            takht3.setText(roomInfo3);

        }


        if (roomInfo1.equals("0")) {
            LinearLayout te1 = (LinearLayout) getView().findViewById(
                    R.id.textfi1);
            te1.setVisibility(View.GONE);


        } else {
            TextView takht1 = (TextView) getView().findViewById(
                    R.id.texttakht22);
            takht1.setText(roomInfo1);

        }
        // roomInfo4 drives the kol row and texttakht32, and roomInfo5 drives textfik0 and
        // texttakht42; the view ids do not follow the field numbering, so check both when
        // renaming.
        if (roomInfo4.equals("0")) {
            LinearLayout te2 = (LinearLayout) getView().findViewById(
                    R.id.kol);
            te2.setVisibility(View.GONE);


        } else {
            TextView takht2 = (TextView) getView().findViewById(
                    R.id.texttakht32);
            takht2.setText(roomInfo4);

        }
        if (roomInfo5.equals("0")) {
            LinearLayout te2 = (LinearLayout) getView().findViewById(
                    R.id.textfik0);
            te2.setVisibility(View.GONE);


        } else {
            TextView takht2 = (TextView) getView().findViewById(
                    R.id.texttakht42);
            takht2.setText(roomInfo5);

        }



         // The three leg-2 containers are only ever made VISIBLE here; when city2 is "0" nothing
         // changes and they keep whatever visibility the layout gives them.
         if (!city2.equals("0")) {
             LinearLayout lin4 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle34);
             lin4.setVisibility(View.VISIBLE);
             RelativeLayout relativelin1 = (RelativeLayout) getView().findViewById(R.id.linearLayoutsingle31);
             relativelin1.setVisibility(View.VISIBLE);
             LinearLayout lin3 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle3);
             lin3.setVisibility(View.VISIBLE);


             TextView singleBb2 = (TextView) getView().findViewById(R.id.textsinglebb2);
             TextView modat2 = (TextView) getView().findViewById(R.id.textmodat3);
             // This local TextView is named hotel2 and shadows the static String, which is why the
             // hotel name is read below as SingleTourFragment.hotel2.
             TextView hotel2 = (TextView) getView().findViewById(R.id.textsinglehotel2);
             TextView sharinat2 = (TextView) getView().findViewById(R.id.textshar3);
             sharinat2.setText(city2);
             singleBb2.setText(meal2);
             modat2.setText(duration2);
             // Class-qualified to reach the static hotel name rather than the local TextView of
             // the same name.
             hotel2.setText(SingleTourFragment.hotel2);


              if (stars2.equals("1")) { // set star source

            ImageView star2 = (ImageView) getView().findViewById(R.id.imagestar2);
            star2.setImageResource(R.mipmap.yekstar);
        } else if (stars2.equals("2")) { // set star source
            ImageView star2 = (ImageView) getView().findViewById(R.id.imagestar2);
            star2.setImageResource(R.mipmap.dostar); // set star source


        } else if (stars2.equals("3")) { // set star source
            ImageView star2 = (ImageView) getView().findViewById(R.id.imagestar2);
            star2.setImageResource(R.mipmap.sestar);


        } else if (stars2.equals("4")) { // set star source
            ImageView star2 = (ImageView) getView().findViewById(
                    R.id.imagestar2);
            star2.setImageResource(R.mipmap.charstar);


        } else if (stars2.equals("5")) { // set star source
            ImageView star2 = (ImageView) getView().findViewById(
                    R.id.imagestar2);
            star2.setImageResource(R.mipmap.star5);


        } else if (stars2.equals("6")) { // set star source
            ImageView star2 = (ImageView) getView().findViewById(
                    R.id.imagestar2);
            star2.setImageResource(R.mipmap.star6);
        }

              if (mealIcon2.equals("0")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.b0);

              } else if (mealIcon2.equals("1")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.imagebb);


              } else if (mealIcon2.equals("2")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.b2);


              } else if (mealIcon2.equals("3")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.b3);


              } else if (mealIcon2.equals("4")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.b4);


              } else if (mealIcon2.equals("5")) {
                  ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb2);
                  icon2.setImageResource(R.mipmap.b4);


              }

         }

        // Leg 3 uses a switch with the same meaning as the if-checks of the other legs: case "0"
        // leaves its views untouched and every other city value reveals and fills them.
        switch (city3) {
            case "0":

                break;

            default:
                LinearLayout lin6 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle44);
                lin6.setVisibility(View.VISIBLE);

                RelativeLayout relativelin2 = (RelativeLayout) getView().findViewById(R.id.linearLayoutsingle4);
                relativelin2.setVisibility(View.VISIBLE);
                LinearLayout lin5 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle41);
                lin5.setVisibility(View.VISIBLE);
                TextView singleBb4 = (TextView) getView().findViewById(R.id.textsinglebb4);
                TextView modat4 = (TextView) getView().findViewById(R.id.textmodat4);
                TextView hotel4 = (TextView) getView().findViewById(R.id.textsinglehotel4);
                TextView sharinat4 = (TextView) getView().findViewById(R.id.textshar4);
                // Leg 3's text views are filled from city3, meal3, duration3 and hotel3; its star
                // and meal images live at imagestar4 and imagebb4.
                sharinat4.setText(city3);
                singleBb4.setText(meal3);
                modat4.setText(duration3);
                hotel4.setText(hotel3);
                if (stars3.equals("1")) { // set star source

                    ImageView star4 = (ImageView) getView().findViewById(R.id.imagestar4);
                    star4.setImageResource(R.mipmap.yekstar);
                } else if (stars3.equals("2")) { // set star source
                    ImageView star4 = (ImageView) getView().findViewById(R.id.imagestar4);
                    star4.setImageResource(R.mipmap.dostar); // set star source


                } else if (stars3.equals("3")) { // set star source
                    ImageView star4 = (ImageView) getView().findViewById(R.id.imagestar4);
                    star4.setImageResource(R.mipmap.sestar);


                } else if (stars3.equals("4")) { // set star source
                    ImageView star4 = (ImageView) getView().findViewById(
                            R.id.imagestar4);
                    star4.setImageResource(R.mipmap.charstar);


                } else if (stars3.equals("5")) { // set star source
                    ImageView star4 = (ImageView) getView().findViewById(
                            R.id.imagestar4);
                    star4.setImageResource(R.mipmap.star5);


                } else if (stars3.equals("6")) { // set star source
                    ImageView star4 = (ImageView) getView().findViewById(
                            R.id.imagestar4);
                    star4.setImageResource(R.mipmap.star6);
                }

                if (mealIcon3.equals("0")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.b0);

                } else if (mealIcon3.equals("1")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.imagebb);


                } else if (mealIcon3.equals("2")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.b2);


                } else if (mealIcon3.equals("3")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.b3);


                } else if (mealIcon3.equals("4")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.b4);


                } else if (mealIcon3.equals("5")) {
                    ImageView icon2 = (ImageView) getView().findViewById(R.id.imagebb4);
                    icon2.setImageResource(R.mipmap.b4);


                }
        }
        // Leg 1 is filled last but follows the leg-2 pattern; the local TextView hotel1 again
        // shadows the static field, hence the class-qualified read.
        if (!city1.equals("0"))  {
            LinearLayout lin2 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle24);
            lin2.setVisibility(View.VISIBLE);
            RelativeLayout relativelin = (RelativeLayout) getView().findViewById(R.id.linearLayoutsingle2);
            relativelin.setVisibility(View.VISIBLE);
            LinearLayout lin1 = (LinearLayout) getView().findViewById(R.id.linearLayoutsingle22);
            lin1.setVisibility(View.VISIBLE);

            TextView singleBb = (TextView) getView().findViewById(R.id.textsinglebb);
            TextView modat = (TextView) getView().findViewById(R.id.textmodat);
            TextView hotel1 = (TextView) getView().findViewById(R.id.textsinglehotel);
            TextView sharinat1 = (TextView) getView().findViewById(R.id.textshar2);
            sharinat1.setText(city1);
            singleBb.setText(meal1);
            modat.setText(duration1);
            hotel1.setText(SingleTourFragment.hotel1);

        }

        // An expire value of exactly "1" reveals the monghazilaye overlay and fades the setalgha
        // block to 40% opacity; any other value leaves both as laid out.
        if(expire.equals("1")){
            LinearLayout tst = (LinearLayout) getView().findViewById(R.id.monghazilaye);
            tst.setVisibility(View.VISIBLE);
            RelativeLayout relt = (RelativeLayout) getView().findViewById(R.id.setalgha);
            relt.setAlpha(0.4f);
        }

        // When hotelId1 is not "0", three views (star image, openButton, hotel name) each open the
        // same hotel page. openButton is non-null here because onCreateView assigns it before
        // returning, and Volley delivers this callback on the main thread only after that.
        if (!hotelId1.equals("0")) {
            ImageView id1 = (ImageView) getView().findViewById(
                    R.id.imagestar);
            id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new HotelDetailFragment carrying "idpage". Using add
                    // rather than replace keeps this fragment in content_frame underneath, and the
                    // back-stack entry "singletur2" lets Back pop the hotel page and return here.
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();

                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId1);

                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });
            openButton.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId1);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });
            TextView id2 = (TextView) getView().findViewById(
                    R.id.textsinglehotel);
            id2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();


                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId1);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });

        }
        // Leg 2's hotel link is wired to imagestar2, the opn2 button (made visible here) and
        // textsinglehotel2, all passing hotelId2.
        if (!hotelId2.equals("0")) {
            ImageView id1 = (ImageView) getView().findViewById(
                    R.id.imagestar2);
            id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId2);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });
            ImageView id4 = (ImageView) getView().findViewById(R.id.opn2);
            id4.setVisibility(View.VISIBLE);
            id4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId2);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });
            TextView id2 = (TextView) getView().findViewById(
                    R.id.textsinglehotel2);
            id2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId2);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }
            });
        }
        // Leg 3's hotel link is wired to imagestar4, the opn3 button (made visible here) and
        // textsinglehotel4, all passing hotelId3.
        if (!hotelId3.equals("0")) {
            ImageView id1 = (ImageView) getView().findViewById(
                    R.id.imagestar4);
            id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();


                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId3);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });

            ImageView id4 = (ImageView) getView().findViewById(R.id.opn3);
            id4.setVisibility(View.VISIBLE);
            id4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();

                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId3);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();
                }

            });
            TextView id2 = (TextView) getView().findViewById(
                    R.id.textsinglehotel4);
            id2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager manager = getFragmentManager();
                    Fragment f2 = new HotelDetailFragment();


                    Bundle b1 = new Bundle();
                    b1.putString("idpage", hotelId3);
                    f2.setArguments(b1);
                    manager.beginTransaction()
                            .add(R.id.content_frame, f2)
                            .addToBackStack("singletur2").commit();


                }

            });
        }
        // The spinner is hidden and the content block re136 shown only after all fields are
        // applied; if the response body fails to parse, this method is never reached and the
        // spinner stays up.
        ProgressBar progressBar = (ProgressBar) getView().findViewById(
                R.id.loading_spinner);
        progressBar.setVisibility(View.GONE);
        RelativeLayout rlayout = (RelativeLayout) getView().findViewById(
                R.id.re136);
        rlayout.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing while connected. When offline it shows a dialog that cannot be dismissed by
     * Back or by tapping outside, so the user must pick one of the two buttons.
     */
    private void showConnectionDialog(boolean isConnected) {

        if (!isConnected) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("اتصال به اینترنت برقرار نیست ");
            alertDialogBuilder.setPositiveButton("خروج از برنامه " , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the hosting activity, which ends this screen along with the fragment.
                    getActivity().finish();
                }
            });
            alertDialogBuilder.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retrying restarts from HomePage: the current activity is finished and a new
                    // HomePage is started, so this tour is not reloaded directly.
                    Intent mIntent = new Intent(getActivity(), HomePage.class);
                    getActivity().finish();
                    startActivity(mIntent);
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
    }

    /**
     * The page id that view creation sets is appended to apiUrl here. The response must be
     * an object whose "joz" array holds the tour.
     */
    private void fetchTourData() {
        // The success path parses the body as an object, takes its "joz" array and hands it to
        // showTourDetails; a JSONException there is only printed, which leaves the loading spinner
        // visible.
        StringRequest strRequest = new StringRequest(apiUrl + pageId, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                // Clearing the field marks the fetch as finished, so onResume will not send it
                // again.
                request = null;

                try {
                    JSONObject obj = new JSONObject(response);
                    itemsArray = obj.getJSONArray("joz");
                    showTourDetails(itemsArray);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the spinner is hidden, the content block becomes INVISIBLE
                        // (it still takes space) and the monghazilaye2 panel appears as a
                        // tap-to-retry target.
                        request = null;

                        ProgressBar progressBar = (ProgressBar) getView().findViewById(
                                R.id.loading_spinner);
                        progressBar.setVisibility(View.GONE);
                        RelativeLayout rlayout = (RelativeLayout) getView().findViewById(
                                R.id.re136);
                        rlayout.setVisibility(View.INVISIBLE);

                        RelativeLayout noConnection = (RelativeLayout) getView().findViewById(
                                R.id.monghazilaye2);
                        noConnection.setVisibility(View.VISIBLE);
                        noConnection.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Detaching and re-attaching the fragment tagged "singlefragment"
                                // in one transaction destroys and rebuilds its view, which runs
                                // onCreateView and therefore fetchTourData again. The fragment is
                                // found by tag, so whichever fragment holds that tag is reloaded.
                                Fragment oldFragment
                                        = getFragmentManager().findFragmentByTag("singlefragment");
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.detach(oldFragment);
                                transaction.attach(oldFragment);
                                transaction.commit();
                            }
                        });

                    }
                }) ;
        // The field is set before queueing so that onPause or onStop can cancel the request even
        // while it is still waiting to be sent.
        request = strRequest;
        // A new RequestQueue is created on every call, including each retry and each
        // resume-triggered refetch.
        Volley.newRequestQueue(getActivity()).add(strRequest);

    }

    /**
     * Builds a plain-text send intent carrying shareUrl and wraps it in a chooser, so the user
     * picks the target app every time.
     */
    private void shareTour() {

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The flag is set on the inner send intent, which the chooser then launches.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.putExtra(Intent.EXTRA_SUBJECT, "مشخصات این تور را ببینید ");
        share.putExtra(Intent.EXTRA_TEXT,  shareUrl  );
        startActivity(Intent.createChooser(share, "اشتراک گذاری لینک"));

    }



    /**
     * Cancelling keeps Volley from delivering into a paused fragment; request is left non-null on
     * purpose so onResume can see isCanceled() and refetch.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (request != null) {
            request.cancel();
        }
    }
    /**
     * show weather status dialog
     */
    public void showWeatherDialog() {
        // A title-less dialog with a transparent window background, so only the customalert
        // layout's own shapes are visible. It reads the static weather fields, which hold the last
        // loaded tour's values.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalert);


        final TextView address = (TextView) dialog.findViewById(R.id.textfilterselect);
        address.setText(cityName);


        final ImageView image = (ImageView) dialog.findViewById(R.id.checkboxfolfterl);
        // The icon URL is a fixed folder plus weatherIcon plus ".png". Picasso loads it
        // asynchronously; fit() waits for the ImageView to be measured and centerCrop() fills it.
        String url = "http://www.tours.example/site/wp-content/themes/theme/weather/" + weatherIcon + ".png";
        Picasso.with(getContext()).load(url).fit().centerCrop().into(image);

        final TextView dayTemp = (TextView) dialog.findViewById(R.id.textfilterselect655);
        dayTemp.setText(highTemp);

        final TextView nightTemp = (TextView) dialog.findViewById(R.id.textfilterselect6);
        nightTemp.setText(lowTemp);

        final TextView status = (TextView) dialog.findViewById(R.id.textfilterselectl);
        status.setText(temp);


        dialog.show();
    }

    /**
     * OnCreateView fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The layout is inflated without attaching to container; the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.single_tour, container, false);

        // On first creation the id comes from the "idpage" argument, falling back to the literal
        // "idpage" if it is absent; on restore it comes from the "loladadres" entry. Either way
        // shareUrl is siteUrl plus the id, so id 42 gives a share link ending in p=42.
        if (savedInstanceState == null) {
            pageId = getArguments().getString("idpage", "idpage");
            shareUrl = siteUrl + pageId;
            // State saving writes savedPageId back under "loladadres".
            savedPageId = pageId;
        } else {
            pageId = savedInstanceState.getString("loladadres");
            shareUrl = siteUrl + pageId;
            savedPageId = pageId;
        }



        // The tutorial chain starts only when getTurs returns no rows. The last hint,
        // showFavoriteHint, inserts a row when tapped, so after the full chain is completed later
        // visits skip it; leaving before the last hint means the chain starts again next time.
        dbHelper = new UserDbHelper(getActivity());
        Cursor cursor = dbHelper.getTurs();
        if (cursor.getCount() == 0) {
            SpannableString message = new SpannableString("امکاناتی که هتل برای این تور در نظر گرفته است را معرفی می کند . برای آشنایی با اصطلاحات صفحه راهنما را ببینید");
            // The first hint points at the first leg's meal text. cancelable(false) means only a
            // tap on the target dismisses it, and that tap is what advances the chain to
            // showOpenHint.
            TapTargetView.showFor(getActivity(),
                    TapTarget.forView(rootView.findViewById(R.id.textsinglebb), "امکانات هتل", message)
                            .outerCircleColor(R.color.narengi)
                            .drawShadow(false).cancelable(false)
                            .titleTextSize(20)
                            .descriptionTextSize(15)
                            .titleTextColor(R.color.sefid)
                            .descriptionTextColor(R.color.sefid)
                            .textTypeface(Typeface.createFromAsset(getActivity().getAssets(), "IRANSansMobile.ttf"))
                            .tintTarget(false)
                            .transparentTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            showOpenHint();
                        }
                    });
        }
        // Only the cursor is closed; dbHelper stays in the field and is reused by
        // showFavoriteHint.
        cursor.close();
        // setRetainInstance keeps this same object across configuration changes, so instance
        // fields survive rotation while the view is rebuilt; the options-menu flag is also set in
        // onCreate.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // The fetch starts before the rest of the views are wired, but its callback cannot run
        // until this method has returned, so openButton and the listeners below are in place by
        // then.
        fetchTourData();
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.hide();




        // favIcon and favImage are the same R.id.notfav view; the field is used by the menu code,
        // the final local by the click listeners.
        favIcon = (ImageView) rootView.findViewById(R.id.notfav);
        final ImageView favImage = (ImageView) rootView.findViewById(R.id.notfav);

        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle looks up the id from the arguments rather than pageId. No matching
                // row in user_fav means it is added and both the heart image and menu icon switch
                // to the filled versions; a match means it is removed and both switch back. It
                // uses the menu field, so it relies on onCreateOptionsMenu having run.
                String idpage = getArguments().getString("idpage", "idpage");
                dbHelper = new UserDbHelper(getContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String query = "SELECT Idfav FROM user_fav WHERE " + "Idfav" + "=?";
                // The id is bound as a query parameter rather than concatenated into the SQL text.
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idpage)});//this is the cursor object and will contain the results
                if (cursor.getCount() == 0) {
                    dbHelper.insertFav(idpage);
                    favImage.setImageResource(R.mipmap.okfav);
                    menu.findItem(R.id.favstar).setIcon(R.mipmap.okfavicon);
                    Toast.makeText(getActivity(), "این تور به علاقمندی های شما اضافه شد", Toast.LENGTH_SHORT).show();


                } else {
                    dbHelper.deleteFav(idpage);
                    favImage.setImageResource(R.mipmap.fav);
                    menu.findItem(R.id.favstar).setIcon(R.mipmap.favicon);
                    Toast.makeText(getActivity(), "این تور از علاقمندی های شما حذف شد", Toast.LENGTH_SHORT).show();
                }
                // Cursor and database are closed on every tap, and the next tap opens them again
                // through a new helper.
                cursor.close();
                db.close();
            }
        });

        // bookmark on click listener

        TextView alaghe = (TextView) rootView.findViewById(R.id.textalaghe);
        // Same toggle as the heart image, attached to the textalaghe label so either control adds
        // or removes the tour.
        alaghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idpage = getArguments().getString("idpage", "idpage");
                dbHelper = new UserDbHelper(getContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String query = "SELECT Idfav FROM user_fav WHERE " + "Idfav" + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idpage)});//this is the cursor object and will contain the results
                if (cursor.getCount() == 0) {
                    dbHelper.insertFav(idpage);
                    favImage.setImageResource(R.mipmap.okfav);
                    menu.findItem(R.id.favstar).setIcon(R.mipmap.okfavicon);
                    Toast.makeText(getActivity(), " این تور به علاقه مندی های شما اضافه شد", Toast.LENGTH_SHORT).show();


                } else {
                    dbHelper.deleteFav(idpage);
                    favImage.setImageResource(R.mipmap.fav);
                    menu.findItem(R.id.favstar).setIcon(R.mipmap.favicon);
                    Toast.makeText(getActivity(), "این تور از علاقه مندی های شما حذف شد", Toast.LENGTH_SHORT).show();
                }
                cursor.close();
                db.close();
            }
        });


        // weather click listener
        ImageView weather = (ImageView) rootView.findViewById(R.id.abohavacus);
        // Both the weather image and its label open the same dialog, as do the currency pair and
        // the time pair below.
        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeatherDialog();
            }
        });

        TextView textweather = (TextView) rootView.findViewById(R.id.texthava);
        textweather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeatherDialog();
            }
        });


        // arz click listener
        ImageView arz = (ImageView) rootView.findViewById(R.id.arz);
        arz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArzDialog();
            }
        });

        TextView textArz = (TextView) rootView.findViewById(R.id.textarz);
        textArz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArzDialog();
            }
        });

        // saat click listener

        ImageView timeImage = (ImageView) rootView.findViewById(R.id.saaat);
        timeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog();
            }
        });

        TextView textTime = (TextView) rootView.findViewById(R.id.textsaat);
        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog();
            }
        });

        // show detail some information listener

        // some show layouts
        final LinearLayout site = (LinearLayout) rootView.findViewById(R.id.sitelaye1);
        final LinearLayout tel = (LinearLayout) rootView.findViewById(R.id.tamsalaye);
        final LinearLayout adr = (LinearLayout) rootView.findViewById(R.id.adrslaye);
        final LinearLayout email = (LinearLayout) rootView.findViewById(R.id.emaillaye);

        // The four contact panels start hidden; the icon listeners below keep at most one of them
        // visible at a time.
        site.setVisibility(View.GONE);
        adr.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        tel.setVisibility(View.GONE);


        // tel listener

        ImageView telImage = (ImageView) rootView.findViewById(R.id.tell);
        // Tapping an icon while its panel is hidden shows that panel, hides the other three and
        // sends a Tapstream event named after it; tapping again only hides it. So the event is
        // sent on opening and never on closing.
        telImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tel.getVisibility() == View.GONE) {
                    site.setVisibility(View.GONE);
                    adr.setVisibility(View.GONE);
                    email.setVisibility(View.GONE);
                    tel.setVisibility(View.VISIBLE);

                    Event event = new Event("tell", false);
                    Tapstream.getInstance().fireEvent(event);
                } else {
                    tel.setVisibility(View.GONE);
                }

            }
        });

        // adres listener

        ImageView adres = (ImageView) rootView.findViewById(R.id.adres);
        adres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adr.getVisibility() == View.GONE) {
                    site.setVisibility(View.GONE);
                    email.setVisibility(View.GONE);
                    tel.setVisibility(View.GONE);
                    adr.setVisibility(View.VISIBLE);
                    Event event = new Event("adress", false);
                    Tapstream.getInstance().fireEvent(event);
                } else {
                    adr.setVisibility(View.GONE);
                }

            }
        });

        // email listener

        ImageView emailImage = (ImageView) rootView.findViewById(R.id.email);
        emailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email.getVisibility() == View.GONE) {
                    site.setVisibility(View.GONE);
                    adr.setVisibility(View.GONE);
                    tel.setVisibility(View.GONE);
                    email.setVisibility(View.VISIBLE);
                    Event event = new Event("email", false);
                    Tapstream.getInstance().fireEvent(event);
                } else {
                    email.setVisibility(View.GONE);
                }

            }
        });


        // site listener
        ImageView siteImage = (ImageView) rootView.findViewById(R.id.site);
        siteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (site.getVisibility() == View.GONE) {
                    adr.setVisibility(View.GONE);
                    email.setVisibility(View.GONE);
                    tel.setVisibility(View.GONE);
                    site.setVisibility(View.VISIBLE);
                    Event event = new Event("site", false);
                    Tapstream.getInstance().fireEvent(event);
                } else {
                    site.setVisibility(View.GONE);
                }

            }
        });
        getActivity().getWindowManager().getDefaultDisplay();
        Drawable lol = ContextCompat.getDrawable(getActivity(),R.drawable.abohava2);
        Rect bounds = new Rect(0,0,lol.getIntrinsicWidth()*2,lol.getIntrinsicHeight()*2);
        SpannableString myString = new SpannableString("It allows you to go back, sometimes");
        myString.setSpan(new StyleSpan(Typeface.ITALIC),
                myString.length() - "somtimes".length(),
                myString.length(),
                0);
        // These lookups come last, but they only matter later: showTourDetails uses openButton
        // when the response arrives, and the hint chain targets openButton, agencyText and
        // favoriteButton.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        agencyText=(TextView)rootView.findViewById(R.id.textajansj22);
        openButton = (ImageView) rootView.findViewById(R.id.opn1);
        favoriteButton = (ImageView) rootView.findViewById(R.id.notfav);
        return rootView;
    }
    /**
     * ketepsafedrawify  start section

     */

    // open button hint

    public void showOpenHint() {
        // The open button is made visible so the hint has something on screen to point at. Tapping
        // the target hides it again, moves on to the agency hint and scrolls the page to the
        // bottom.
        openButton.setVisibility(View.VISIBLE);
        SpannableString message = new SpannableString("در صورت نمایش این تصویر می توانید جزییات این هتل را ببینید");
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(openButton, "جزییات هتل", message)
                        .outerCircleColor(R.color.sabzback)
                        .drawShadow(false).cancelable(false)
                        .titleTextSize(20)
                        .descriptionTextSize(15)
                        .titleTextColor(R.color.sefid)
                        .descriptionTextColor(R.color.sefid)
                        .textTypeface(Typeface.createFromAsset(getActivity().getAssets(), "IRANSansMobile.ttf"))
                        .tintTarget(false)
                        .transparentTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        openButton.setVisibility(View.GONE);
                        showAgencyHint();
                        final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scr);
                        // Posting defers fullScroll until the scroll view has finished its pending
                        // layout, so it scrolls to the true bottom.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                  scrollView.fullScroll(View.FOCUS_DOWN);
                            }

                        });

                    }
                });

    }
    /**
     * Declares that this fragment adds menu items, so onCreateOptionsMenu is called; onCreateView
     * repeats the same call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    // inflate menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items other screens added, so only menu_singlehotel's items
        // remain. The menu is saved for the toggles, and the favstar icon and heart image are set
        // from whether pageId has a row in user_fav.
        menu.clear();
        inflater.inflate(R.menu.menu_singlehotel, menu);
        this.menu = menu;

        dbHelper = new UserDbHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = "SELECT Idfav FROM user_fav WHERE " + "Idfav" + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pageId)});//this is the cursor object and will contain the results

        if (cursor.getCount() == 0) {
            menu.findItem(R.id.favstar).setIcon(R.mipmap.favicon);
            favIcon.setImageResource(R.mipmap.fav);
        } else {
            menu.findItem(R.id.favstar).setIcon(R.mipmap.okfavicon);
            favIcon.setImageResource(R.mipmap.okfav);
        }
        cursor.close();
        db.close();
    }




    /**
     * Returns true for every item, so this fragment reports any selection as handled, including
     * ones it does not act on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.shareicon) {
            shareTour();
        }
        if (id == R.id.favstar){
            // Same add-or-remove toggle as the heart image and textalaghe label, keyed by the
            // "idpage" argument and updating both icons together.
            String idpage = getArguments().getString("idpage", "idpage");
            dbHelper = new UserDbHelper(getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String query = "SELECT Idfav FROM user_fav WHERE " + "Idfav" + "=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(idpage)});//this is the cursor object and will contain the results
            if (cursor.getCount() == 0) {
                dbHelper.insertFav(idpage);
                menu.findItem(R.id.favstar).setIcon(R.mipmap.okfavicon);
                favIcon.setImageResource(R.mipmap.okfav);
                Toast.makeText(getActivity(),"این تور به علاقمندی های شما اضافه شد",Toast.LENGTH_SHORT).show();


            } else {
                dbHelper.deleteFav(idpage);
                menu.findItem(R.id.favstar).setIcon(R.mipmap.favicon);
                favIcon.setImageResource(R.mipmap.fav);
                Toast.makeText(getActivity(),"این تور از علاقمندی های شما حذف شد",Toast.LENGTH_SHORT).show();
            }
            cursor.close();
            db.close();

        }


        return true;
    }
    /**
     * show arz alert dialog
     */
    public void showArzDialog() {
        // Shows countryName and exchangeRate from the static fields in the customalertarz layout,
        // with the same transparent, title-less window as the weather dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertarz);
        final TextView country = (TextView) dialog.findViewById(R.id.textfilterselectk);
        country.setText(countryName);
        final TextView arz = (TextView) dialog.findViewById(R.id.textfilkteبrselectم);
        arz.setText(exchangeRate);

        dialog.show();

    }


    /**
     * show time alert dialog
     */
    public void showTimeDialog() {
        // Shows time and timeDifference from the static fields in the customalertsaat layout; like
        // the other dialogs it shows whatever the last response stored.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertsaat);
        final TextView saat = (TextView) dialog.findViewById(R.id.aatarz);
        saat.setText(time);
        final TextView tafavotsaat = (TextView) dialog.findViewById(R.id.tafazol);
        tafavotsaat.setText(timeDifference);

        dialog.show();
    }

    /**
     * agency show hint
     */
    public void showAgencyHint() {
        // Third hint, pointing at agencyText; tapping its target opens the final favorite hint.
        SpannableString message = new SpannableString("این آژانس برگزار کننده تور است و می توانید اطلاعات تماس آن را مشاهده کنید");
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(agencyText, "اطلاعات آژانس", message)
                        .outerCircleColor(R.color.abitext)
                        .drawShadow(false).cancelable(false)
                        .titleTextSize(20)
                        .descriptionTextSize(15)
                        .titleTextColor(R.color.sefid)
                        .descriptionTextColor(R.color.sefid)
                        .textTypeface(Typeface.createFromAsset(getActivity().getAssets(), "IRANSansMobile.ttf"))
                        .tintTarget(false)
                        .transparentTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showFavoriteHint();
                    }
                });

    }
    /**
     * Called with the current network state; only a false value produces a dialog.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionDialog(isConnected);
    }

    /**
     * Last hint in the chain. Tapping its target inserts "1" through insertTur, which makes
     * getTurs non-empty so onCreateView skips the tutorial next time.
     */
    public void showFavoriteHint() {
         SpannableString message = new SpannableString("این صفحه را به علاقمندی های خود اضافه کنید تا مشاهده مجدد آن آسان تر شود");
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(favoriteButton, "علاقمندی", message)
                        .outerCircleColor(R.color.narengi)
                        .targetCircleColor(R.color.zard)
                        .drawShadow(false).cancelable(false)
                        .titleTextSize(20)
                        .descriptionTextSize(15)
                        .titleTextColor(R.color.sefid)
                        .descriptionTextColor(R.color.sefid)
                        .textTypeface(Typeface.createFromAsset(getActivity().getAssets(), "IRANSansMobile.ttf"))
                       .tintTarget(false)
                        .transparentTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        dbHelper.insertTur("1");
                        db.close();
                    }
                });
    }
    /**
     * Stores the page id under "loladadres", the key onCreateView reads when savedInstanceState is
     * not null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString("loladadres",savedPageId);
    }
    /**
     * Cancels the pending request just as onPause does, leaving the field set so onResume can
     * detect the interruption.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * On the first resume the request from onCreateView is still pending and not cancelled, so
     * nothing is resent; after it is answered the field is null and a resume also sends nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fetch that onPause or onStop cancelled before its answer starts again (an answer
        // clears the field).
        if (request != null && request.isCanceled()) {
            fetchTourData();
        }
    }
}
