/*
 * Parses the server's reply to a delete as a JSON array and sends an in-app local broadcast for
 * every element whose status is 1. This listener does not change the adapter's list itself; any
 * refresh is left to whatever receives that broadcast.
 */
package com.seldevel.user;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener<String>
{
    private final VendorProductAdafter adapter;

    public DeleteResponseListener(VendorProductAdafter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(String s) {

        String response = s;
       Log.d("TAG",response);

        VendorProductAdafter adapter = this.adapter;
        try {
            Log.d("tester",response );
            // A reply that is not a JSON array, or an element without an integer status, raises
            // JSONException, which is only printed, so the user sees no message.
            if (response != null) {
                try {
                    JSONArray array = new JSONArray(response);

                    // Example: [{"status":1},{"status":0}] sends one broadcast, and an array with
                    // two successful entries sends two.
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject obj = array.getJSONObject(i);

                        if(obj.getInt("status")==1)
                        {
                            // Create Intent
                            LocalBroadcastManager local =  LocalBroadcastManager.getInstance(adapter.context);

                            // The action string and the id and act extras must match what the
                            // receiver registered for and reads.
                            Intent newIntent = new Intent("MAP_SETTINGS_CHANGEDs");
                            newIntent.putExtra("id", "1");
                            newIntent.putExtra("act", "in");
                            local.sendBroadcast(newIntent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
