package com.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

/**
 * Book names of the side drawer, one row a book; row 0 is book 1.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<String> {

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, String[] data) {
        super(mContext, layoutResourceId, R.id.drawer_item_txt, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = super.getView(position, convertView, parent);
        try {
            // Read on every bind, so invalidateViews after a theme change redraws the rows.
            TextView textViewName = (TextView) listItem.findViewById(R.id.drawer_item_txt);
            textViewName.setTextColor(MiddlewareInterface.Font_color == 1 ? Color.WHITE : Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItem;
    }
}
