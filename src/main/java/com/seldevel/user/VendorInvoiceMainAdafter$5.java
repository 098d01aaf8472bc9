package com.seldevel.user;

import android.util.Log;

import com.android.volley.Response;

class VendorInvoiceMainAdafter$5 implements Response.Listener<String> {

@Override
    public void onResponse(String string) {
        Log.d("TAG", string);
        throw null;
    }
}
