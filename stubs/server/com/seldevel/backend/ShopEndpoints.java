// Part of the backend stand-in (see BackendServer): the shop's shop_category.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopEndpoints {

    public static void register(BackendServer server) throws JSONException {
        server.endpoints.put("shop_category", (account, form, arg) -> {
            JSONArray answer = new JSONArray();
            for (int i = 0; i < server.categories.length(); i++) {
                answer.put(new JSONObject(server.categories.getJSONObject(i).toString())
                        .put("status", 1).put("message", "Category"));
            }
            return answer;
        });
    }
}
