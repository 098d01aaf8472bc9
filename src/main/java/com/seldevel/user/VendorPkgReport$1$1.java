package com.seldevel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class VendorPkgReport$1$1 implements DatePickerDialog.OnDateSetListener {
    public final VendorPkgReport$1 parent;

    public VendorPkgReport$1$1(VendorPkgReport$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onDateSet(DatePicker view, int yearX, int monthOfYear, int dayOfMonth) {
        this.parent.report.startDateField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + yearX);
    }
}
