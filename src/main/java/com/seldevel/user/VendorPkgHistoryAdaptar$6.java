package com.seldevel.user;

import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$6 implements View.OnClickListener {
    public final HashMap details;
    public final VendorPkgHistoryAdaptar adapter;

    public VendorPkgHistoryAdaptar$6(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
        this.adapter = adapter;
        this.details = hashMap;
    }

    @Override
    public final void onClick(View v) {
        VendorPkgHistoryAdaptar.showActionDialog(this.adapter, this.details, "Cancel");
    }
}
