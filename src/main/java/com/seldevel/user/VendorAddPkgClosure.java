package com.seldevel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class VendorAddPkgClosure implements DatePickerDialog.OnDateSetListener {

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        throw null;
    }
}
