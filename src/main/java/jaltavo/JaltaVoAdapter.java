/*
 * Turns a list of ExpendedGroup objects into rows for an ExpandableListView, with one header row
 * per group and one row per ListItem child. The list given to the constructor is kept as it is and
 * read on every call. Group and child ids are plain positions.
 */
package jaltavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;

import java.util.ArrayList;

public class JaltaVoAdapter extends BaseExpandableListAdapter {
	private ArrayList<ExpendedGroup> groups;
	private Context context;
	/**
	 * Set on each getChildView call to the child being drawn; numberView likewise holds the number
	 * view of the last group row drawn.
	 */
	ListItem currentChild;
	TextView numberView;


	public JaltaVoAdapter(Context context, ArrayList<ExpendedGroup> groups) {
		this.context = context;
		this.groups = groups;

	}
	/**
	 * Positions are not checked, so an index out of range or a group whose children are null
	 * throws.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Reuses convertView when one is given and inflates child_item only when none is, so both text
	 * fields must be set on every call. The name and the id must be non-null, since toString is
	 * called on both.
	 */
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {

		 currentChild = (ListItem) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.articleContentTextView);
		TextView id = (TextView) convertView.findViewById(R.id.pid);

		item.setText(currentChild.getName().toString());
		// The item id goes into the pid view, which MainExpended reads back when a child is
		// clicked.
		id.setText(currentChild.getItemId().toString());


		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildren().size();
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

	/**
	 * Uses the same reuse pattern as getChildView, with group_item; the header shows the group's
	 * title and its number.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpendedGroup group = (ExpendedGroup) getGroup(groupPosition);
	
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.articleHeaderTextView);
		numberView = (TextView) convertView.findViewById(R.id.NUMBER);
		numberView.setText(group.getNumber());
		item.setText(group.getTitle());
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
