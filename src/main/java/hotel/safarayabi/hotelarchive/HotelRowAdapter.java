/*
 * Turns the parallel arrays of a hotel search result into list rows. Each row gets a Persian name,
 * an English name, a darsad text, a hidden-purpose id text, a remote image and a star image.
 * MainExpendedhotel builds this adapter from HotelParser's arrays. Its list click handler later
 * reads the idsingle text of a row to choose the hotel to show.
 */
package hotel.safarayabi.hotelarchive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.safaryabi.z.safaryabi.R;

/**
 * Search result rows backed by six parallel arrays. The row count comes from titles, so every other
 * array needs at least as many entries, or getView throws ArrayIndexOutOfBoundsException.
 */
public class HotelRowAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] ids;
    private final String[] titles;
    private final String[] darsad;
    private final String[] images;
    private final String[] englishTitles;
    private final String[] mystar;

    /**
     * Parameter order is titles, ids, englishTitles, darsad, images, mystar. loadSearchResults
     * passes HotelParser's title, pageid, ent, score, ax and star in that order, so a swap there
     * would put values in the wrong views.
     */
    public HotelRowAdapter(Activity context,String[] titles, String[] ids,String[] englishTitles, String[] darsad,String[] images, String[] mystar) {
        super(context, R.layout.archive_list_row_hotel, titles);
        this.context=context;
        this.ids=ids;
        this.titles=titles;
        this.darsad=darsad;
        this.images =images;
        this.englishTitles =englishTitles;
        this.mystar =mystar;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A fresh row is inflated for every position and the recycled view argument is not used.
        // Each call therefore also starts a new Picasso load for that row.
        View rowView=inflater.inflate(R.layout.archive_list_row_hotel, null,true);
        TextView txtTitle1 = (TextView) rowView.findViewById(R.id.namhotel);
        TextView txtTitle2 = (TextView) rowView.findViewById(R.id.namhotel2);
        TextView txtTitle3 = (TextView)rowView.findViewById(R.id.darsad);
        TextView txtTitle4 = (TextView)rowView.findViewById(R.id.idsingle);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.aks);
        ImageView imageView2 = (ImageView) rowView.findViewById(R.id.aks2);
        // Picasso loads images[position] in the background. fit() sizes it to the ImageView's
        // measured bounds, and centerCrop fills the view and cuts off the overflow.
        Picasso.with(context)
                .load(images[position])
                .fit()
                .centerCrop()
                .into(imageView);
        txtTitle1.setText(titles[position]);
        txtTitle2.setText(englishTitles[position]);
        txtTitle3.setText(darsad[position]);
        txtTitle4.setText(ids[position]);
        // Star counts arrive as strings. "1" through "6" each pick their own mipmap, and any other
        // value leaves imagestar as the layout defines it.
        switch (mystar[position]){
            case "1":
                ImageView imageView3 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView3.setImageResource(R.mipmap.yekstar);
                break;
            case "2":
                ImageView imageView4 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView4.setImageResource(R.mipmap.dostar);
                break;
            case "3":
                ImageView imageView5 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView5.setImageResource(R.mipmap.sestar);
                break;
            case "4":
                ImageView imageView6 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView6.setImageResource(R.mipmap.charstar);
                break;
            case "5":
                ImageView imageView8 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView8.setImageResource(R.mipmap.star5);
                break;
            case "6":
                ImageView imageView9 = (ImageView) rowView.findViewById(R.id.imagestar);
                imageView9.setImageResource(R.mipmap.star6);
                break;
        }
        // aks2 is made visible on every row, regardless of the data at that position.
        imageView2.setVisibility(View.VISIBLE);
        return rowView;
    };
}
