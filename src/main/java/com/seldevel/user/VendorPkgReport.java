package com.seldevel.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.mazidcart.user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class VendorPkgReport extends AppCompatActivity {

    public static final int NONE = 0;
    public WebView webView;
    public Intent intent;
    public EditText startDateField, endDateField;
    public int month;
    public CustomVolleyJsonRequest request;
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
        month = calendar.get(Calendar.MONTH) - 1;
        if (month < 0) month = 11;

        startDateField.setOnClickListener(new VendorPkgReport$1(this, year));
        endDateField.setOnClickListener(new VendorPkgReport$2(this, year, thisMonth, thisDay));
        search.setOnClickListener(new VendorPkgReport$3(this));
        loadReport();
    }

    public final void loadReport() {

        HashMap<String, String> insertParams = new HashMap<>();
        insertParams.put("password", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("password", null));
        insertParams.put("mobile", PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("phone", null));
        String dateStart  = (startDateField.getText() != null) ? startDateField.getText().toString().trim() : "";
        String dateEnd    = (endDateField.getText() != null) ? endDateField.getText().toString().trim() : "";

        if (intent.hasExtra("type")) {
            insertParams.put("types", intent.getExtras().getString("type"));
        }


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

        request = new CustomVolleyJsonRequest(VendorPkgReport.this, "/vendor_package_report", insertParams,
                new VendorPkgReport$4(this), new VendorPkgReport$5(this));
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000, 1,
                1.0f));
        request.addToRequestQueue(request);
    }
}
