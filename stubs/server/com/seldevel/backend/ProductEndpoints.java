// Part of the backend stand-in (see BackendServer): the vendor's products and the shop's product search.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class ProductEndpoints {
    public static void register(BackendServer server) throws JSONException {
        Account vendor = server.account("01700000001");
        String[][] seeds = {
                {"1", "Miniket Rice 5kg", "1", "420", "480", "10", "5", "40", "1", "KG", "1", "1"},
                {"2", "Bluetooth Headphones", "2", "900", "1250", "50", "0", "12", "250", "G", "0", "0"},
                {"3", "Cotton T-Shirt", "3", "220", "350", "0", "20", "0", "200", "G", "1", "5"}};
        for (String[] seed : seeds) {
            JSONObject product = new JSONObject().put("id", seed[0]).put("name", seed[1]).put("category_id", seed[2])
                    .put("buy_rate", seed[3]).put("sell_rate", seed[4]).put("discount", seed[5]).put("cost", seed[6])
                    .put("qty", seed[7]).put("weight", seed[8]).put("weight_unit", seed[9])
                    .put("cash_on_delivery_charge", seed[10]).put("item_status", seed[11])
                    .put("description", "").put("exp_date", "31-12-2026").put("icon", server.url() + "/icons/product" + seed[0] + ".png").put("icon2", "").put("icon3", "")
                    .put("size", "").put("color", "").put("delivery_charge_qty", "0");
            vendor.products.add(compute(server, product));
        }

        server.endpoints.put("vendor_product_list", (account, form, arg) -> new JSONArray(account.products));

        // arg "" adds a product, "edit/{id}" changes one; fields left out of the form stay as they were
        server.endpoints.put("vendor_new_product", (account, form, arg) -> {
            if (!account.pin.equals(form.get("pin"))) {
                return BackendServer.answer(0, "Wrong pin");
            }
            JSONObject product = arg.startsWith("edit/") ? find(account, arg.substring(5)) : new JSONObject()
                    .put("id", String.valueOf(Account.nextId(account.products))).put("item_status", "1");
            if (product == null) {
                return BackendServer.answer(0, "Product not found");
            }
            JSONObject changed = new JSONObject(product.toString());
            // a new product starts with every field that the seeded ones have: "0" for the numbers, the text empty
            String numbers = "buy_rate|sell_rate|discount|cost|qty|weight|cash_on_delivery_charge|delivery_charge_qty";
            for (String field : (numbers + "|name|category_id|weight_unit|description|exp_date|icon|icon2|icon3|size|color").split("\\|")) {
                if (!changed.has(field)) changed.put(field, field.matches(numbers) ? "0" : "");
            }
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!field.getKey().matches("mobile|password|pin")) {
                    changed.put(field.getKey().replace("extra_cost", "cost").replace("colors", "color"), field.getValue());
                }
            }
            if (compute(server, changed) == null) {
                return BackendServer.answer(0, "Select a category");
            }
            for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                product.put(key, changed.get(key));
            }
            if (!account.products.contains(product)) account.products.add(product);
            return BackendServer.answer(1, arg.isEmpty() ? "Product added" : "Product saved");
        });

        server.endpoints.put("new_product/delete", (account, form, arg) -> {
            JSONObject product = find(account, arg);
            if (product == null) {
                return BackendServer.answer(0, "Product not found");
            }
            account.products.remove(product);
            return BackendServer.answer(1, "Product deleted");
        });

        // the shop's products (every vendor's) whose name holds the search text; an empty search finds all
        server.endpoints.put("search_product", (account, form, arg) -> {
            String search = form.getOrDefault("search", "").trim().toLowerCase();
            JSONArray found = new JSONArray();
            for (Account seller : server.accounts) {
                for (JSONObject product : seller.products) {
                    if (product.getString("name").toLowerCase().contains(search)) {
                        found.put(new JSONObject().put("id", product.getString("id")).put("name", product.getString("name"))
                                .put("sell_rate", product.getString("sell_rate")));
                    }
                }
            }
            return found;
        });
    }

    static JSONObject find(Account account, String id) {
        for (JSONObject product : account.products) {
            if (product.optString("id").equals(id)) return product;
        }
        return null;
    }

    // fills the category's name and the seller's profit (sell rate less discount, buy rate and extra cost);
    // null when the category is unknown
    static JSONObject compute(BackendServer server, JSONObject product) throws JSONException {
        for (int i = 0; i < server.categories.length(); i++) {
            JSONObject category = server.categories.getJSONObject(i);
            if (category.getString("id").equals(product.optString("category_id"))) {
                double profit = number(product, "sell_rate") - number(product, "discount")
                        - number(product, "buy_rate") - number(product, "cost");
                return product.put("category", category.getString("name")).put("saller_profit", VendorEndpoints.money(profit));
            }
        }
        return null;
    }

    static double number(JSONObject product, String key) {
        try {
            return Double.parseDouble(product.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
