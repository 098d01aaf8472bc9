package com.seldevel.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

class VendorPkgReport$1 implements View.OnClickListener {
    public final VendorPkgReport report;
    public final int year;

    public VendorPkgReport$1(VendorPkgReport report, int year) {
        this.report = report;
        this.year = year;
    }

    @Override
    public final void onClick(View v) {
        DatePickerDialog.OnDateSetListener date = new VendorPkgReport$1$1(this);
        Dialog dialog = new DatePickerDialog(this.report, android.R.style.Theme_Holo_Light_Dialog, date, this.year, this.report.month, 1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
