/*
 * Lists categories with a title, a code and a number per row, sized by the codes array. A code
 * equal to "nist" turns the row into a placeholder: its click handling is taken over, the content
 * block is hidden, the placeholder text is shown and no title is set. All other rows show their
 * title, and every row gets its code and number.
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

public class IranArchiveAdapter extends ArrayAdapter<String>
{
    private Activity activity;
    private String[]        titles;
    private String[]        codes;
    private String[]        numbers;

    public IranArchiveAdapter(Activity activity, String[] titles, String[] codes, String[] numbers)
    {
        // ArrayAdapter's item list is codes, so titles and numbers must be at least as long as
        // codes.
        super(activity, R.layout.archive_list_row_iran, codes);

        this.activity = activity;
        this.titles = titles;
        this.codes = codes;
        this.numbers = numbers;
    }

    //Inserting items into each row of list
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.archive_list_row_iran, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.texttitle);
        TextView idsingle = (TextView) rowView.findViewById(R.id.idsingle);
        RelativeLayout content = (RelativeLayout) rowView.findViewById(R.id.fd);
        TextView placeholderText = (TextView) rowView.findViewById(R.id.texttiKtle8);
        TextView number = (TextView) rowView.findViewById(R.id.NUMBER);

        if (codes[position].equals("nist"))
        {
            // Setting even a null listener marks the row view clickable, so the row consumes the
            // touch itself and the list's item-click handler does not fire for placeholder rows.
            rowView.setOnClickListener(null);

            content.setVisibility(View.GONE);
            placeholderText.setVisibility(View.VISIBLE);
        }
        else
        {
            txtTitle.setText(titles[position]);
        }

        // The code is set on every row, placeholder rows included, so idsingle always holds the
        // position's code.
        idsingle.setText(codes[position]);
        number.setText(numbers[position]);

        return rowView;
    }
}
