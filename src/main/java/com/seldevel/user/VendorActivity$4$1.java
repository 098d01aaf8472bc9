package com.seldevel.user;

import java.util.TimerTask;

class VendorActivity$4$1 extends TimerTask {
        public final VendorActivity$4 activity;

        public VendorActivity$4$1(VendorActivity$4 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.activity.runOnUiThread(new VendorActivity$4$1$1(this));
        }
    }
