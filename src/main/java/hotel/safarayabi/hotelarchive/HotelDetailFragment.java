/*
 * Reads the hotel id from its arguments, marks the favourite icon from the user_favhotel table,
 * wires the favourite, review and retry taps, then starts fetchHotelData. The Volley callbacks run
 * on the main thread after onCreateView has returned, and they find every view through getView. On
 * success, showHotelDetails fills the header, the photo grid and the review list, and only then
 * swaps the spinner for the content. A network error swaps the spinner for the retry layout
 * instead. The shared request field lets onDestroyView cancel the latest fetch.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safaryabi.z.safaryabi.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import archivelist.UserDbHelper;

/**
 * One hotel: name, stars, score, address and main image, then its photos and reviews. The hotel
 * lists, the favourites and the tour page open it with the hotel id under "idpage".
 */
public class HotelDetailFragment extends Fragment {
    /**
     * The hotel id is appended as it stands, so id 7 requests this base followed by 7.
     */
    String apiUrl;
    String pageId;
    UserDbHelper dbHelper;
    ImageView favIcon;
    /**
     * Holds only the latest request; every fetch, each retry included, overwrites it.
     */
    StringRequest request;

    public HotelDetailFragment() {
        apiUrl = "http://www.hotels.example/json/?singlehotel=";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hotel_detail, container, false);
        // Needs an arguments bundle. Without an "idpage" key, the literal "idpage" is used as the
        // id.
        pageId = getArguments().getString("idpage", "idpage");

        // A row in user_favhotel means the hotel is a favourite; the favourites page lists them.
        favIcon = (ImageView) rootView.findViewById(R.id.hotel_fav);
        dbHelper = new UserDbHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT Idfavhotel FROM user_favhotel WHERE Idfavhotel=?", new String[]{pageId});
        // No row means the hotel is not a favourite, so the empty heart is shown; any row gives
        // the filled heart.
        if (cursor.getCount() == 0) {
            favIcon.setImageResource(R.mipmap.fav);
        } else {
            favIcon.setImageResource(R.mipmap.okfav);
        }
        cursor.close();
        db.close();
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Queried again on every tap instead of keeping a flag, so each tap acts on what
                // the table holds at that moment.
                Cursor cursor = db.rawQuery("SELECT Idfavhotel FROM user_favhotel WHERE Idfavhotel=?", new String[]{pageId});
                // Toggle: an absent row is inserted and the filled heart shown; a present row is
                // deleted and the empty heart shown. The toast tells which of the two happened.
                if (cursor.getCount() == 0) {
                    dbHelper.insertFavHotel(pageId);
                    favIcon.setImageResource(R.mipmap.okfav);
                    Toast.makeText(getActivity(), "این هتل به علاقمندی های شما اضافه شد", Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.deleteFavHotel(pageId);
                    favIcon.setImageResource(R.mipmap.fav);
                    Toast.makeText(getActivity(), "این هتل از علاقمندی های شما حذف شد", Toast.LENGTH_SHORT).show();
                }
                cursor.close();
                db.close();
            }
        });

        // ErsalNazar posts the review for the hotel it gets under "idpost".
        TextView nazar = (TextView) rootView.findViewById(R.id.hotel_nazar);
        nazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ErsalNazar.class);
                intent.putExtra("idpost", pageId);
                startActivity(intent);
            }
        });

        // Tapping the retry layout hides it, shows the spinner again and repeats the request.
        final RelativeLayout retry = (RelativeLayout) rootView.findViewById(R.id.monghazilaye2);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loading_spinner);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry is hidden first, so a second tap cannot start another fetch while this one
                // runs.
                retry.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fetchHotelData();
            }
        });

        // The first fetch starts here, but its callbacks can only run after this method has
        // returned the view, so getView is set by then.
        fetchHotelData();
        return rootView;
    }

    /**
     * GET http://www.hotels.example/json/?singlehotel=<id> answers one object:
     * {"singlehotel":[{"id","title","entitle","star","emtiaz","adres","ax"}],
     *  "aks":[{"ax","title"}, ...],
     *  "nazar":[{"id","matn","nam","emtiaz","safar","tarikh","like","dislike"}, ...]}
     * All values are strings ("star":"4", "like":"3"). A body that does not parse is only logged
     * and the spinner stays.
     */
    private void fetchHotelData() {
        request = new StringRequest(apiUrl + pageId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing key also throws JSONException partway through showHotelDetails.
                    // Without "aks", for example, the header is already filled, but the content
                    // stays hidden and the spinner stays.
                    showHotelDetails(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error, the spinner gives way to the retry layout,
                        // whose tap repeats the fetch.
                        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.loading_spinner);
                        progressBar.setVisibility(View.GONE);
                        RelativeLayout retry = (RelativeLayout) getView().findViewById(R.id.monghazilaye2);
                        retry.setVisibility(View.VISIBLE);
                    }
                });
        // A new queue is made for each fetch, so every retry starts another queue.
        Volley.newRequestQueue(getActivity()).add(request);
    }

    private void showHotelDetails(JSONObject obj) throws JSONException {
        // Only the first entry is used. An empty array throws JSONException, which fetchHotelData
        // catches.
        JSONObject hotel = obj.getJSONArray("singlehotel").getJSONObject(0);
        ((TextView) getView().findViewById(R.id.hotel_title)).setText(hotel.getString("title"));
        ((TextView) getView().findViewById(R.id.hotel_entitle)).setText(hotel.getString("entitle"));
        ((TextView) getView().findViewById(R.id.hotel_score)).setText(hotel.getString("emtiaz"));
        ((TextView) getView().findViewById(R.id.hotel_address)).setText(hotel.getString("adres"));
        // fit waits until the image view has been measured, then scales and center-crops the main
        // image to that size.
        Picasso.with(getActivity())
                .load(hotel.getString("ax"))
                .fit()
                .centerCrop()
                .into((ImageView) getView().findViewById(R.id.hotel_image));
        // Same star images as the hotel list rows; any other value keeps the layout's default.
        ImageView star = (ImageView) getView().findViewById(R.id.hotel_star);
        // Example: "4" gives charstar, while "0", "7" or "4.5" match no case and leave the image
        // as inflated.
        switch (hotel.getString("star")) {
            case "1":
                star.setImageResource(R.mipmap.yekstar);
                break;
            case "2":
                star.setImageResource(R.mipmap.dostar);
                break;
            case "3":
                star.setImageResource(R.mipmap.sestar);
                break;
            case "4":
                star.setImageResource(R.mipmap.charstar);
                break;
            case "5":
                star.setImageResource(R.mipmap.star5);
                break;
            case "6":
                star.setImageResource(R.mipmap.star6);
                break;
        }

        JSONArray aks = obj.getJSONArray("aks");
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        // Photo URLs and captions go into two lists kept in step by index, so entry i of one
        // belongs with entry i of the other in ImageGridAdapter.
        for (int i = 0; i < aks.length(); i++) {
            images.add(aks.getJSONObject(i).getString("ax"));
            titles.add(aks.getJSONObject(i).getString("title"));
        }
        ExpandableHeightGridView grid = (ExpandableHeightGridView) getView().findViewById(R.id.hotel_grid);
        grid.setExpanded(true);
        grid.setAdapter(new ImageGridAdapter(getActivity(), images, titles));

        JSONArray nazar = obj.getJSONArray("nazar");
        List<HotelItem> reviews = new ArrayList<HotelItem>();
        for (int i = 0; i < nazar.length(); i++) {
            JSONObject row = nazar.getJSONObject(i);
            // Review keys land in HotelItem setters of other names: matn in subtitle, nam in star,
            // safar in address, emtiaz in score and tarikh in date.
            HotelItem item = new HotelItem();
            item.setId(row.getString("id"));
            item.setSubtitle(row.getString("matn"));
            item.setStar(row.getString("nam"));
            item.setScore(row.getString("emtiaz"));
            item.setAddress(row.getString("safar"));
            item.setDate(row.getString("tarikh"));
            item.setLikeCount(row.getString("like"));
            item.setDislikeCount(row.getString("dislike"));
            reviews.add(item);
        }
        RecyclerView list = (RecyclerView) getView().findViewById(R.id.hotel_reviews);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new HotelAdapter(reviews));

        // Reached only when every key has parsed, so the content is only revealed after a complete
        // parse.
        getView().findViewById(R.id.loading_spinner).setVisibility(View.GONE);
        LinearLayout content = (LinearLayout) getView().findViewById(R.id.hotel_content);
        content.setVisibility(View.VISIBLE);
    }

    // The callbacks look views up through getView(), so the request must not outlive the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            // Volley does not deliver a cancelled request's response or error, so neither callback
            // calls getView once the view is gone.
            request.cancel();
        }
    }
}
