package com.seldevel.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class VendorPkgHistoryClosure8 implements Response.ErrorListener {
    public final VendorPkgHistory activity;

    public VendorPkgHistoryClosure8(VendorPkgHistory activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity, "An error occurred", Toast.LENGTH_LONG).show();
    }
}
