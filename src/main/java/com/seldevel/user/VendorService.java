/*
 * Lists the vendor's services from the server and, on a tap, opens the next package screen with
 * that service's fields as extras. The launching intent's activity extra picks the target: add_pkg
 * opens VendorAddPkg, and any other value or none opens VendorPackageMain. Rows show the service
 * name with sname beneath it.
 */
package com.seldevel.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.mazidcart.user.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorService extends AppCompatActivity {
    public ListView listView;
    public ArrayList<HashMap<String, String>> services = new ArrayList<>();
    public CustomVolleyJsonRequest request;
    /**
     * Fields stored per service and forwarded on a tap; VendorPackageMain forwards the same list
     * again to VendorAddPkg.
     */
    public static final String[] KEYS = {"code", "service", "sname", "ssname", "submenu"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_service);
        setTitle(R.string.packages);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Calling equals on the literal makes a missing extra count as not add_pkg instead
                // of throwing.
                Intent i = new Intent(VendorService.this, "add_pkg".equals(getIntent().getStringExtra("activity")) ? VendorAddPkg.class : VendorPackageMain.class);
                for (String key : KEYS) i.putExtra(key, services.get(position).get(key));
                startActivity(i);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
        request = new CustomVolleyJsonRequest(this, "vendor_service", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // name is stored for display only; it is not in KEYS, so a tap does not
                        // forward it.
                        map.put("name", obj.getString("name"));
                        // A missing key throws and stops the loop; rows parsed before it are still
                        // shown, because the adapter is set after the catch.
                        for (String key : KEYS) map.put(key, obj.getString(key));
                        services.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // services is only appended to, and this request runs once per activity creation,
                // so rows are not duplicated.
                listView.setAdapter(new SimpleAdapter(VendorService.this, services, android.R.layout.simple_list_item_2,
                        new String[]{"name", "sname"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                request.dismissProgress();
                Toast.makeText(VendorService.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.addToRequestQueue(request);
    }
}
