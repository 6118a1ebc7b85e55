/*
 * Shows a list of HotelItem records in a RecyclerView and lets the user send one like or dislike
 * per comment id to a server. Binding fills each row's text views from the item at that position.
 * Each vote button checks a local user_comment table, records the id, shows the raised count at
 * once and queues a Volley POST on the shared request queue from MyApplication. If the request
 * fails, the error listener deletes the local record and puts back the item's stored count.
 */
package hotel.safarayabi.hotelarchive;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.safaryabi.z.safaryabi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import archivelist.UserDbHelper;
import jaltavo.MyApplication;

public class HotelAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference and not changed here. Its stored like and dislike counts stay
     * as they came, and the error listeners rely on that to restore the display.
     */
    private List<HotelItem> items2;
    /**
     * Replaced by a new helper on each button click, so it holds the context of the view most
     * recently clicked.
     */
    UserDbHelper dbHelper;

    public HotelAdapter(List<HotelItem> items) {
        this.items2 = items;
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    /**
     * Called from onCreateViewHolder. It inflates the row layout without attaching it, because
     * RecyclerView attaches the row itself.
     */
    public HotelAdapter.HotelViewHolder createHolder(ViewGroup parent, int viewType) {

        View photoView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.archive_list_hotel, parent, false);

        HotelAdapter.HotelViewHolder viewHolder = new HotelAdapter.HotelViewHolder(photoView);
        return viewHolder;
    }

    /**
     * Called from onBindViewHolder. The title view shows the item's id, and the vote handlers
     * later read the comment id back from that view's text. The listeners capture this bind-time
     * position and holder, so a click acts on items2 at that index.
     */
    public void bindHolder(final HotelAdapter.HotelViewHolder holder, final int position) {
        holder.titleView.setText(items2.get(position).getId());
        holder.subtitleView.setText(items2.get(position).getSubtitle());
        holder.starView.setText(items2.get(position).getStar());
        holder.scoreView.setText(items2.get(position).getScore());
        holder.addressView.setText(items2.get(position).getAddress());
        holder.dateView.setText(items2.get(position).getDate());

        // Counts are shown as the raw strings from the item. The vote handlers parse these same
        // strings as decimal integers.
        holder.dislikeCountView.setText(items2.get(position).getDislikeCount());
        holder.likeCountView.setText(items2.get(position).getLikeCount());

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dbHelper = new UserDbHelper(view.getContext());
                final TextView traveltitle = holder.titleView;
                // Trimmed text of the title view, which is the bound item's id. It is sent as
                // comid, while the local check and record use getId() directly.
                final String commentId = traveltitle.getText().toString().trim();
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                // a comment can only be voted on once from this device
                Cursor cursor = db2.rawQuery("SELECT Idcomment FROM user_comment WHERE Idcomment= ?",
                        new String[]{String.valueOf(items2.get(position).getId())});

                // Both the like and dislike handlers record into the same table, so a like blocks
                // a later dislike on the same id, and the reverse.
                if (cursor.getCount() == 0) {
                    holder.likeCountView.setText("");

                    // The id is recorded locally before the request is sent. The error listener
                    // below takes the vote and the raised count back, so a failed vote can be sent
                    // again.
                    dbHelper.insertComment(items2.get(position).getId());
                    // The shown count is the item's stored count plus one: a stored "7" is
                    // displayed as "8", while the item itself keeps "7". A stored count that is
                    // not a decimal integer makes parseInt throw NumberFormatException.
                    int u = Integer.parseInt(items2.get(position).getLikeCount()) + 1;
                    String i = String.valueOf(u);
                    holder.likeCountView.setText(i);
                    // POST whose form body comes from getParams below. The success listener only
                    // shows a confirmation toast and does not read the response body.
                    StringRequest request = new StringRequest(Request.Method.POST, "http://www.hotels.example/json/?nazarlike=1", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(view.getContext(), "نظر شما ثبت شد", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            new UserDbHelper(view.getContext()).deleteComment(items2.get(position).getId());
                            // The restored text is the item's stored count, which the click never
                            // changed, so "8" goes back to "7".
                            holder.likeCountView.setText(items2.get(position).getLikeCount());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Form fields: comid identifies the comment and comlike selects the
                            // vote kind, c_like here and c_dislike in the dislike handler.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("comid", commentId);
                            params.put("comlike", "c_like");
                            return params;
                        }
                    };

                    // Queued on the application-wide queue. The listeners run later, after this
                    // handler has closed the cursor and database.
                    MyApplication.getInstance().getRequestQueue().add(request);
                } else if (cursor.getCount() != 0) {
                    Toast.makeText(view.getContext(), " نظر شما قبلا ثبت شده است", Toast.LENGTH_SHORT).show();
                }
                // Closed after either branch. The request runs asynchronously and only uses
                // commentId, not the cursor or database.
                cursor.close();
                db2.close();
            }
        });
        // Mirrors the like handler, but for the dislike count and c_dislike. It checks and records
        // ids in the same table, so each id gets one vote of either kind.
        holder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dbHelper = new UserDbHelper(view.getContext());
                final TextView traveltitle2 = holder.titleView;
                final String commentId = traveltitle2.getText().toString().trim();
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                // a comment can only be voted on once from this device
                Cursor cursor = db2.rawQuery("SELECT Idcomment FROM user_comment WHERE Idcomment= ?",
                        new String[]{String.valueOf(items2.get(position).getId())});

                if (cursor.getCount() == 0) {
                    holder.dislikeCountView.setText("");
                    dbHelper.insertComment(items2.get(position).getId());
                    final int u = Integer.parseInt(items2.get(position).getDislikeCount()) + 1;
                    String i = String.valueOf(u);
                    holder.dislikeCountView.setText(i);

                    StringRequest request = new StringRequest(Request.Method.POST, "http://www.hotels.example/json/?nazarlike=1", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(view.getContext(), "نظر شما ثبت شد", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            new UserDbHelper(view.getContext()).deleteComment(items2.get(position).getId());
                            holder.dislikeCountView.setText(items2.get(position).getDislikeCount());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("comid", commentId);
                            params.put("comlike", "c_dislike");
                            return params;
                        }
                    };

                    MyApplication.getInstance().getRequestQueue().add(request);
                } else if (cursor.getCount() != 0) {
                    Toast.makeText(view.getContext(), " نظر شما قبلا ثبت شده است", Toast.LENGTH_SHORT).show();
                }
                cursor.close();
                db2.close();

            }
        });
    }

    /**
     * Holds the row's views, looked up once when the holder is created. The like and dislike
     * buttons are TextViews used as tap targets, and titleView carries the item id.
     */
    public class HotelViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subtitleView, starView, scoreView, addressView, dateView, likeCountView, dislikeCountView;
        public TextView likeButton;
        public TextView dislikeButton;

        public HotelViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tozi2);
            subtitleView = (TextView) itemView.findViewById(R.id.textzojty);
            starView = (TextView) itemView.findViewById(R.id.tozi);
            scoreView = (TextView) itemView.findViewById(R.id.textView4);
            addressView = (TextView) itemView.findViewById(R.id.textzojtyj);
            dateView = (TextView) itemView.findViewById(R.id.datesafar);
            likeCountView = (TextView) itemView.findViewById(R.id.baklike);
            dislikeCountView = (TextView) itemView.findViewById(R.id.bakdislike);
            likeButton = (TextView) itemView.findViewById(R.id.like);
            dislikeButton = (TextView) itemView.findViewById(R.id.dislike);

        }
    }

    /**
     * The adapter is declared without a type argument, so these overrides take the base
     * ViewHolder. The bind casts it back to HotelViewHolder, which is what createHolder returns
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotelViewHolder) holder, position);
    }

}
