package com.seldevel.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class VendorActivity$6 implements Response.ErrorListener {
    public final VendorActivity activity;

    public VendorActivity$6(VendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        activity.request0.dismissProgress();
        Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
    }
}
