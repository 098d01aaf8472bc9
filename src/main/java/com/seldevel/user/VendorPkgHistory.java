/*
 * Shows a vendor's request history from the backend's vendor_history call and lets the user narrow
 * it by status. onCreate reads the code and service extras, sets the filter to "all" and loads at
 * once. The status spinner only changes statusFilter; a click on search or a local
 * MAP_SETTINGS_HISTORY broadcast calls loadHistory again. Each load replaces request and
 * progressDialog, which onDestroy and the error listener read, and rebuilds the list from the
 * whole response.
 */
package com.seldevel.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorPkgHistory extends AppCompatActivity {
    /**
     * Dialog of the latest request. It is copied in after queuing so that the error listener can
     * close it.
     */
    public Dialog progressDialog;
    /**
     * Holds the service extra. It is sent with every load and copied into each row, and "payment"
     * makes the spinner ignore its labels.
     */
    public String historyType;
    /**
     * Status code sent with each load. It stays "all" until the spinner picks a listed label.
     */
    public String statusFilter;
    public String code;
    /**
     * Only the latest request is kept, and onDestroy dismisses its progress.
     */
    public CustomVolleyJsonRequest request;
    public BroadcastReceiver receiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_pkg_history);
        setTitle(R.string.history);
        code = getIntent().getStringExtra("code");
        historyType = getIntent().getStringExtra("service");
        statusFilter = "all";
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new StatusSelectedListener(this));
        loadHistory();

        // Registered after the first load, so any broadcast with this action reloads with the
        // current filter. It is unregistered in onDestroy so that a destroyed screen is not
        // reloaded.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadHistory();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("MAP_SETTINGS_HISTORY"));
    }

    /**
     * Click handler: only the search view triggers a load, and other views do nothing.
     */
    public void action(View view) {
        if (view.getId() == R.id.search) {
            loadHistory();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        request.dismissProgress();
    }

    /**
     * Builds the request from stored credentials and the current historyType, statusFilter and
     * code, so a filter picked before search takes effect here.
     */
    public final void loadHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
        params.put("service", historyType);
        params.put("status", statusFilter);
        params.put("code", code);
        request = new CustomVolleyJsonRequest(this, "vendor_history", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList items = new ArrayList();
                try {
                    // The response must be a JSON array of records. On a parse error, the rows
                    // built before the bad record are still shown.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HashMap map = new HashMap();
                        // Each record needs all 19 keys, because getString throws JSONException on
                        // a missing one. Values are kept as strings.
                        for (String key : new String[]{"id", "number", "amount", "update_time", "charge", "response", "pkg", "service", "operator", "trnx", "history_status", "customer", "customer_number", "comm", "data", "op", "sop", "route_list", "now_route"}) {
                            map.put(key, object.getString(key));
                        }
                        map.put("serv", historyType);
                        items.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is set on every response, so an empty or failed parse shows an
                // empty list rather than old rows.
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(VendorPkgHistory.this));
                recyclerView.setAdapter(new VendorPkgHistoryAdaptar(VendorPkgHistory.this, items));
                TextView empty = findViewById(R.id.empty_view);
                // Zero items shows empty_view and hides the list; one or more items does the
                // reverse.
                empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, new HistoryErrorListener(this));
        // Sets a 20-second timeout, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.addToRequestQueue(request);
        progressDialog = request.progressDialog;
    }

    /**
     * Logs the error, closes the activity's current progressDialog and shows a long toast.
     */
    static class HistoryErrorListener implements Response.ErrorListener {
        public final VendorPkgHistory activity;

        public HistoryErrorListener(VendorPkgHistory activity) {
            this.activity = activity;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity, "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    static class StatusSelectedListener implements AdapterView.OnItemSelectedListener {
        public final VendorPkgHistory activity;

        public StatusSelectedListener(VendorPkgHistory activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // The label is used only when historyType is not "payment".
            String selectedItem = adapterView.getItemAtPosition(pos).toString();
            // For payment history the filter is always "payment", whatever label is picked.
            if (this.activity.historyType.equals("payment")) {
                this.activity.statusFilter = "payment";
                return;
            }
            // Map the selected status label to its status code
            switch (selectedItem) {
                case "Pending":
                    this.activity.statusFilter = "0";
                    return;
                case "Successful":
                    this.activity.statusFilter = "1";
                    return;
                case "Canceled":
                    this.activity.statusFilter = "3";
                    return;
                case "Processing":
                    this.activity.statusFilter = "4";
                    return;
                case "Waiting":
                    this.activity.statusFilter = "5";
                    return;
            }
            // Any other label falls back to "all". For example, "Successful" gives "1" and an
            // unlisted label gives "all"; no label maps to "2".
            this.activity.statusFilter = "all";
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
