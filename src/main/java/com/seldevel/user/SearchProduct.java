/*
 * Searches products on the server and lists the matches by name and price. onCreate runs one
 * search at once with the field's current text, and a click on the search icon runs another. Each
 * search posts the stored credentials and the search text, then replaces the list adapter with
 * rows built from the JSON array reply.
 */
package com.seldevel.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

public class SearchProduct extends AppCompatActivity {
    public EditText searchEditText;
    public ListView listView;
    public CustomVolleyJsonRequest request;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_product);
        setTitle(R.string.search);
        searchEditText = findViewById(R.id.searchEditText);
        listView = findViewById(R.id.list);
        // The empty view is shown whenever the list has no adapter or no rows, which includes the
        // time before the first reply arrives.
        listView.setEmptyView(findViewById(R.id.empty_view));
        searchProducts();
    }

    /**
     * Click handler for views wired to it; only the search icon starts a search, and other ids are
     * ignored.
     */
    public void action(View view) {
        if (view.getId() == R.id.searchIconImageView) {
            searchProducts();
        }
    }

    public final void searchProducts() {
        HashMap params = new HashMap();
        params.put("password", VendorActivity.getPrefString(getApplicationContext(), "password"));
        params.put("mobile", VendorActivity.getPrefString(getApplicationContext(), "phone"));
        params.put("search", searchEditText.getText().toString());
        request = new CustomVolleyJsonRequest(this, "search_product", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList items = new ArrayList();
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        HashMap map = new HashMap();
                        JSONObject object = array.getJSONObject(i);
                        map.put("id", object.getString("id"));
                        map.put("name", object.getString("name"));
                        // The price label is prefixed here, so a sell_rate of 120 shows as the
                        // label, a colon and 120; the id is kept in the map but no row shows it.
                        map.put("sell_rate", getString(R.string.price) + ": " + object.getString("sell_rate"));
                        items.add(map);
                    }
                    listView.setAdapter(new SimpleAdapter(SearchProduct.this, items, android.R.layout.simple_list_item_2,
                            new String[]{"name", "sell_rate"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                request.dismissProgress();
                Toast.makeText(SearchProduct.this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        });
        // A 20-second first timeout and one retry; with a multiplier of 1.0 Volley doubles the
        // timeout, so the retry waits up to 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        request.addToRequestQueue(request);
    }
}
