/*
 * Shows a vendor's invoices as a paged, filterable list loaded from the server. Every load goes
 * through loadInvoices. It stores the path suffix in filter and posts the saved password and phone
 * with the page and search text. On a reply it either starts a new items list (page 1) or appends
 * to the current one, then rebuilds the RecyclerView adapter. The tab buttons, the search icon,
 * swipe refresh and the MAP_SETTINGS_CHANGED local broadcast reset page to 1 before loading, while
 * the more button advances it. The static instance is set in onCreate and cleared in onDestroy.
 */
package com.seldevel.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorInvoiceMain extends AppCompatActivity {
    public TextView more;
    /**
     * Page number sent to the server: 1 means a fresh list and larger values append to it. The
     * more button raises it, and a failed load above page 1 lowers it again.
     */
    public int page = 1;
    /**
     * Parsed invoices, one HashMap of strings per row. It is set to null before a fresh load,
     * recreated by the response handler when page is 1 or 0, and handed by reference to each new
     * adapter.
     */
    public ArrayList items;
    /**
     * Latest request, kept so onDestroy and the error handler can dismiss its progress display;
     * each load replaces it.
     */
    public CustomVolleyJsonRequest request;
    public EditText searchEditText;
    public String endpoint;
    /**
     * Path suffix of the last load, reused by refresh, search, more and the broadcast so they keep
     * the current tab: "" for all, "0/paid" or "0/unpaid".
     */
    public String filter = "";
    public TextView allText, paidText, unpaidText;
    /**
     * Refers to the live activity between onCreate and onDestroy, and is null otherwise.
     */
    public static VendorInvoiceMain instance;
    public SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_invoice_main);
        setTitle(R.string.history);
        instance = VendorInvoiceMain.this;
        more = findViewById(R.id.more);
        searchEditText = findViewById(R.id.searchEditText);
        allText = findViewById(R.id.allt);
        paidText = findViewById(R.id.paidt);
        unpaidText = findViewById(R.id.unpaidt);

        // The optional type extra picks the first filter; without it the list opens unfiltered
        // with the suffix "".
        String type = "";
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");


        }

        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        if (page != 1) {
            items = new ArrayList();
        }
        // Requests go to endpoint plus "/" plus the filter, so "0/paid" gives invoice_list/0/paid
        // and the empty filter gives invoice_list/. It must be set before the first loadInvoices
        // call.
        endpoint = "invoice_list";


        // The first load runs only after endpoint is set and searchEditText is found, because
        // loadInvoices reads both.
        loadInvoices(type);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh starts over from page 1 with the current filter, and the cleared
                        // items make the reply build a new list.
                        page = 1;
                        items =null;
                        loadInvoices(filter);
                        // The spinner is stopped right after the load is started, not when the
                        // reply arrives.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // reload the list when the settings broadcast arrives
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Here filter is still the String field: the IntentFilter local of the same name
                // is declared later in onCreate and does not reach this body. items is not
                // cleared, but page 1 makes the reply start a new list anyway.
                if ("MAP_SETTINGS_CHANGED".equals(intent.getAction())) {
                    page = 1;
                    loadInvoices(filter);
                }
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // This local shadows the filter field only for the rest of onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MAP_SETTINGS_CHANGED");
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Handles the list screen's buttons, matched by view id. The all, paid and unpaid tabs also
     * switch allText, paidText and unpaidText so only the chosen tab's text view is visible.
     */
    public void action(View view) {

        if (view.getId() == R.id.more) {
            // more stays hidden until the reply shows it again unless this was the last page, so
            // the same page cannot be requested twice by repeated taps.
            page++;
            more.setVisibility(View.GONE);
            loadInvoices(filter);
        }
        if (view.getId() == R.id.searchIconImageView) {
            // A search starts over from page 1 with the current filter; the text itself is read
            // inside loadInvoices.
            page = 1;
            items = null;
            loadInvoices(filter);
        }

        if (view.getId() == R.id.all) {
            page = 1;
            items = null;
            allText.setVisibility(View.VISIBLE);
            paidText.setVisibility(View.GONE);
            unpaidText.setVisibility(View.GONE);
            loadInvoices("");
        }
        if (view.getId() == R.id.paid) {
            page = 1;
            items = null;
            allText.setVisibility(View.GONE);
            paidText.setVisibility(View.VISIBLE);
            unpaidText.setVisibility(View.GONE);
            loadInvoices("0/paid");
        }

        if (view.getId() == R.id.unpaid) {
            page = 1;
            items = null;
            allText.setVisibility(View.GONE);
            paidText.setVisibility(View.GONE);
            unpaidText.setVisibility(View.VISIBLE);
            loadInvoices("0/unpaid");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared before the rest of the teardown.
        instance = null;


        // unregister the map broadcast receiver
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            }

        }
        // Any exception from dismissing the progress is printed and swallowed so onDestroy
        // finishes.
        try {
            request.dismissProgress();

        } catch (Exception ed) {
            ed.printStackTrace();
        }

    }


    public BroadcastReceiver receiver;

    /**
     * Sends one page request for the given path suffix and fills the list from the reply. Callers
     * set page, and clear items for a fresh list, before calling.
     */
    public final void loadInvoices(String type) {
        filter = type;



        final HashMap params = new HashMap();
        // Credentials come from stored preferences under the keys password and phone; the phone is
        // sent as mobile.
        params.put("password", VendorActivity.getPrefString(getApplicationContext(),"password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));

        // Page 0 would leave out the page parameter; the reply handler treats 0 like page 1 and
        // hides more.
        if (page != 0) {
            params.put("page", page + "");
        }
        // The search box text is always sent, even when it is empty.
        if (searchEditText.getText().toString() != null) {
            String search = searchEditText.getText().toString();

            params.put("search", search);
        }
        request = new CustomVolleyJsonRequest(VendorInvoiceMain.this,endpoint+"/"+type,



                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                try {
                    Log.d("rowan",string);
                    if (string != null) {

                        // more is shown first and hidden further down once the last page or an
                        // empty list is known.
                        more.setVisibility(View.VISIBLE);
                        int totalPages = 0;
                        // Only the first page replaces the list; later pages append to the items
                        // already held.
                        if (page == 1 || page == 0) {
                            items = new ArrayList();
                        }

                        try {
                            // The reply is a JSON array of invoice objects. getString and getInt
                            // throw JSONException for a missing key, which ends the loop and skips
                            // the list update below, leaving any rows already appended in items.
                            JSONArray array = new JSONArray(string);
                            for (int i = 0; i < array.length(); i +=1) {
                                HashMap map = new HashMap();
                                JSONObject object = array.getJSONObject(i);
                                map.put("id", object.getString("id"));
                                map.put("customer_name", object.getString("customer_name"));
                                map.put("customer_mobile", object.getString("customer_mobile"));

                                map.put("customer_id", object.getString("customer_id"));
                                map.put("mobile", object.getString("mobile"));
                                map.put("amount", object.getString("amount"));
                                map.put("due", object.getString("due"));
                                map.put("paid", object.getString("paid"));
                                map.put("pay_type", object.getString("pay_type"));

                                map.put("time", object.getString("time"));
                                map.put("cat_status", object.getString("cat_status"));

                                map.put("cat_statusn", object.getString("cat_statusn"));
                                map.put("address", object.getString("address"));
                                map.put("email", object.getString("email"));
                                map.put("item", object.getString("item"));
                                map.put("delivery_charge", object.getString("delivery_charge"));
                                map.put("discount", object.getString("discount"));
                                map.put("coupon_discount", object.getString("coupon_discount"));
                                map.put("receive", object.getString("receive"));
                                map.put("qty", object.getString("qty"));
                                map.put("courier", object.getString("courier"));



                                map.put("vendor_pay", object.getString("vendor_pay"));
                                map.put("fee", object.getString("fee"));
                                map.put("track", object.getString("track"));


                                map.put("approve", object.getString("approve"));

                                // Each object carries total_page, and the value from the last
                                // object counts. For example, page 3 with total_page 3 hides more.
                                totalPages = object.getInt("total_page");


                                items.add(map);

                            }
                            if ((totalPages == page) || page == 0) {
                                more.setVisibility(View.GONE);
                            }
                            if (items.isEmpty()) {
                                more.setVisibility(View.GONE);
                            }

                            // create list
                            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_1);
                            // A new layout manager and adapter are built on every reply. The
                            // adapter shares the items list, so after page 2 it shows pages 1 and
                            // 2 together.
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(VendorInvoiceMain.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setVerticalScrollBarEnabled(false);
                            recyclerView.setHorizontalScrollBarEnabled(false);

                            ArrayList adapterItems = items;
                            VendorInvoiceMainAdafter recyclerViewAdapter = new VendorInvoiceMainAdafter();
                            Context context = VendorInvoiceMain.this;
                            recyclerViewAdapter.context = context;
                            recyclerViewAdapter.items = adapterItems;

                            recyclerView.setAdapter(recyclerViewAdapter);
                            recyclerViewAdapter.notifyDataSetChanged();



                            // The empty view takes the list's place when no invoices are held
                            // after this reply.
                            TextView warning = (TextView) findViewById(R.id.empty_view);
                            if (items.isEmpty()) {
                                warning.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                warning.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d("TAG", "Error: " + volleyError.getMessage());
                // The progress display is closed here because no reply will arrive for this
                // request.
                request.dismissProgress();
                // a page that did not come can be asked for again
                if (page > 1) {
                    // For example, more raised page to 3 and that load failed: page drops back to
                    // 2, and the more button shown again will request 3.
                    page--;
                    more.setVisibility(View.VISIBLE);
                }
                Toast.makeText(VendorInvoiceMain.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });
        // Volley retry policy: a 20 second timeout, one retry, and a backoff multiplier of 1 so
        // the retry keeps the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
        request.addToRequestQueue(request);


    }


}
