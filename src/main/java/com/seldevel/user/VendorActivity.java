/*
 * Android screen for a vendor dashboard. On creation it reads two stored flags to hide the
 * recharge and shop sections, then posts the stored credentials as a "vendor_query" request and
 * fills the counters from the reply; a swipe refresh repeats that query. One click handler routes
 * by view id to other screens, to a "balance_query" request, or to a validated "vendor_apply"
 * request. Volley replies reach static listener classes that hold the activity, parse a JSON
 * array, and hand Runnables to the UI thread. The fields respond0, stat and request0 are shared:
 * listeners write them, UI tasks read them when they run, and error listeners dismiss progress
 * through whatever request0 holds at that moment.
 */
package com.seldevel.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorActivity extends AppCompatActivity {

    /**
     * Starting value of stat. ShowVendorDataTask treats 0, like any status other than 1, 3 or 4,
     * as the not-active case.
     */
    public static final int STATUS_NOT_VENDOR = 0;
    public TextView historyCount, invoiceCount, error, balanceText, totalPkgText, totalProductText, packageSaleText, productSaleText;

    public LinearLayout notActiveLayout, rechargeLayout, no_permission, shopLayout;
    public RelativeLayout totalRLayout, totalPLayout, totalP1Layout, totalR1Layout;

    public ImageView pending_h;
    public EditText companyInput, ownerNameInput, emailInput, addressInput, mobileInput;
    /**
     * Last JSON object parsed from a vendor_query or vendor_apply reply. Tasks read it when they
     * run, not when they are created, so they see the latest assignment.
     */
    public JSONObject respond0;
    /**
     * Copied from preferences in onCreate. Only the value "1" keeps the matching section visible.
     */
    public String shopStatus, rechargeStatus;
    /**
     * Status from the latest vendor_query or vendor_apply reply. Both replies overwrite it, so a
     * later apply reply replaces the dashboard status.
     */
    public int stat = STATUS_NOT_VENDOR;
    /**
     * Holds the most recently queued request, whichever of the three kinds it is. Each error
     * listener calls dismissProgress on this field rather than on its own request.
     */
    public CustomVolleyJsonRequest request0;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Binds the views and tints four icons white. It then applies the stored recharge and shop
     * flags, starts the first dashboard query, and registers the pull-to-refresh handler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor);
        setTitle(R.string.vendor);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        balanceText = (TextView) findViewById(R.id.balance);
        totalPkgText = (TextView) findViewById(R.id.total_pkg);
        totalProductText = (TextView)
                findViewById(R.id.total_product);
        packageSaleText = (TextView)
                findViewById(R.id.package_sale);
        productSaleText = (TextView)
                findViewById(R.id.product_sale);
        notActiveLayout = (LinearLayout) findViewById(R.id.notactive);
        historyCount = (TextView) findViewById(R.id.history_count);
        invoiceCount = (TextView) findViewById(R.id.invoice_count);
        no_permission = (LinearLayout) findViewById(R.id.no_permission);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        ImageView pabo = (ImageView) findViewById(R.id.paboicon);
        pabo.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        ImageView due = (ImageView) findViewById(R.id.dueicon);
        due.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        ImageView due1 = (ImageView) findViewById(R.id.duic);
        due1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        ImageView advi = (ImageView) findViewById(R.id.advanceicon);
        advi.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);



        // Both keys are expected in default preferences. getPrefString returns null for a missing
        // key, and the equals calls below would then throw.
        shopStatus = getPrefString(getApplicationContext(), "shop_sta");
        rechargeStatus = getPrefString(getApplicationContext(), "recharge_sta");
        rechargeLayout = (LinearLayout) findViewById(R.id.recharge);
        totalRLayout = (RelativeLayout)
                findViewById(R.id.total_r);
        totalR1Layout = (RelativeLayout)
                findViewById(R.id.total_r1);
        pending_h = (ImageView) findViewById(R.id.pending_h);
        shopLayout = (LinearLayout) findViewById(R.id.shop);
        totalPLayout = (RelativeLayout)
                findViewById(R.id.total_p);
        totalP1Layout = (RelativeLayout)
                findViewById(R.id.total_p1);
        companyInput = (EditText) findViewById(R.id.company);
        ownerNameInput = (EditText) findViewById(R.id.owner_name);
        emailInput = (EditText) findViewById(R.id.email);
        addressInput = (EditText) findViewById(R.id.address);
        mobileInput = (EditText) findViewById(R.id.mobile);
        error = (TextView) findViewById(R.id.error);
        // Stored flags can only hide sections. ShowVendorDataTask can hide them again from server
        // flags, but nothing here makes them visible.
        if (!rechargeStatus.equals("1")) {
            rechargeLayout.setVisibility(android.view.View.GONE);
            totalRLayout.setVisibility(android.view.View.GONE);
            totalR1Layout.setVisibility(android.view.View.GONE);
        }

        if (!shopStatus.equals("1")) {
            shopLayout.setVisibility(android.view.View.GONE);
            totalPLayout.setVisibility(android.view.View.GONE);
            totalP1Layout.setVisibility(android.view.View.GONE);
        }
        // The first load happens here. Later loads come only from the swipe refresh.
        fetchVendorData();
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Click handler shared by several views. Each if tests a different view id, so at most one
     * branch acts for a given view.
     */
    public void action(View v) {
        if (v.getId() == R.id.tap) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("password", getPrefString(getApplicationContext(), "password"));
            postData.put("mobile", getPrefString(getApplicationContext(), "phone"));
            // Sends the stored password and phone under the form keys "password" and "mobile".
            // BalanceResponseListener shows the result briefly in balanceText.
            request0 = new CustomVolleyJsonRequest(this, "balance_query", postData, new BalanceResponseListener(this), new BalanceErrorListener(this));
            // Volley policy: 20000 ms timeout, one retry, backoff multiplier 1.0, so the retry
            // also waits 20 seconds.
            request0.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            request0.addToRequestQueue(request0);
        }
        if (v.getId() == R.id.his) {
            Intent i = new Intent(this, VendorPkgHistory.class);
            // An empty code with service "all" opens the full package history; the pending button
            // below sends "pending" instead.
            i.putExtra("code", "");
            i.putExtra("service", "all");
            startActivity(i);
        }
        if (v.getId() == R.id.pending) {
            Intent i = new Intent(this, VendorPkgHistory.class);
            i.putExtra("code", "");
            i.putExtra("service", "pending");
            startActivity(i);
        }
        if (v.getId() == R.id.add_pkg) {
            Intent i = new Intent(this, VendorService.class);
            i.putExtra("activity", "add_pkg");
            startActivity(i);
        }
        if (v.getId() == R.id.all_pkg) {
            Intent i = new Intent(this, VendorService.class);
            i.putExtra("activity", "all_pkg");
            startActivity(i);
        }

        if (v.getId() == R.id.sale_rep) {
            Intent i = new Intent(this, VendorPkgReport.class);
            i.putExtra("activity", "all_pkg");
            startActivity(i);
        }

        if (v.getId() == R.id.withdraw) {
            Intent i = new Intent(this, VendorWthdraw.class);
            startActivity(i);
        }

        if (v.getId() == R.id.mywith) {
            Intent i = new Intent(this, VendorPkgReport.class);
            i.putExtra("type", "withdraw");
            startActivity(i);
        }

        if (v.getId() == R.id.add_product)
            startActivity(new Intent(this, VendorProductEdit.class));
        if (v.getId() == R.id.product)
            startActivity(new Intent(this, VendorProductList.class));
        if (v.getId() == R.id.invoice)
            startActivity(new Intent(this, VendorInvoiceMain.class));

        if (v.getId() == R.id.invoice_pending) {
            Intent i = new Intent(this, VendorInvoiceMain.class);
            // Same invoice screen as the plain invoice button, but with a type extra that the
            // button above does not set.
            i.putExtra("type", "status/6");
            startActivity(i);
        }

        // Vendor application form. Every empty field gets an error message, but only the first
        // empty field, in form order, takes focus.
        if (v.getId() == R.id.confirm) {
            // Clear previous error message
            error.setVisibility(android.view.View.GONE);

            HashMap<String, String> postData = new HashMap<>();

            postData.put("password", getPrefString(this, "password"));
            postData.put("mobile", getPrefString(this, "phone"));

            // Stays true until the first empty field is found. Later fields test it before
            // requestFocus, so focus is not moved past the first gap. Example: company filled,
            // owner and email empty; owner gets focus, email only shows its error.
            boolean allFieldsFilled = true;

            String companyName = getTrimmedText(companyInput);
            String ownerName = getTrimmedText(ownerNameInput);
            String email = getTrimmedText(emailInput);
            String address = getTrimmedText(addressInput);
            String mobile = getTrimmedText(mobileInput);

            if (companyName.isEmpty()) {
                companyInput.setError("Company name is required");
                companyInput.requestFocus();
                allFieldsFilled = false;
            }
            if (ownerName.isEmpty()) {
                ownerNameInput.setError("Owner name is required");
                if (allFieldsFilled) ownerNameInput.requestFocus();
                allFieldsFilled = false;
            }
            if (email.isEmpty()) {
                emailInput.setError("Email is required");
                if (allFieldsFilled) emailInput.requestFocus();
                allFieldsFilled = false;
            }
            if (address.isEmpty()) {
                addressInput.setError("Address is required");
                if (allFieldsFilled) addressInput.requestFocus();
                allFieldsFilled = false;
            }
            if (mobile.isEmpty()) {
                mobileInput.setError("Mobile number is required");
                if (allFieldsFilled) mobileInput.requestFocus();
                allFieldsFilled = false;
            }

            // Nothing is sent while any field is empty or whitespace only, because getTrimmedText
            // trims before the isEmpty checks.
            if (allFieldsFilled) {
                // Assign values from the text fields
                postData.put("company_name", companyName);
                postData.put("owner_name", ownerName);
                postData.put("email", email);
                postData.put("address", address);
                // The applicant's phone goes under "own_mobile", because "mobile" already carries
                // the stored login phone.
                postData.put("own_mobile", mobile);

                CustomVolleyJsonRequest request = new CustomVolleyJsonRequest(this, "vendor_apply", postData, new ApplyResponseListener(this), new ApplyErrorListener(this));
                // Stored in request0 so ApplyErrorListener can dismiss this request's progress.
                request0 = request;
                // 30000 ms timeout and zero retries, so Volley never sends the application a
                // second time on its own after a timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
                request.addToRequestQueue(request);

            }
        }
    }

    /**
     * Reads default shared preferences and returns null when the key is absent. Callers that
     * compare the result must first make sure the key was saved.
     */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * Returns "" for a null view or null text, otherwise the trimmed text. Example: "  Dhaka "
     * becomes "Dhaka" and "   " becomes "".
     */
    public static String getTrimmedText(EditText editText) {
        return (editText != null && editText.getText() != null) ? editText.getText().toString().trim() : "";
    }

    /**
     * Sends the stored credentials as "vendor_query" with a 30 s timeout and no retry. request0 is
     * replaced, so a later error dismisses progress for this request.
     */
    public final void fetchVendorData() {
        HashMap<String, String> postData0 = new HashMap<>();
        postData0.put("password", getPrefString(VendorActivity.this, "password"));
        postData0.put("mobile", getPrefString(VendorActivity.this, "phone"));
        request0 = new CustomVolleyJsonRequest(this, "vendor_query", postData0, new VendorQueryResponseListener(this), new VendorQueryErrorListener(this));
        request0.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        request0.addToRequestQueue(request0);
    }

    /**
     * Pull-to-refresh handler that reloads the dashboard data.
     */
    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        public final VendorActivity activity;

        public RefreshListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            this.activity.fetchVendorData();
            // The spinner is stopped as soon as the request is queued, not when the reply arrives.
            // The screen keeps showing the old numbers until ShowVendorDataTask runs.
            this.activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Expects a JSON array of objects, each holding "message" and integer "status", and posts one
     * ShowBalanceTask per element.
     */
    static class BalanceResponseListener implements Response.Listener<String> {
        public final VendorActivity activity;

        public BalanceResponseListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            Log.d("TAG", response);

            VendorActivity activity = this.activity;

            try {
                Log.d("tester", response);
                if (response != null) {
                    try {
                        // A reply that is not a JSON array, or an element missing "message" or
                        // "status", throws JSONException. That ends the loop for any remaining
                        // elements, and the error is only printed.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String msg = jsonObject.getString("message");
                            final int status = jsonObject.getInt("status");
                            // The status and element object are passed into the task, unlike the
                            // vendor query path, which goes through shared fields.
                            activity.runOnUiThread(new ShowBalanceTask(activity, status, jsonObject));
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley failure for the balance query: logs the message, dismisses progress on request0 and
     * shows a generic toast.
     */
    static class BalanceErrorListener implements Response.ErrorListener {
        public final VendorActivity activity;

        public BalanceErrorListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            activity.request0.dismissProgress();
            Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread with one reply element and its status. Any status other than 1 leaves
     * balanceText unchanged.
     */
    static class ShowBalanceTask implements Runnable {
        public final VendorActivity activity;
        public final int status;
        public final JSONObject response;

        public ShowBalanceTask(VendorActivity activity, int status, JSONObject response) {
            this.activity = activity;
            this.status = status;
            this.response = response;
        }

        @Override
        public void run() {
            if (status == 1) {
                try {
                    final String balance = response.getString("vendor_balance");
                    // The balance string is shown after a currency sign prefix. Example:
                    // "vendor_balance" of "250" shows as "৳250".
                    activity.balanceText.setText("৳" + balance);
                    // show the balance for five seconds, then restore the tap hint
                    Timer timer = new Timer(false);
                    // Timer(false) runs its task on a non-daemon background thread after 5000 ms.
                    // That task cannot touch views directly, so it posts back to the UI thread.
                    timer.schedule(new RestoreTapHintTimerTask(this), 5000);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Fires on the Timer thread and only forwards work to the activity's UI thread.
     */
    static class RestoreTapHintTimerTask extends TimerTask {
        public final ShowBalanceTask balanceTask;

        public RestoreTapHintTimerTask(ShowBalanceTask balanceTask) {
            this.balanceTask = balanceTask;
        }

        @Override
        public void run() {
            // Views may only be changed on the main thread, so the hint reset is posted through
            // runOnUiThread.
            balanceTask.activity.runOnUiThread(new RestoreTapHintTask(this));
        }
    }

    /**
     * Resets balanceText to the tap hint resource. It reaches the activity through the timer task
     * and the balance task that scheduled it.
     */
    static class RestoreTapHintTask implements Runnable {
        public final RestoreTapHintTimerTask timerTask;

        public RestoreTapHintTask(RestoreTapHintTimerTask timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public void run() {
            VendorActivity activity = timerTask.balanceTask.activity;
            activity.balanceText.setText(activity.getString(R.string.tap_balance));
        }

    }

    /**
     * Parses the vendor_query reply. Each array element is written to respond0 and stat before its
     * ShowVendorDataTask is posted, so with several elements the last one's values win in the
     * shared fields.
     */
    static class VendorQueryResponseListener implements Response.Listener<String> {
        public final VendorActivity activity;

        public VendorQueryResponseListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            Log.d("TAG", response);

            VendorActivity activity = this.activity;

            try {
                Log.d("tester", response);
                if (response != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            activity.respond0 = jsonArray.getJSONObject(i);
                            // Reading "message" only makes sure the key exists; a missing key
                            // throws and no task is posted for this element.
                            String msg = activity.respond0.getString("message");
                            activity.stat = activity.respond0.getInt("status");
                            activity.runOnUiThread(new ShowVendorDataTask(activity));
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley failure for the dashboard query; same handling as the balance error listener.
     */
    static class VendorQueryErrorListener implements Response.ErrorListener {
        public final VendorActivity activity;

        public VendorQueryErrorListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            activity.request0.dismissProgress();
            Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies activity.stat and activity.respond0 to the dashboard. Status 1 fills counts, 4 shows
     * the pending state, 3 shows no permission, and anything else shows the not-active layout.
     */
    static class ShowVendorDataTask implements Runnable {
        public final VendorActivity activity;

        public ShowVendorDataTask(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.stat == 1) {
                try {
                    // Counts are set first. A missing key further down throws and skips the
                    // preference save and visibility changes, while the counts already set stay on
                    // screen.
                    activity.totalPkgText.setText(activity.respond0.getString("total_pkg"));
                    activity.totalProductText.setText(activity.respond0.getString("total_product"));
                    activity.packageSaleText.setText(activity.respond0.getString("package_sale"));
                    activity.productSaleText.setText(activity.respond0.getString("product_sale"));
                    activity.historyCount.setText(activity.respond0.getString("package_pending"));
                    activity.invoiceCount.setText(activity.respond0.getString("invoice_pending"));

                    // The category list is kept as a raw JSON string in default preferences under
                    // "categorylist". commit writes it synchronously on the UI thread.
                    String json = activity.respond0.getString("categorylist");
                    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                            .edit();
                    prefs.putString("categorylist", json);
                    prefs.commit();

                    // Server flags work like the stored flags in onCreate: any value but "1" hides
                    // the section, and nothing here shows it again.
                    if (!"1".equals(activity.respond0.getString("multi_vendor_pkg"))) {
                        activity.rechargeLayout.setVisibility(android.view.View.GONE);
                        activity.totalRLayout.setVisibility(android.view.View.GONE);
                        activity.totalR1Layout.setVisibility(android.view.View.GONE);
                    }

                    if (!"1".equals(activity.respond0.getString("multi_vendor_shop"))) {
                        activity.shopLayout.setVisibility(android.view.View.GONE);
                        activity.totalPLayout.setVisibility(android.view.View.GONE);
                        activity.totalP1Layout.setVisibility(android.view.View.GONE);
                    }

                    // The pending badge shows only when the count string is not exactly "0".
                    // Example: "3" shows it and "0" hides it.
                    if (!"0".equals(activity.respond0.getString("package_pending")))
                        activity.historyCount.setVisibility(android.view.View.VISIBLE);
                    else
                        activity.historyCount.setVisibility(android.view.View.GONE);

                    if (!"0".equals(activity.respond0.getString("invoice_pending")))
                        activity.invoiceCount.setVisibility(android.view.View.VISIBLE);
                    else
                        activity.invoiceCount.setVisibility(android.view.View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (activity.stat == 4) {
                // ProgressBar.GONE is the View.GONE constant inherited by ProgressBar, so this
                // hides the whole refreshable dashboard.
                activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
                activity.pending_h.setVisibility(android.view.View.VISIBLE);
            } else if (activity.stat == 3) {
                // no permission
                activity.no_permission.setVisibility(android.view.View.VISIBLE);
                activity.notActiveLayout.setVisibility(android.view.View.GONE);
                activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
            } else {
                // Covers status 0 and any unlisted code, such as 2 or 5.
                activity.notActiveLayout.setVisibility(android.view.View.VISIBLE);
                activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
            }

        }
    }

    /**
     * Parses the vendor_apply reply into respond0 and stat, just like the dashboard query. It
     * captures "message" into the task so the text can be shown on failure.
     */
    static class ApplyResponseListener implements Response.Listener<String> {
        public final VendorActivity activity;

        public ApplyResponseListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            Log.d("TAG", response);

            VendorActivity activity = this.activity;

            try {
                Log.d("tester", response);
                if (response != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            activity.respond0 = jsonArray.getJSONObject(i);
                            final String msg = activity.respond0.getString("message");
                            activity.stat = activity.respond0.getInt("status");
                            activity.runOnUiThread(new ShowApplyResultTask(activity, msg));

                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }

            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley failure for the application request; logs, dismisses progress on request0 and shows a
     * generic toast.
     */
    static class ApplyErrorListener implements Response.ErrorListener {
        public final VendorActivity activity;

        public ApplyErrorListener(VendorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            activity.request0.dismissProgress();
            Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread after an application reply, choosing by the shared stat.
     */
    static class ShowApplyResultTask implements Runnable {
        public final VendorActivity activity;
        public final String msg;

        public ShowApplyResultTask(VendorActivity activity, String msg) {
            this.activity = activity;
            this.msg = msg;
        }

        @Override
        public void run() {
            if (activity.stat == 1) {
                // Success replaces the dashboard with the pending indicator, the same view state
                // that a vendor_query status of 4 produces.
                activity.swipeRefreshLayout.setVisibility(android.view.View.GONE);
                activity.pending_h.setVisibility(android.view.View.VISIBLE);
            } else {
                // For any non-1 status the server's message is shown in the error view, which the
                // confirm handler hides again before the next attempt.
                activity.error.setVisibility(android.view.View.VISIBLE);
                activity.error.setText(msg);
            }

        }
    }
}
