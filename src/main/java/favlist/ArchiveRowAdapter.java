/*
 * Feeds a ListView with one archive row per title, reading six parallel string arrays by position.
 * The constructor hands the titles to ArrayAdapter, so the row count is the length of the title
 * array. It keeps all six arrays in static fields, so building another adapter replaces the data
 * this one draws from.
 */
package favlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;

public class ArchiveRowAdapter extends ArrayAdapter<String> {

    private Activity activity;
    public static String[] titles;
    public static String[] nights;
    public static String[] hotelStars;
    public static String[] agencies;
    public static String[] prices;
    public static String[] ids;

    /**
     * Parameters come in a different order from the fields: ids second, then nights, hotel stars,
     * agencies and price. Every array must be at least as long as the titles, or getView fails
     * with an index error.
     */
    public ArchiveRowAdapter(Activity activity, String[] ftitles,String[]fids,String[] fmodatkol, String[] fhotel, String[] hotelagancy, String[] fprice) {
        super(activity, R.layout.archive_list_row, ftitles);
        this.activity = activity;
        this.titles = ftitles;
        this.agencies = hotelagancy;
        this.nights = fmodatkol;
        this.prices = fprice;
        this.hotelStars = fhotel;
        this.ids=fids;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and convertView is never reused.
        View rowView = inflater.inflate(R.layout.archive_list_row, null, true);
        TextView p_title = (TextView) rowView.findViewById(R.id.texttitle);
        TextView p_night = (TextView) rowView.findViewById(R.id.textmodat);
        TextView p_star = (TextView) rowView.findViewById(R.id.texthotel);
        TextView p_agency = (TextView) rowView.findViewById(R.id.textajans);
        TextView p_price = (TextView) rowView.findViewById(R.id.textfi);
        TextView p_id = (TextView) rowView.findViewById(R.id.idsingle);

        p_title.setText(titles[position]);
        p_night.setText(nights[position].concat("  شب "));
        p_star.setText(" هتل "+hotelStars[position].concat(" ستاره "));
        p_agency.setText(agencies[position]);
        p_price.setText(prices[position].concat(" تومان "));
        p_id.setText(ids[position]);


        return rowView;
    }

}
