package com.seldevel.user;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class VendorActivity$4 implements Runnable {
    public final VendorActivity activity;
    public final int stas;
    public final JSONObject oa;

    public VendorActivity$4(VendorActivity activity, int stas, JSONObject oa) {
        this.activity = activity;
        this.stas = stas;
        this.oa = oa;
    }

    @Override
    public void run() {
        if (stas == 1) {
            try {
                final String b = oa.getString("vendor_balance");
                activity.balanceText.setText("৳" + b);
                // show the balance for five seconds, then restore the tap hint
                Timer timer = new Timer(false);
                timer.schedule(new VendorActivity$4$1(this), 5000);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
