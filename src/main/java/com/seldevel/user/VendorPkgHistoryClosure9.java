package com.seldevel.user;

import android.view.View;
import android.widget.AdapterView;

class VendorPkgHistoryClosure9 implements AdapterView.OnItemSelectedListener {
    public final VendorPkgHistory activity;

    public VendorPkgHistoryClosure9(VendorPkgHistory activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        String selectedItem = adapterView.getItemAtPosition(pos).toString();
        if (this.activity.historyType.equals("payment")) {
            this.activity.statusFilter = "payment";
            return;
        }
        // Map the selected status label to its status code
        switch (selectedItem) {
            case "Pending":
                this.activity.statusFilter = "0";
                return;
            case "Successful":
                this.activity.statusFilter = "1";
                return;
            case "Canceled":
                this.activity.statusFilter = "3";
                return;
            case "Processing":
                this.activity.statusFilter = "4";
                return;
            case "Waiting":
                this.activity.statusFilter = "5";
                return;
        }
        this.activity.statusFilter = "all";
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
