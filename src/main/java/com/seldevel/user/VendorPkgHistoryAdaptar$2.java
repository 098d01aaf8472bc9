package com.seldevel.user;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mazidcart.user.R;

import java.util.HashMap;

class VendorPkgHistoryAdaptar$2 implements View.OnClickListener {
    public final HashMap details;
    public final VendorPkgHistoryAdaptar adapter;

    public VendorPkgHistoryAdaptar$2(VendorPkgHistoryAdaptar adapter, HashMap hashMap) {
        this.adapter = adapter;
        this.details = hashMap;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = new Dialog(this.adapter.context);
        dialog.setContentView(R.layout.vendor_popup_history);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView number = (TextView) dialog.findViewById(R.id.number);
        final TextView amount = (TextView) dialog.findViewById(R.id.amount);
        final TextView time = (TextView) dialog.findViewById(R.id.time);
        final TextView cost = (TextView) dialog.findViewById(R.id.cost);
        final TextView response = (TextView) dialog.findViewById(R.id.response);
        final TextView pkg = (TextView) dialog.findViewById(R.id.pkg);
        final TextView service = (TextView) dialog.findViewById(R.id.service);
        final TextView operatorText = (TextView) dialog.findViewById(R.id.operator);
        final TextView trnx = (TextView) dialog.findViewById(R.id.trnx);
        final TextView status = (TextView) dialog.findViewById(R.id.status);
        final TextView customerNumber = (TextView) dialog.findViewById(R.id.customer_number);
        final TextView customer = (TextView) dialog.findViewById(R.id.customer);
        final TextView oldbal = (TextView) dialog.findViewById(R.id.oldbal);
        final TextView source = (TextView) dialog.findViewById(R.id.source);
        final TextView comm = (TextView) dialog.findViewById(R.id.comm);
        final TextView newbal = (TextView) dialog.findViewById(R.id.newbal);
        final TextView ip = (TextView) dialog.findViewById(R.id.ip);
        final TextView modemNumber = (TextView) dialog.findViewById(R.id.modemnumber);
        final TextView data = (TextView) dialog.findViewById(R.id.data);

        final LinearLayout complete = dialog.findViewById(R.id.complete);
        LinearLayout resend = dialog.findViewById(R.id.resend);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);

        LinearLayout ln = dialog.findViewById(R.id.ln);
        ImageButton closeButton = dialog.findViewById(R.id.btn_close);
        ImageView copy = dialog.findViewById(R.id.copy);
        ImageView copyPkg = dialog.findViewById(R.id.copy_pkg);

        HashMap<String, String> details = this.details;

        VendorPkgHistoryAdaptar.setTextOrHide(number, details.get("number"));
        VendorPkgHistoryAdaptar.setTextOrHide(amount, details.get("amount"));
        VendorPkgHistoryAdaptar.setTextOrHide(time, details.get("update_time"));
        VendorPkgHistoryAdaptar.setTextOrHide(cost, details.get("charge"));
        VendorPkgHistoryAdaptar.setTextOrHide(response, details.get("response"));
        VendorPkgHistoryAdaptar.setTextOrHide(pkg, details.get("pkg"));
        VendorPkgHistoryAdaptar.setTextOrHide(service, details.get("service"));
        VendorPkgHistoryAdaptar.setTextOrHide(operatorText, details.get("operator"));
        VendorPkgHistoryAdaptar.setTextOrHide(trnx, details.get("trnx"));
        VendorPkgHistoryAdaptar.setTextOrHide(status, details.get("history_status"));
        VendorPkgHistoryAdaptar.setTextOrHide(customer, details.get("customer"));
        VendorPkgHistoryAdaptar.setTextOrHide(customerNumber, details.get("customer_number"));
        VendorPkgHistoryAdaptar.setTextOrHide(data, details.get("data"));
        VendorPkgHistoryAdaptar.setTextOrHide(comm, "Comm: " + details.get("comm"));

        if (details.containsKey("history_status")) {
            VendorPkgHistoryAdaptar.setStatusBackground(status, details.get("history_status"), complete, resend, cancel);
        }
        if (details.get("service").equals("payment")) {
            ln.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new VendorPkgHistoryAdaptar$8(dialog));
        copy.setOnClickListener(new VendorPkgHistoryAdaptar$9(this.adapter, details));
        copyPkg.setOnClickListener(new VendorPkgHistoryAdaptar$10(this.adapter, details));
        complete.setOnClickListener(new VendorPkgHistoryAdaptar$11(this.adapter, dialog, details));
        cancel.setOnClickListener(new VendorPkgHistoryAdaptar$12(this.adapter, dialog, details));
        resend.setOnClickListener(new VendorPkgHistoryAdaptar$13(this.adapter, dialog, details));
    }
}
