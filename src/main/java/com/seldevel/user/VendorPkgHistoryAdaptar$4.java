package com.seldevel.user;

import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$4 implements View.OnClickListener {
    public final HashMap details;
    public final VendorPkgHistoryAdaptar adapter;

    public VendorPkgHistoryAdaptar$4(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
        this.adapter = adapter;
        this.details = hashMap;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> hashMap = this.details;
        VendorPkgHistoryAdaptar.copyToClipboard(this.adapter, "Number: " + hashMap.get("number") + "\n Operator: " + hashMap.get("operator") + "\n Package: " + hashMap.get("pkg"));
    }
}
