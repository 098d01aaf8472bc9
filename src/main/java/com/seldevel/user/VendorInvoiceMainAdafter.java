/*
 * Binds invoice rows built by VendorInvoiceMain, each a HashMap of string fields, into the
 * vendor_invoice_list layout. The caller must set the public context and items fields before the
 * adapter is attached, since getItemCount and the click handlers read them. Each bind writes
 * labelled text, a Paid or Unpaid badge from due, a colour for cat_status and the approve icon.
 * The copy button puts the customer mobile on the clipboard, and tapping the row opens
 * VendorInvoiceEdit with every map entry as a string extra.
 */
package com.seldevel.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VendorInvoiceMainAdafter extends RecyclerView.Adapter<VendorInvoiceMainAdafter.ViewHolder> {
    public ArrayList items;
    public Context context;

    /**
     * Holds the row's views, looked up once in onCreateViewHolder so binding does no view
     * searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText,dueText,customerText,paidStatusText,statusText,
                 methodText, timeText, payText,totalText,idText;
        public ImageView approveIcon, copyButton;


        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Treats null, empty and the literal text "null" as missing and writes "" for them, so a
     * recycled row never keeps the previous invoice's text.
     */
    public static void setTextIfPresent(TextView textView, String text) {
        if (text != null && !text.isEmpty() && !text.equals("null")) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    // Shows the text after its label, or nothing when the text is missing
    public static void setTextIfPresent(TextView textView, String label, String text) {
        // For example, the label "Total: " with "150" shows Total: 150, while "null" passes null
        // on and clears the view instead of showing Total: null.
        setTextIfPresent(textView, text != null && !text.isEmpty() && !text.equals("null") ? label + text : null);
    }
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_invoice_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.numberText = (TextView) view.findViewById(R.id.number);
        viewHolder.statusText = (TextView) view.findViewById(R.id.status);
        viewHolder.paidStatusText = (TextView) view.findViewById(R.id.paid_status);

        viewHolder.customerText = (TextView) view.findViewById(R.id.customer);
        viewHolder.totalText = (TextView) view.findViewById(R.id.total);
        viewHolder.payText = (TextView) view.findViewById(R.id.pay);
        viewHolder.dueText =(TextView) view.findViewById(R.id.due);
        viewHolder.timeText = (TextView) view.findViewById(R.id.time);
        viewHolder.idText = (TextView) view.findViewById(R.id.id);
        viewHolder.methodText = (TextView) view.findViewById(R.id.method);
        viewHolder.copyButton = (ImageView) view.findViewById(R.id.copy);
        viewHolder.approveIcon = (ImageView) view.findViewById(R.id.approve);

        return viewHolder;
    }


    @Override
    public final int getItemCount() {
        // items must be set before the adapter is attached, or this call fails.
        return items.size();
    }



    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Rows are the maps built by VendorInvoiceMain's parser, so every key read here is one
        // that parser stored.
        final HashMap map = (HashMap) items.get(position);

        TextView numberText = viewHolder.numberText;

        ImageView approve = viewHolder.approveIcon;
        TextView status = viewHolder.statusText;

        setTextIfPresent(numberText, (String) map.get("customer_mobile"));
        setTextIfPresent(viewHolder.customerText, (String) map.get("customer_name"));
        setTextIfPresent(viewHolder.totalText, "Total: ", (String) map.get("amount"));
        setTextIfPresent(viewHolder.payText, "Paid: ", (String) map.get("paid"));
        setTextIfPresent(viewHolder.dueText, "Due: ", (String) map.get("due"));
        setTextIfPresent(viewHolder.methodText, (String) map.get("pay_type"));
        setTextIfPresent(viewHolder.idText, "#", (String) map.get("id"));
        setTextIfPresent(viewHolder.timeText, "Time: ", (String) map.get("time"));

        TextView paidstatus = viewHolder.paidStatusText;
        // Paid only when due is exactly "0"; a value such as "0.00" or "5" shows Unpaid.
        if (((String) map.get("due")).equals("0")) {
            paidstatus.setText("Paid");
            paidstatus.setBackgroundResource(R.drawable.success_h);

        } else {
            paidstatus.setText("Unpaid");
            paidstatus.setBackgroundResource(R.drawable.cancel_h);

        }
        setTextIfPresent(status, (String) map.get("cat_status"));


        // Lowercased so the match ignores case: "Shipped" gets shippedColor, and any value not
        // listed, such as "pending", falls to unknownStatusColor.
        String statusValue = ((String) map.get("cat_status")).toLowerCase();
        switch (statusValue) {
            case "shipped":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.shippedColor, null));
                break;
            case "delivered":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.deliveredColor, null));
                break;
            case "cancelled":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.cancelledColor, null));
                break;
            case "processing":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.processingColor, null));
                break;
            case "out_for_delivery":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.outForDeliveryColor, null));
                break;
            case "exception":
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.exceptionColor, null));
                break;
            default:
                // Handle unknown status values here
                status.setBackgroundColor(context.getResources()
                                .getColor(R.color.unknownStatusColor, null));
                break;
        }
        // Calling equalsIgnoreCase on the literal means a null approve does not throw; only "1"
        // shows the icon, and anything else hides it.
        if ("1".equalsIgnoreCase(((String) map.get("approve")))) {
            approve.setVisibility(View.VISIBLE);
        } else {
            approve.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so they capture this row's map, not the one a
        // recycled holder showed earlier.
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String copyTEXT = (String) map.get("customer_mobile");

                Context context = VendorInvoiceMainAdafter.this.context;

                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                // getSystemService can return null, in which case nothing is copied and no toast
                // appears.
                if (clipboard != null) {

                    ClipData clip = ClipData.newPlainText("Copied Text", copyTEXT);

                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(context, "Copied Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Every entry is copied, so the edit screen receives the same keys the list parser stored,
        // from id through approve.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, VendorInvoiceEdit.class);
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();

                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    intent.putExtra(key, value);
                }

                context.startActivity(intent);
            }
        });


    }



    static class ConfirmClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            throw null;
        }
    }

    static class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    static class ActionResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String string) {
            Log.d("TAG", string);
            throw null;
        }
    }

    static class ActionErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            VolleyLog.d("TAG", "Error: " + volleyError.getMessage());
            throw null;
        }
    }
}
