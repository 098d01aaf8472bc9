/*
 * Asks for confirmation when a product row's delete button is tapped, so the server call only
 * happens after the user agrees. The row's map supplies the id, which is handed to
 * DeleteConfirmListener, and the name, which is shown in the dialog message.
 */
package com.seldevel.user;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener
{
    private final VendorProductAdafter adapter;
    private final HashMap itemData;

    public DeleteClickListener(VendorProductAdafter adapter, HashMap itemData) {
        this.adapter = adapter;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View view) {
        String productName;
        final String productId = (String) itemData.get("id");
        final String productValue = (String) itemData.get("name");
        VendorProductAdafter adapter = this.adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Confirm Delete");
        productName = productValue;
        // A missing name appears as the text null in the message, because string concatenation
        // renders null that way.
        builder.setMessage("Are you sure you want to delete? " + productName);
        builder.setPositiveButton("Delete", new DeleteConfirmListener(adapter,productId));
        builder.setNegativeButton("Cancel", new CancelClickListener());
        builder.show();
    }
}
