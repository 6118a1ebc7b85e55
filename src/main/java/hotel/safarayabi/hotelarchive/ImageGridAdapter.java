/*
 * Shows a grid in which each cell holds one image loaded by Picasso and one caption, taken from
 * two parallel lists at the same position. The cell count comes from images, so titles needs at
 * least as many entries or getView throws. Recycled cells are reused, and only their image and
 * caption are replaced.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.safaryabi.z.safaryabi.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    LayoutInflater inflater;

    public ImageGridAdapter(Context mContext, ArrayList<String> images, ArrayList<String> titles) {

        this.context = mContext;
        this.images = images;
        this.titles = titles;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return images.size();
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gridview, null);
        }
        ImageView imageview = (ImageView) convertView.findViewById(R.id.checkboxfolter);
        Picasso.with(context)
                .load(images.get(position))
                .fit()
                .centerCrop()
                .into(imageview);

        TextView textView = (TextView) convertView.findViewById(R.id.articleHeaderTextView);
        textView.setText(titles.get(position));
        return convertView;
    }

}
