package com.seldevel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class VendorPkgReport$2$1 implements DatePickerDialog.OnDateSetListener {
    public final VendorPkgReport$2 parent;

    public VendorPkgReport$2$1(VendorPkgReport$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onDateSet(DatePicker view, int yearX, int monthOfYear, int dayOfMonth) {
        this.parent.report.endDateField.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + yearX);
    }
}
