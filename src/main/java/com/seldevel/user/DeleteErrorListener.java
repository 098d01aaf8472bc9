/*
 * Handles a failed delete request: it logs the Volley error, calls dismissProgress on the request
 * stored on the adapter, and shows a long toast.
 */
package com.seldevel.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class DeleteErrorListener implements Response.ErrorListener
{
    private final VendorProductAdafter adapter;

    public DeleteErrorListener(VendorProductAdafter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        VendorProductAdafter adapter = this.adapter;
        // Relies on DeleteConfirmListener having set activeRequest before queueing; a null field
        // here would throw.
        adapter.activeRequest.dismissProgress();
        Toast.makeText(adapter.context, "An error occurred", Toast.LENGTH_LONG).show();
    }
}
