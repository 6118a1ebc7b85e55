/*
 * Feeds an ExpandableListView from a list of ExpendedGroup objects. Each group row shows the
 * group's title, and each child row shows a ListItem's name and id. Every count and item is read
 * straight from that list and each group's children on every call, so the list passed to the
 * constructor is the only data source. Child rows put the id into a TextView that
 * MainExpendedhotel's child-click handler reads back to learn which hotel was tapped.
 */
package hotel.safarayabi.hotelarchive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;

import jaltavo.ExpendedGroup;
import jaltavo.ListItem;

import java.util.ArrayList;

public class HotelExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ExpendedGroup> groups;

    public HotelExpandableAdapter(Context context, ArrayList<ExpendedGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // An out-of-range group or child position throws IndexOutOfBoundsException; the list only
        // asks for positions below getGroupCount and getChildrenCount.
        ArrayList<ListItem> chList = groups.get(groupPosition).getChildren();
        return chList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ListItem detailInfo = (ListItem) getChild(groupPosition, childPosition);
        // A row is inflated only when the list has no recycled view to pass in. A recycled row
        // keeps its layout and only has its two texts replaced.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_item, null);
        }
        TextView sequence = (TextView) convertView.findViewById(R.id.articleContentTextView);
        TextView sequenceId = (TextView) convertView.findViewById(R.id.pid);
        sequence.setText(detailInfo.getName().toString());
        // This text is not only for display: onChildClick in MainExpendedhotel reads the pid view
        // to get the hotel id it stores before opening the next screen.
        sequenceId.setText(detailInfo.getItemId().toString());
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<ListItem> chList = groups.get(groupPosition).getChildren();
        return chList.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ExpendedGroup group = (ExpendedGroup) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_itemhotel, null);
        }
        ((TextView) convertView.findViewById(R.id.articleHeaderTextView)).setText(group
                .getTitle());
        return convertView;
    }

    /**
     * Both ids are plain positions, so they identify the same row only while the group list and
     * its children keep their order and size.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
