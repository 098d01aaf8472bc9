/*
 * Binds a list of maps to adapter-view rows, one row per map, showing each map's name text and
 * loading its icon URL into an image with Glide. Rows are reused through convertView, so every
 * call sets both the text and the image again.
 */
package com.seldevel.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.Map;

public class AllCategoryAdafter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Map> items;

    public AllCategoryAdafter(Context context, ArrayList<Map> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is offered; parent supplies the layout
        // params, and false leaves attaching the row to the adapter view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_category_item, parent, false);
        }
        Map map = items.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText((String) map.get("name"));
        Glide.with(context).load((String) map.get("icon")).into((ImageView) convertView.findViewById(R.id.icon));
        return convertView;
    }
}
