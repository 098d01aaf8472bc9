package com.seldevel.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

class VendorPkgReport$2 implements View.OnClickListener {
    public final VendorPkgReport report;
    public final int month;
    public final int day;
    public final int year;

    public VendorPkgReport$2(VendorPkgReport report, int year, int month, int day) {
        this.report = report;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onClick(View v) {
        DatePickerDialog.OnDateSetListener date = new VendorPkgReport$2$1(this);
        Dialog dialog = new DatePickerDialog(this.report, android.R.style.Theme_Holo_Light_Dialog, date, this.year, this.month, this.day);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
