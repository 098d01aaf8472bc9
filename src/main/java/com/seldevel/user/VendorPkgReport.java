/*
 * Fetches a vendor package report from the server and shows its HTML in a WebView, optionally
 * limited by a start and end date chosen through date picker dialogs. onCreate wires the views and
 * listeners and then calls loadReport straight away; tapping the search icon calls loadReport
 * again with whatever the date fields hold. loadReport builds its parameters from shared
 * preferences, the intent's "type" extra and any date text that parses as dd-MM-yyyy, then sends
 * them through CustomVolleyJsonRequest. The static nested listeners keep a reference to the
 * activity and share its public fields: ReportResponseListener sets progressDialog and reportBody,
 * and ReportPageClient dismisses that dialog when the page finishes loading or reports an error.
 */
package com.seldevel.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorPkgReport extends AppCompatActivity {

    public static final int NONE = 0;
    public WebView webView;
    public Intent intent;
    public EditText startDateField, endDateField;
    /**
     * Zero-based month used as the start picker's default, set to the month before the current
     * one.
     */
    public int month;
    /**
     * Kept so ReportErrorListener can call dismissProgress on the request that failed.
     */
    public CustomVolleyJsonRequest request;
    /**
     * Created by ReportResponseListener before loading HTML and dismissed by ReportPageClient, so
     * it can be null until the first successful response.
     */
    public Dialog progressDialog;
    public String reportBody;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_pkg_report);
        setTitle(R.string.report);
        intent = getIntent();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        startDateField = (EditText) findViewById(R.id.start);
        endDateField = (EditText) findViewById(R.id.end);
        ImageView search = findViewById(R.id.searchIconImageView);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        final int thisMonth = calendar.get(Calendar.MONTH);
        final int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        // In January Calendar.MONTH is 0, so 0 - 1 gives -1, which the next line wraps to 11
        // (December); the year passed to the start picker is not adjusted.
        month = calendar.get(Calendar.MONTH) - 1;
        if (month < 0) month = 11;

        // The start picker opens on day 1 of the previous month, while the end picker opens on
        // today's date as captured here.
        startDateField.setOnClickListener(new StartDateClickListener(this, year));
        endDateField.setOnClickListener(new EndDateClickListener(this, year, thisMonth, thisDay));
        search.setOnClickListener(new SearchClickListener(this));
        // The first load runs with empty date fields, so neither "start" nor "end" is sent.
        loadReport();
    }

    public final void loadReport() {

        HashMap<String, String> insertParams = new HashMap<>();
        // Credentials come from default shared preferences; the value stored under "phone" is sent
        // as "mobile", and a missing key puts null into the map.
        insertParams.put("password", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("password", null));
        insertParams.put("mobile", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("phone", null));
        // Trimmed copies are used only for the emptiness and validity checks; the raw field text
        // is what gets sent.
        String dateStart  = (startDateField.getText() != null) ? startDateField.getText().toString().trim() : "";
        String dateEnd    = (endDateField.getText() != null) ? endDateField.getText().toString().trim() : "";

        // "types" is sent only when the launching intent carries a "type" extra.
        if (intent.hasExtra("type")) {
            insertParams.put("types", intent.getExtras().getString("type"));
        }


        // A non-lenient parse rejects impossible dates such as 31-02-2024, and on ParseException
        // the bound is silently left out, so the report loads unfiltered on that side. Parsing
        // does not require two-digit fields, so picker output like 7-3-2024 passes.
        if (!dateStart.isEmpty()) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                dateFormat.setLenient(false);
                dateFormat.parse(dateStart);

                //If not failed then parsdate is valid
                insertParams.put("start", startDateField.getText().toString());
            } catch (ParseException e) {
            }
        }
        // Same validation as the start date, applied to the end field.
        if (!dateEnd.isEmpty()) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                dateFormat.setLenient(false);
                dateFormat.parse(dateEnd);

                //If not failed then parsdate is valid
                insertParams.put("end", endDateField.getText().toString());
            } catch (ParseException e) {
            }
        }

        // Results come back asynchronously on ReportResponseListener or ReportErrorListener.
        request = new CustomVolleyJsonRequest(VendorPkgReport.this, "/vendor_package_report", insertParams,
                new ReportResponseListener(this), new ReportErrorListener(this));
        // 20-second timeout, one retry, and a backoff multiplier of 1.0, so the retry waits the
        // same 20 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000, 1,
                1.0f));
        request.addToRequestQueue(request);
    }

    static class StartDateClickListener implements View.OnClickListener {
        public final VendorPkgReport report;
        public final int year;

        public StartDateClickListener(VendorPkgReport report, int year) {
            this.report = report;
            this.year = year;
        }

        @Override
        public final void onClick(View v) {
            DatePickerDialog.OnDateSetListener date = new StartDateSetListener(this);
            // this.report.month is read at click time, with day 1 as the preselected day.
            Dialog dialog = new DatePickerDialog(this.report, android.R.style.Theme_Holo_Light_Dialog, date, this.year, this.report.month, 1);
            // A transparent background drawable (colour 0) removes the window's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        }
    }

    static class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
        public final StartDateClickListener parent;

        public StartDateSetListener(StartDateClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onDateSet(DatePicker view, int yearX, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1; picking 7 March 2024 gives monthOfYear 2
            // and writes "7-3-2024" without zero padding.
            this.parent.report.startDateField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + yearX);
        }
    }

    static class EndDateClickListener implements View.OnClickListener {
        public final VendorPkgReport report;
        public final int month;
        public final int day;
        public final int year;

        public EndDateClickListener(VendorPkgReport report, int year, int month, int day) {
            this.report = report;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public final void onClick(View v) {
            DatePickerDialog.OnDateSetListener date = new EndDateSetListener(this);
            // Unlike the start picker, all three values were fixed when onCreate ran.
            Dialog dialog = new DatePickerDialog(this.report, android.R.style.Theme_Holo_Light_Dialog, date, this.year, this.month, this.day);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        }
    }

    static class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
        public final EndDateClickListener parent;

        public EndDateSetListener(EndDateClickListener parent) {
            this.parent = parent;
        }

        @Override
        public final void onDateSet(DatePicker view, int yearX, int monthOfYear, int dayOfMonth) {
            // Same d-M-yyyy text as the start field, so loadReport's validation treats both alike.
            this.parent.report.endDateField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + yearX);
        }
    }

    static class SearchClickListener implements View.OnClickListener {
        public final VendorPkgReport report;

        public SearchClickListener(VendorPkgReport report) {
            this.report = report;
        }

        @Override
        public final void onClick(View v) {
            // Reloads with the current field contents; an invalid date is dropped rather than
            // reported.
            this.report.loadReport();
        }
    }

    static class ReportResponseListener implements Response.Listener<String> {
        public final VendorPkgReport report;

        public ReportResponseListener(VendorPkgReport report) {
            this.report = report;
        }

        @Override
        public final void onResponse(String response) {
            Log.d("TAG", response);

            try {
                Log.d("debug", response);
                if (response != null) {
                    try {
                        // The response must be a JSON array of objects, each with an integer
                        // "status"; a missing status throws and stops processing the remaining
                        // entries.
                        JSONArray jsonMainNode = new JSONArray(response);
                        int lengthJsonArr = jsonMainNode.length();
                        for (int i = 0; i < lengthJsonArr; i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            int status = jsonChildNode.getInt("status");
                            // Only entries with status 1 are rendered; if several match, each
                            // creates a new dialog and reloads the WebView, and the field keeps
                            // the last dialog.
                            if (status == 1) {
                                this.report.progressDialog = new Dialog(this.report);
                                this.report.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                this.report.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                this.report.progressDialog.setCancelable(false);
                                this.report.progressDialog.setContentView(R.layout.custom_progress);
                                this.report.progressDialog.show();
                                // The report HTML comes from the entry's "body" string.
                                this.report.reportBody = jsonChildNode.getString("body");

                                this.report.webView.getSettings().setJavaScriptEnabled(true);

                                // Set WebViewClient to handle page load events
                                this.report.webView.setWebViewClient(new ReportPageClient(this.report));

                                // Load the report HTML into the WebView
                                this.report.webView.loadDataWithBaseURL(CustomVolleyJsonRequest.getBaseUrl() + "/", this.report.reportBody, "text/html", "UTF-8", null);

                            }
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the user sees no message and the WebView
                        // keeps its previous content.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    static class ReportErrorListener implements Response.ErrorListener {
        public final VendorPkgReport report;

        public ReportErrorListener(VendorPkgReport report) {
            this.report = report;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            // On a network or server failure the WebView keeps its previous content and the user
            // sees only a generic toast.
            VolleyLog.d("TAG", "Error: " + error.getMessage());
            this.report.request.dismissProgress();
            Toast.makeText(this.report.getApplicationContext(),
                    "An error occurred", Toast.LENGTH_LONG).show();
        }
    }

    static class ReportPageClient extends WebViewClient {
        public final VendorPkgReport report;

        public ReportPageClient(VendorPkgReport report) {
            this.report = report;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both callbacks check for null and isShowing because an error and a finished page can
            // both arrive for one load, and the second must not dismiss again.
            if (this.report.progressDialog != null && this.report.progressDialog.isShowing()) {
                this.report.progressDialog.dismiss();
            }
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback fires for failures of any resource the page requests, not only the
            // main document, so a failing image can close the dialog before the page finishes.
            super.onReceivedError(view, request, error);
            if (this.report.progressDialog != null && this.report.progressDialog.isShowing()) {
                this.report.progressDialog.dismiss();
            }
        }
    }
}
