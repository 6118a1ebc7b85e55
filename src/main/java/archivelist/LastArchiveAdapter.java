/*
 * Lists recent categories with a title and a code per row, sized by the codes array. Rows come
 * from archive_list_row_last. A code equal to "nist" hides the content block, shows the
 * placeholder text and makes the row absorb its own clicks; any other code shows the title.
 */
package archivelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;

public class LastArchiveAdapter extends ArrayAdapter<String>
{
    private Activity activity;
    private String[]        titles;
    private String[]        codes;

    public LastArchiveAdapter(Activity activity, String[] titles, String[] codes)
    {
        // The layout passed to ArrayAdapter differs from the one getView inflates, and rows built
        // by this getView always use archive_list_row_last.
        super(activity, R.layout.archive_list_row_iran, codes);

        this.activity = activity;
        this.titles = titles;
        this.codes = codes;
    }

    //Inserting items into each row of list
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.archive_list_row_last, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.texttitle);
        TextView idsingle = (TextView) rowView.findViewById(R.id.idsingle);
        RelativeLayout content = (RelativeLayout) rowView.findViewById(R.id.fd);
        TextView placeholderText = (TextView) rowView.findViewById(R.id.texttiKtle8);

        if (codes[position].equals("nist"))
        {
            // The null listener still marks the row clickable, so a tap stays on the row and the
            // list's item-click handler isn't reached.
            rowView.setOnClickListener(null);

            content.setVisibility(View.GONE);
            placeholderText.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTitle.setText(titles[position]);
        }

        // idsingle receives the code even on placeholder rows, where the title is left unset.
        idsingle.setText(codes[position]);

        return rowView;
    }
}
