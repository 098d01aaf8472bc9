package com.seldevel.user;

import android.app.Dialog;
import android.view.View;

class VendorPkgHistoryAdaptar$8 implements View.OnClickListener {
    public final Dialog dialog;

    public VendorPkgHistoryAdaptar$8(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
