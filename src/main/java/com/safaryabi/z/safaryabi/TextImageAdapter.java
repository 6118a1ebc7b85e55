/*
 * Adapts a list of DrawerItem for a ListView. getView reuses the recycled row when the list offers
 * one and otherwise inflates drawer_row. It then sets the row's icon and title from the item at
 * that position.
 */
package com.safaryabi.z.safaryabi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer list adapter: each DrawerItem becomes a drawer_row with its icon and title.
 */
public class TextImageAdapter extends ArrayAdapter<DrawerItem> {

    public TextImageAdapter(Context context, List<DrawerItem> items) {
        // The layout id passed up is only used by ArrayAdapter's own getView, which is overridden
        // below.
        super(context, R.layout.drawer_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // attachToRoot is false: the parent supplies the layout parameters, but the ListView
            // adds the row itself.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_row, parent, false);
        }
        DrawerItem item = getItem(position);
        ImageView icon = (ImageView) rowView.findViewById(R.id.drawer_icon);
        TextView title = (TextView) rowView.findViewById(R.id.drawer_title);
        // Both views are set on every call, so a recycled row never keeps the previous item's icon
        // or title.
        icon.setImageResource(item.getIconResource());
        title.setText(item.getTitle());
        return rowView;
    }
}
