/*
 * Shows a vendor's products in a RecyclerView, with one row per map in products, filling in name,
 * stock, category, profit, status and icon. Each bind attaches edit and delete listeners that hold
 * the row's map. A delete passes through DeleteClickListener, DeleteConfirmListener and the
 * response and error listeners, all of which use context and activeRequest from this adapter. The
 * public context and products fields must be set before the list is bound.
 */
package com.seldevel.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VendorProductAdafter extends RecyclerView.Adapter<VendorProductAdafter.ViewHolder>
{
    public CustomVolleyJsonRequest activeRequest;
    public Context context;


    /**
     * Untyped list whose elements are cast to HashMap with String values, keyed by fields such as
     * name, qty, category and icon.
     */
    public ArrayList products;

    /**
     * Treats null, empty and the literal text null as missing and clears the view, so a recycled
     * row never keeps the previous product's text.
     */
    public static void setTextIfValid(TextView textView, String value) {
        if (value != null && !value.isEmpty() && !value.equals("null")) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }

    // Shows the value after its label, or nothing when the value is missing
    public static void setTextIfValid(TextView textView, String label, String value) {
        // Example: the label "Stock: " with "12" shows "Stock: 12", while "null" passes null down
        // and clears the view instead of showing a bare label.
        setTextIfValid(textView, value != null && !value.isEmpty() && !value.equals("null") ? label + value : null);
    }

    // Shows the item status text with its matching background
    private static void setStatus(TextView statusView, String status) {
        // Starts with the cancel background, which the Deleted and default cases keep; only Active
        // and Unpaid switch it. A null status would throw in the switch.
        int background = R.drawable.cancel_h;
        switch (status) {
            case "1":
                statusView.setText("Active");
                background = R.drawable.success_h;
                break;
            case "4":
                statusView.setText("Deleted");
                break;
            case "5":
                statusView.setText("Unpaid");
                background = R.drawable.pending_h;
                break;
            default:
                statusView.setText("Deactive");
                break;
        }
        statusView.setBackgroundResource(background);
    }

    @Override
    public final int getItemCount()
    {
        return products.size();
    }

    @Override
    public final void onBindViewHolder(VendorProductAdafter.ViewHolder holder2, final int position)
    {
        VendorProductAdafter.ViewHolder param = (VendorProductAdafter.ViewHolder)holder2;
        // Each element must be a HashMap; the same map object is handed to the edit and delete
        // listeners, so they act on the map bound at this position.
        final HashMap type = (HashMap) products.get(position);

        setTextIfValid(param.nameView, (String) type.get("name"));

        setTextIfValid(param.stockView, "Stock: ", (String) type.get("qty"));
        setTextIfValid(param.categoryView, (String) type.get("category"));
        setTextIfValid(param.profitView, EnglishToBengaliConverter.convert(context, "you got")+" :", (String) type.get("saller_profit"));
            // Rows without item_status skip setStatus, which would otherwise throw on a null
            // switch value.
            if(type.containsKey("item_status"))
            {

                String status = (String) type.get("item_status");
                setStatus(param.statusView,status);
            }



        try {

            // A null icon value would throw on isEmpty, and the catch below only prints it. An
            // empty URL skips Glide; otherwise Glide requests a 100 by 100 pixel image.
            if(type.containsKey("icon"))
            {
                String iconUrl = (String) type.get("icon");
                if(!iconUrl.isEmpty())
                {
                    Glide
                            .with(context)
                            .load(iconUrl).override(100, 100)
                            .into(new ItemImageTarget(param));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // Edit button click listener
        param.editButton.setOnClickListener(new EditClickListener(this, type));


        // Delete button click listener
        param.deleteButton.setOnClickListener(new DeleteClickListener(this, type));
    }

    @Override
    public final VendorProductAdafter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates one row without attaching it to parent, because RecyclerView attaches rows
        // itself, then caches each child view so binding avoids repeated findViewById lookups.
        VendorProductAdafter.ViewHolder localViewHolder = new VendorProductAdafter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_product_list, parent, false));
        localViewHolder.nameView = localViewHolder.itemView.findViewById(R.id.name);
        localViewHolder.statusView = localViewHolder.itemView.findViewById(R.id.status);
        localViewHolder.icon = localViewHolder.itemView.findViewById(R.id.icon);
        localViewHolder.editButton = localViewHolder.itemView.findViewById(R.id.edit);
        LinearLayout historyButton = localViewHolder.itemView.findViewById(R.id.history);
        localViewHolder.deleteButton = localViewHolder.itemView.findViewById(R.id.delete);
        localViewHolder.stockView = localViewHolder.itemView.findViewById(R.id.stock);
        localViewHolder.categoryView = localViewHolder.itemView.findViewById(R.id.cat);
        localViewHolder.profitView = localViewHolder.itemView.findViewById(R.id.saller_profit);

        return localViewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView statusView;
        public ImageView icon;
        public LinearLayout editButton;
        public LinearLayout deleteButton;
        public TextView stockView;
        public TextView categoryView;
        public TextView profitView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
