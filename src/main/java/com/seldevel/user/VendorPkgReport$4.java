package com.seldevel.user;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

import com.android.volley.Response;
import com.mazidcart.user.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VendorPkgReport$4 implements Response.Listener<String> {
    public final VendorPkgReport report;

    public VendorPkgReport$4(VendorPkgReport report) {
        this.report = report;
    }

    @Override
    public final void onResponse(String response) {
        Log.d("TAG", response);

        try {
            Log.d("debug", response);
            if (response != null) {
                try {
                    JSONArray jsonMainNode = new JSONArray(response);
                    int lengthJsonArr = jsonMainNode.length();
                    for (int i = 0; i < lengthJsonArr; i++) {
                        Map<String, String> jsonResponse = new HashMap<>();

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        int status = jsonChildNode.getInt("status");
                        if (status == 1) {
                            this.report.progressDialog = new Dialog(this.report);
                            this.report.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            this.report.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            this.report.progressDialog.setCancelable(false);
                            this.report.progressDialog.setContentView(R.layout.custom_progress);
                            this.report.progressDialog.show();
                            this.report.reportBody = jsonChildNode.getString("body");

                            this.report.webView.getSettings().setJavaScriptEnabled(true);

                            // Set WebViewClient to handle page load events
                            this.report.webView.setWebViewClient(new VendorPkgReport$6(this.report));

                            // Load the report HTML into the WebView
                            this.report.webView.loadDataWithBaseURL(CustomVolleyJsonRequest.getBaseUrl() + "/", this.report.reportBody, "text/html", "UTF-8", null);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
