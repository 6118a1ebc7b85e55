/*
 * Binds parallel tour arrays to list rows, one row per title. Each getView call inflates a fresh
 * archive_list_row and copies the values at that position from every array, so all arrays must be
 * at least as long as titles. String flags switch on extra styling. A "1" in highlightFlags swaps
 * two backgrounds, and a "1" in rankFlags strips the title's drawables and shows the add view. Any
 * banner value other than "0" is loaded as an image with Picasso.
 */
package archivelist;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.safaryabi.z.safaryabi.R;

public class ArchiveListAdapter extends ArrayAdapter<String>
{
    private Activity activity;
    private String[]         titles;
    private String[]         ids;
    private String[]         prices;
    private String[]         durations;
    private String[]         agencies;
    private String[]         bannerUrls;
    private String[]         bannerImages;
    private String[]         rankFlags;
    private String[]         highlightFlags;
    private String[]         hotels;

    //Adapter constructor
    public ArchiveListAdapter(Activity activity, String[] titles, String[] highlightFlags, String[] rankFlags, String[] agencies, String[] durations,
                              String[] prices, String[] ids, String[] hotels, String[] bannerUrls, String[] bannerImages)
    {
        // ArrayAdapter keeps titles as its item list, so the row count is titles.length; the other
        // arrays are only indexed by position.
        super(activity, R.layout.archive_list_row, titles);

        this.activity = activity;
        this.titles = titles;
        this.highlightFlags = highlightFlags;
        this.rankFlags = rankFlags;
        this.agencies = agencies;
        this.durations = durations;
        this.prices = prices;
        this.ids = ids;
        this.hotels = hotels;
        this.bannerUrls = bannerUrls;
        this.bannerImages = bannerImages;
    }

    //Inserting items into each row of list
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        // A new row is inflated on every call instead of using the passed-in view, so each row
        // starts from the layout's default backgrounds and visibility. The conditional changes
        // below therefore never carry over from one position to another.
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.archive_list_row, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.texttitle);
        TextView textmodat = (TextView) rowView.findViewById(R.id.textmodat);
        TextView texthotel = (TextView) rowView.findViewById(R.id.texthotel);
        TextView textajans = (TextView) rowView.findViewById(R.id.textajans);
        TextView textfi = (TextView) rowView.findViewById(R.id.textfi);
        TextView idsingle = (TextView) rowView.findViewById(R.id.idsingle);
        TextView url = (TextView) rowView.findViewById(R.id.urlbanner);
        TextView add = (TextView) rowView.findViewById(R.id.add);
        LinearLayout linearLayouttour = (LinearLayout) rowView.findViewById(R.id.linearLayouttour);
        LinearLayout joziyat = (LinearLayout) rowView.findViewById(R.id.joziyat);
        LinearLayout listitem = (LinearLayout) rowView.findViewById(R.id.listitem);
        RelativeLayout banneraks = (RelativeLayout) rowView.findViewById(R.id.banneraks);
        ImageView aksbanner = (ImageView) rowView.findViewById(R.id.aksbanner);

        txtTitle.setText(titles[position]);
        textajans.setText(agencies[position]);
        // Duration and price get a fixed text suffix appended; a null entry at this position
        // throws before the row is returned.
        textmodat.setText(durations[position].concat("  شب "));
        textfi.setText(prices[position].concat(" تومان "));
        idsingle.setText(ids[position]);
        texthotel.setText(hotels[position]);
        url.setText(bannerUrls[position]);

        // Only the exact string "1" counts here; any other value leaves the layout's default
        // backgrounds.
        if (highlightFlags[position].equals("1") )
        {
            linearLayouttour.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.archive_backitemadd));
            joziyat.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.archive_backitem2add));
        }

        // Clearing all four compound drawables removes whatever icons the layout put around the
        // title, and the add view is shown instead.
        if (rankFlags[position].equals("1"))
        {
            txtTitle.setCompoundDrawables(null, null, null, null);
            add.setVisibility(View.VISIBLE);
        }


        // The image is loaded for every position whose banner value isn't "0", not just the three
        // positions that reveal the banner container below. fit() scales it to the ImageView's
        // measured size and centerCrop() fills that area, cropping the overflow.
        if (!bannerImages[position].equals("0") )
            Picasso.with(activity).load(bannerImages[position]).fit().centerCrop().into(aksbanner);

        // At positions 10, 20 and 30 a row with a banner image shows only the banner
        if (position == 10 & !bannerImages[position].equals("0") )
        {
            banneraks.setVisibility(View.VISIBLE);
            listitem.setVisibility(View.GONE);
        }

        if (position == 20 & !bannerImages[position].equals("0") )
        {
            banneraks.setVisibility(View.VISIBLE);
            listitem.setVisibility(View.GONE);
        }

        if (position == 30 & !bannerImages[position].equals("0") )
        {
            banneraks.setVisibility(View.VISIBLE);
            listitem.setVisibility(View.GONE);
        }

        return rowView;
    }
}
