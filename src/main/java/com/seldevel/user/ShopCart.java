/*
 * Shows the shopping cart, stored in preferences as a JSON array, and removes an entry when its
 * row is tapped. Each removal is written back under the same preference key, announced by
 * broadcast and redrawn.
 */
package com.seldevel.user;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mazidcart.user.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCart extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public JSONArray cart = new JSONArray();
    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cart);
        list = findViewById(R.id.list);
        list.setOnItemClickListener(this);
        String itemFromCart = VendorActivity.getPrefString(getApplicationContext(), "cart_item");
        // An absent, empty or unparsable stored value leaves the cart as the empty array set at
        // the field.
        if (itemFromCart != null && !itemFromCart.isEmpty()) {
            try {
                cart = new JSONArray(itemFromCart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showCart();
    }

    public void showCart() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < cart.length(); i++) {
            JSONObject cartItem = cart.optJSONObject(i);
            // Each row joins name and quantity, so an entry with name Rice and qty 2 shows Rice
            // x2; a missing key contributes an empty string.
            items.add(cartItem.optString("name") + " x" + cartItem.optString("qty"));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are built in cart order, so the tapped position is also the entry's index in the
        // array.
        cart.remove(position);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cart_item", cart.toString()).apply();
        sendBroadcast(new Intent("MAP_SETTINGS_CHANGED"));
        showCart();
    }
}
