package com.seldevel.user;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$11 implements View.OnClickListener {
    public final VendorPkgHistoryAdaptar adapter;
    public final Dialog dialog;
    public final HashMap details;

    public VendorPkgHistoryAdaptar$11(VendorPkgHistoryAdaptar adaptar, Dialog dialog, HashMap map) {
        this.adapter = adaptar;
        this.dialog = dialog;
        this.details = map;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        HashMap details = this.details;
        VendorPkgHistoryAdaptar.showActionDialog(adapter, details, "Complete");
    }
}
