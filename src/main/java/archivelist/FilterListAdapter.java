/*
 * Shows one filter option per row from the three parallel arrays texts, urls and selectFlags, with
 * texts setting the row count. Each getView call inflates a new filter_listrow and copies the
 * position's values into three text views. It then picks a checked or unchecked icon from the
 * select flag.
 */
package archivelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;

public class FilterListAdapter extends ArrayAdapter<String>
{
    private Activity activity;
    /**
     * These arrays are read afresh at index position on every getView call, so urls and
     * selectFlags must be at least as long as texts.
     */
    public String[] texts;
    public String[] urls;
    public String[] selectFlags;

    public FilterListAdapter(Activity activity, String[] texts, String[] urls, String[] selectFlags)
    {
        super(activity, R.layout.filter_listrow, texts);

        this.activity = activity;
        this.texts = texts;
        this.urls = urls;
        this.selectFlags = selectFlags;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.filter_listrow, null, true);
        TextView textfilter = (TextView) rowView.findViewById(R.id.textfilter);
        TextView textfilterurl = (TextView) rowView.findViewById(R.id.textfilterurl);
        TextView textfilterselect = (TextView) rowView.findViewById(R.id.textfilterselect);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.checkboxfolter);

        // The textfilter view receives the select flag and textfilterselect receives the option
        // text, so code reading these views back must use this pairing.
        textfilter.setText(selectFlags[position]);
        textfilterurl.setText(urls[position]);
        textfilterselect.setText(texts[position]);

        // Only the exact string "1" shows the tik icon; every other value shows untik, and a null
        // entry throws.
        if (selectFlags[position].equals("1") )
            imageView.setImageResource(R.mipmap.tik);

        else
            imageView.setImageResource(R.mipmap.untik);

        return rowView;
    }
}
