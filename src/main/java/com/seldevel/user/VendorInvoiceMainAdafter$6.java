package com.seldevel.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class VendorInvoiceMainAdafter$6 implements Response.ErrorListener {

@Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.d("TAG", "Error: " + volleyError.getMessage());
        throw null;
    }
}
