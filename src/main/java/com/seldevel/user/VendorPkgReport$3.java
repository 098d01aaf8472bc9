package com.seldevel.user;

import android.view.View;

class VendorPkgReport$3 implements View.OnClickListener {
    public final VendorPkgReport report;

    public VendorPkgReport$3(VendorPkgReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        this.report.loadReport();
    }
}
