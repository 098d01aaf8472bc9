package com.seldevel.user;

import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$9 implements View.OnClickListener {
    public final HashMap details;
    public final VendorPkgHistoryAdaptar adapter;

    public VendorPkgHistoryAdaptar$9(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
        this.adapter = adapter;
        this.details = hashMap;
    }

    @Override
    public final void onClick(View v) {
        VendorPkgHistoryAdaptar.copyToClipboard(this.adapter, (String) this.details.get("number"));
    }
}
