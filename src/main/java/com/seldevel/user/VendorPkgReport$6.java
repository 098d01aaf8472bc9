package com.seldevel.user;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class VendorPkgReport$6 extends WebViewClient {
    public final VendorPkgReport report;

    public VendorPkgReport$6(VendorPkgReport report) {
        this.report = report;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.report.progressDialog != null && this.report.progressDialog.isShowing()) {
            this.report.progressDialog.dismiss();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (this.report.progressDialog != null && this.report.progressDialog.isShowing()) {
            this.report.progressDialog.dismiss();
        }
    }
}
