/*
 * Lists the packages of one service, fetched from the server with the service's code and name from
 * the launching intent, and opens VendorAddPkg for a tapped package. The tap forwards both the
 * service fields this activity received and every field of the package, so the next screen gets
 * both sets.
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

public class VendorPackageMain extends AppCompatActivity {
    /**
     * Set to each newly created activity in onCreate, so it refers to the latest one.
     */
    public static VendorPackageMain instance;
    public ListView listView;
    public ArrayList<HashMap<String, String>> packages = new ArrayList<>();
    public CustomVolleyJsonRequest request;
    /**
     * Fields read from each package object, stored per row and forwarded as extras under the same
     * names.
     */
    public static final String[] KEYS = {"id", "name", "price", "comm", "iconf", "exp", "type", "extra"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_package_main);
        instance = this;
        final Intent intent = getIntent();
        setTitle(intent.getStringExtra("ssname"));
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(VendorPackageMain.this, VendorAddPkg.class);
                // Service extras come from this activity's own intent, then package fields; the
                // two key lists share no names, so neither overwrites the other.
                for (String key : VendorService.KEYS) i.putExtra(key, intent.getStringExtra(key));
                for (String key : KEYS) i.putExtra(key, packages.get(position).get(key));
                startActivity(i);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
        params.put("code", intent.getStringExtra("code"));
        params.put("service", intent.getStringExtra("service"));
        request = new CustomVolleyJsonRequest(this, "vendor_package_list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // getString throws on a missing key, which ends the loop; rows already
                        // added stay in packages.
                        for (String key : KEYS) map.put(key, obj.getString(key));
                        packages.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after the catch, so a partial or empty list still shows; each row shows
                // name, price and exp.
                listView.setAdapter(new SimpleAdapter(VendorPackageMain.this, packages, R.layout.vendor_package_item,
                        new String[]{"name", "price", "exp"}, new int[]{R.id.name, R.id.price, R.id.exp}));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                request.dismissProgress();
                Toast.makeText(VendorPackageMain.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });
        // The same 20-second timeout with one retry, which waits up to 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.addToRequestQueue(request);
    }
}
