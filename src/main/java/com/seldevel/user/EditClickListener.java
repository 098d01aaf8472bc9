/*
 * Opens the product edit screen for a tapped row. It copies every entry of the row's map into the
 * intent as a string extra, so VendorProductEdit receives the same keys the list row was built
 * from.
 */
package com.seldevel.user;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class EditClickListener implements View.OnClickListener
{
    private final VendorProductAdafter adapter;
    private final HashMap itemData;

    public EditClickListener(VendorProductAdafter adapter, HashMap itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View view) {
        VendorProductAdafter adapter = this.adapter;
        Intent oIntent = new Intent(adapter.context, VendorProductEdit.class);
        Iterator iterator = itemData.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Every key and value must be a String; any other type makes the cast throw before the
            // activity starts.
            oIntent.putExtra((String)entry.getKey(), (String)entry.getValue());
        }

        adapter.context.startActivity(oIntent);
    }
}
