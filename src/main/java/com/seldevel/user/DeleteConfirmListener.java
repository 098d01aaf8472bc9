/*
 * Sends the delete request for one product once the user confirms. It reads the stored phone and
 * password, posts them with the product id in the URL path, and routes success and failure to
 * DeleteResponseListener and DeleteErrorListener. The request is kept on the adapter so the error
 * listener can reach it later.
 */
package com.seldevel.user;

import android.content.DialogInterface;

import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    private final VendorProductAdafter adapter;
    private final String productId;

    public DeleteConfirmListener(VendorProductAdafter adapter, String productId) {
        this.adapter = adapter;
        this.productId = productId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HashMap data = new HashMap();
        String catId = productId;

        String password = VendorActivity.getPrefString(adapter.context, "password");
        String loginId = VendorActivity.getPrefString(adapter.context, "phone");

        data.put("password",password);
        data.put("mobile",loginId);
        VendorProductAdafter adapter =  this.adapter;
        CustomVolleyJsonRequest request = new CustomVolleyJsonRequest(adapter.context,
                "new_product/delete/" + catId, data,
                new DeleteResponseListener(adapter),
                new DeleteErrorListener(adapter));


        // DeleteErrorListener calls dismissProgress through this field, so it must be assigned
        // before the request is queued; each confirmation replaces the previous request.
        this.adapter.activeRequest =   request;
        // Set the retry policy (20 seconds timeout, 1 retry)
        int socketTimeout = 20000; // 20 seconds
        // Volley grows the timeout by the backoff multiplier on each retry, so with the default
        // multiplier of 1 the first try waits 20 seconds and the single retry waits 40.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                1,  // retry count
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        request.setRetryPolicy(policy);

        adapter.activeRequest.addToRequestQueue(request);
    }
}
