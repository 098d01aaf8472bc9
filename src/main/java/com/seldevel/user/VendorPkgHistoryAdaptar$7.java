package com.seldevel.user;

import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$7 implements View.OnClickListener {
    public final HashMap details;
    public final VendorPkgHistoryAdaptar adapter;

    public VendorPkgHistoryAdaptar$7(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
        this.adapter = adapter;
        this.details = hashMap;
    }

    @Override
    public final void onClick(View v) {
        VendorPkgHistoryAdaptar.showActionDialog(this.adapter, this.details, "Resend");
    }
}
