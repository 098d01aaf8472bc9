package com.seldevel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class VendorProductEditClosure2 implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        throw null;
    }
}
