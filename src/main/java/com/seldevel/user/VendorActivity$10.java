package com.seldevel.user;

class VendorActivity$10 implements Runnable {
    public final VendorActivity activity;
    public final String msg;

    public VendorActivity$10(VendorActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (activity.stat == 1) {
            activity.swipeRefreshLayout.setVisibility(android.view.View.GONE);
            activity.pending_h.setVisibility(android.view.View.VISIBLE);
        } else {
            activity.error.setVisibility(android.view.View.VISIBLE);
            activity.error.setText(msg);
        }

    }
}
