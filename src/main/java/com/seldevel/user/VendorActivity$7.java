package com.seldevel.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import org.json.JSONException;

class VendorActivity$7 implements Runnable {
    public final VendorActivity activity;

    public VendorActivity$7(VendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.stat == 1) {
            try {
                activity.totalPkgText.setText(activity.respond0.getString("total_pkg"));
                activity.totalProductText.setText(activity.respond0.getString("total_product"));
                activity.packageSaleText.setText(activity.respond0.getString("package_sale"));
                activity.productSaleText.setText(activity.respond0.getString("product_sale"));
                activity.historyCount.setText(activity.respond0.getString("package_pending"));
                activity.invoiceCount.setText(activity.respond0.getString("invoice_pending"));

                String json = activity.respond0.getString("categorylist");
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                        .edit();
                prefs.putString("categorylist", json);
                prefs.commit();

                if (!"1".equals(activity.respond0.getString("multi_vendor_pkg"))) {
                    activity.rechargeLayout.setVisibility(android.view.View.GONE);
                    activity.totalRLayout.setVisibility(android.view.View.GONE);
                    activity.totalR1Layout.setVisibility(android.view.View.GONE);
                }

                if (!"1".equals(activity.respond0.getString("multi_vendor_shop"))) {
                    activity.shopLayout.setVisibility(android.view.View.GONE);
                    activity.totalPLayout.setVisibility(android.view.View.GONE);
                    activity.totalP1Layout.setVisibility(android.view.View.GONE);
                }

                if (!"0".equals(activity.respond0.getString("package_pending")))
                    activity.historyCount.setVisibility(android.view.View.VISIBLE);
                else
                    activity.historyCount.setVisibility(android.view.View.GONE);

                if (!"0".equals(activity.respond0.getString("invoice_pending")))
                    activity.invoiceCount.setVisibility(android.view.View.VISIBLE);
                else
                    activity.invoiceCount.setVisibility(android.view.View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (activity.stat == 4) {
            activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
            activity.pending_h.setVisibility(android.view.View.VISIBLE);
        } else if (activity.stat == 3) {
            // no permission
            activity.no_permission.setVisibility(android.view.View.VISIBLE);
            activity.notActiveLayout.setVisibility(android.view.View.GONE);
            activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
        } else {
            activity.notActiveLayout.setVisibility(android.view.View.VISIBLE);
            activity.swipeRefreshLayout.setVisibility(ProgressBar.GONE);
        }

    }
}
