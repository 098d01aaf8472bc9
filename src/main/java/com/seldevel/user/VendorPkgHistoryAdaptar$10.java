package com.seldevel.user;

import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$10 implements View.OnClickListener {
    public final VendorPkgHistoryAdaptar adapter;
    public final HashMap details;

    public VendorPkgHistoryAdaptar$10(VendorPkgHistoryAdaptar adaptar, HashMap map) {
        this.adapter = adaptar;
        this.details = map;
    }

    @Override
    public final void onClick(View view) {
        HashMap details = this.details;
        VendorPkgHistoryAdaptar.copyToClipboard(adapter, "Number: " + ((String) details.get("number")) + "\n Operator: " + ((String) details.get("operator")) + "\n Package: " + ((String) details.get("pkg")));
    }
}
