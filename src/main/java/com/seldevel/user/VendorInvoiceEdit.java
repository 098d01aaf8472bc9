/*
 * Shows one invoice passed in through intent extras and lets a vendor change its status. onCreate
 * fills the text views from the extras and preselects the status spinner; the submit button posts
 * the chosen status with the stored credentials to the invoice's edit path. On a reply with status
 * 1 it sends a local change broadcast and closes; otherwise it only shows the server's message.
 */
package com.seldevel.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorInvoiceEdit extends AppCompatActivity {
    public CustomVolleyJsonRequest request;
    public Spinner statusSpinner;
    public String id;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_invoice_edit);
        setTitle(getString(R.string.invoices));
        Intent intent = getIntent();
        // The id is kept in a field because action builds the request path from it.
        id = intent.getStringExtra("id");

        ((TextView) findViewById(R.id.customer)).setText("#" + id + " " + intent.getStringExtra("customer_name"));
        ((TextView) findViewById(R.id.number)).setText(intent.getStringExtra("customer_mobile"));
        ((TextView) findViewById(R.id.address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.item)).setText(intent.getStringExtra("item") + " (" + intent.getStringExtra("qty") + ")");
        ((TextView) findViewById(R.id.total)).setText("Total: " + intent.getStringExtra("amount")
                + "  Delivery: " + intent.getStringExtra("delivery_charge")
                + "  Discount: " + intent.getStringExtra("discount")
                + "  Coupon: " + intent.getStringExtra("coupon_discount"));
        ((TextView) findViewById(R.id.pay)).setText(intent.getStringExtra("pay_type")
                + "  Paid: " + intent.getStringExtra("paid") + "  Due: " + intent.getStringExtra("due"));
        ((TextView) findViewById(R.id.status)).setText(intent.getStringExtra("cat_status"));
        ((TextView) findViewById(R.id.courier)).setText("Courier: " + intent.getStringExtra("courier")
                + "  Tracking: " + intent.getStringExtra("track"));

        statusSpinner = (Spinner) findViewById(R.id.delivery_status);
        String[] statuses = getResources().getStringArray(R.array.invoice_status);
        // Assumes the spinner's entries follow the invoice_status array order; the match ignores
        // case, the loop does not stop at a match so the last equal entry wins, and a missing or
        // unmatched status leaves the spinner's default.
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].equalsIgnoreCase(intent.getStringExtra("cat_status"))) {
                statusSpinner.setSelection(i);
            }
        }
    }

    public void action(View v) {
        if (v.getId() == R.id.submit) {
            HashMap<String, String> params = new HashMap<>();
            params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
            params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
            params.put("status", statusSpinner.getSelectedItem().toString());

            // The id becomes part of the path, so id 15 posts to the base URL followed by
            // /invoice_edit/15.
            request = new CustomVolleyJsonRequest(this, "invoice_edit/" + id, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Only the first object of the reply array is read; a reply of any other
                        // shape ends in the catch, leaving the screen open.
                        JSONObject obj = new JSONArray(response).getJSONObject(0);
                        Toast.makeText(VendorInvoiceEdit.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                        if (obj.getInt("status") == 1) {
                            // Sent before finish so receivers registered locally for this action
                            // can refresh; when status is not 1 the activity stays open.
                            LocalBroadcastManager.getInstance(VendorInvoiceEdit.this).sendBroadcast(new Intent("MAP_SETTINGS_CHANGED"));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    request.dismissProgress();
                    Toast.makeText(VendorInvoiceEdit.this, "An error occurred", Toast.LENGTH_LONG).show();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            request.addToRequestQueue(request);
        }
    }
}
