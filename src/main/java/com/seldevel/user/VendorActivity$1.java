package com.seldevel.user;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class VendorActivity$1 implements SwipeRefreshLayout.OnRefreshListener {

    public final VendorActivity activity;

    public VendorActivity$1(VendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.fetchVendorData();
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
