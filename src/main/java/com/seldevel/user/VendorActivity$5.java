package com.seldevel.user;

import android.util.Log;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class VendorActivity$5 implements Response.Listener<String> {
    public final VendorActivity activity;

    public VendorActivity$5(VendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("TAG", response);

        VendorActivity activity = this.activity;

        try {
            Log.d("tester", response);
            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> postData = new HashMap<>();
                        activity.respond0 = jsonArray.getJSONObject(i);
                        String msg = activity.respond0.getString("message");
                        activity.stat = activity.respond0.getInt("status");
                        activity.runOnUiThread(new VendorActivity$7(activity));
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }
}
