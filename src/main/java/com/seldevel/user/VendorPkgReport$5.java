package com.seldevel.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class VendorPkgReport$5 implements Response.ErrorListener {
    public final VendorPkgReport report;

    public VendorPkgReport$5(VendorPkgReport report) {
        this.report = report;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        this.report.request.dismissProgress();
        Toast.makeText(this.report.getApplicationContext(),
                "An error occurred", Toast.LENGTH_LONG).show();
    }
}
