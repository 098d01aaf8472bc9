/*
 * Lists the vendor's products from the server in a RecyclerView, reloading on every resume and
 * whenever a matching local broadcast arrives. Each reload posts the stored credentials, copies
 * every field of each product into a map, and installs a new VendorProductAdafter over the fresh
 * list. onDestroy unregisters the receiver and closes any progress dialog still showing.
 */
package com.seldevel.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorProductList extends AppCompatActivity {
    /**
     * Replaced by a new list on each successful reply and handed to the new adapter, rather than
     * cleared in place.
     */
    public ArrayList products;
    public CustomVolleyJsonRequest request;
    public BroadcastReceiver receiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_product_main);
        setTitle(R.string.products);

        // reload the list when a product is deleted
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadProducts();
            }
        };
        // Only intents sent through LocalBroadcastManager in this process with exactly this action
        // string reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("MAP_SETTINGS_CHANGEDs"));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here.
        loadProducts();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling into a destroyed activity; the dismiss
        // closes a dialog left open by a request still in flight.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (request != null) {
            request.dismissProgress();
        }
    }

    public final void loadProducts() {
        HashMap params = new HashMap();
        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
        request = new CustomVolleyJsonRequest(this, "vendor_product_list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    products = new ArrayList();
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        // every field of the product: the row shows some, VendorProductEdit reads the rest
                        HashMap map = new HashMap();
                        JSONObject object = array.getJSONObject(i);
                        Iterator keys = object.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            // getString turns numbers and booleans into text, so a price of 250 is
                            // stored as the string 250.
                            map.put(key, object.getString(key));
                        }
                        products.add(map);
                    }

                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_1);
                    // A new layout manager and adapter are set on each load, so the list starts
                    // from the top after every reload.
                    recyclerView.setLayoutManager(new LinearLayoutManager(VendorProductList.this));
                    VendorProductAdafter adapter = new VendorProductAdafter();
                    // Both fields are assigned directly and before setAdapter, so the adapter has
                    // them when the RecyclerView binds rows.
                    adapter.context = VendorProductList.this;
                    adapter.products = products;
                    recyclerView.setAdapter(adapter);

                    TextView warning = (TextView) findViewById(R.id.empty_view);
                    // The empty view is visible only when the reply held no products; a parse
                    // failure leaves the previous state on screen.
                    warning.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                request.dismissProgress();
                Toast.makeText(VendorProductList.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.addToRequestQueue(request);
    }
}
