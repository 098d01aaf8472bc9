package com.seldevel.user;

import android.util.Log;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VendorActivity$2 implements Response.Listener<String> {
    public final VendorActivity activity;

    public VendorActivity$2(VendorActivity activity) {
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
                        Map<String, String> postData0 = new HashMap<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String msg = jsonObject.getString("message");
                        final int stas = jsonObject.getInt("status");
                        activity.runOnUiThread(new VendorActivity$4(activity, stas, jsonObject));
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
