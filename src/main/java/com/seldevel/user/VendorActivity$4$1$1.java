package com.seldevel.user;

import com.mazidcart.user.R;

class VendorActivity$4$1$1 implements Runnable {
        public final VendorActivity$4$1 timerTask;
        
        public VendorActivity$4$1$1(VendorActivity$4$1 timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public void run() {
            VendorActivity activity = timerTask.activity.activity;
            activity.balanceText.setText(activity.getString(R.string.tap_balance));
        }

    }
