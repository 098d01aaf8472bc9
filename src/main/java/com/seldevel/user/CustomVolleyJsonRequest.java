/*
 * Sends a form-encoded POST to a path under a configurable base URL and shows a non-cancelable
 * progress dialog while it runs. Callers build the request with their listeners, then pass it to
 * its own addToRequestQueue, which shows the dialog and queues it on one shared Volley queue.
 * deliverResponse or deliverError closes that dialog before handing the result to the caller's
 * listener.
 */
package com.seldevel.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mazidcart.user.R;

import java.util.Map;

public class CustomVolleyJsonRequest extends StringRequest {

    public static RequestQueue requestQueue;
    public final Context context;
    public final Map<String, String> params;
    public Dialog progressDialog;

    public CustomVolleyJsonRequest(Context context, String path, Map<String, String> params,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Leading slashes are stripped so one separator joins base and path: both /search_product
        // and search_product give the base followed by /search_product.
        super(Method.POST, getBaseUrl() + "/" + path.replaceFirst("^/+", ""), listener, errorListener);
        this.context = context;
        this.params = params;
    }

    // The server address setting: system property server.url
    public static String getBaseUrl() {
        return System.getProperty("server.url", "http://127.0.0.1:8080");
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    public void addToRequestQueue(Request request) {
        // The queue is static and created once, on first use, from the application context, so
        // later requests share it and it does not keep an activity alive.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // The dialog belongs to this instance; callers pass the request itself, so its own deliver
        // methods close the dialog shown here.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.custom_progress);
        progressDialog.show();
        requestQueue.add(request);
    }

    public void dismissProgress() {
        // Calling this again after the dialog is closed, as the error listeners do, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void deliverResponse(String response) {
        dismissProgress();
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissProgress();
        super.deliverError(error);
    }
}
