// Part of the backend stand-in (see BackendServer): the operators (services) and the vendor's packages.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PackageEndpoints {

    public static void register(BackendServer server) throws JSONException {
        // code, name, service, sname, ssname, submenu
        String[][] operators = {{"GP", "Grameenphone", "1", "Drive Offer", "GP Drive", "0"},
                {"BL", "Banglalink", "1", "Drive Offer", "BL Drive", "0"},
                {"RB", "Robi", "1", "Drive Offer", "Robi Drive", "0"}};
        JSONArray services = new JSONArray();
        for (String[] o : operators) {
            services.put(new JSONObject().put("code", o[0]).put("name", o[1]).put("service", o[2])
                    .put("sname", o[3]).put("ssname", o[4]).put("submenu", o[5]));
        }
        // id, code, name, price, comm, type, exp
        String[][] packages = {{"1", "GP", "30 GB 30 Days", "499", "10", "2", "30-12-2030 11:59 PM"},
                {"2", "GP", "300 Minutes 30 Days", "349", "8", "1", "15-06-2030 10:00 AM"},
                {"3", "BL", "10 GB 7 Days", "199", "5", "2", "01-09-2030 09:30 PM"}};
        for (String[] p : packages) {
            server.account("01700000001").packages.add(new JSONObject().put("id", p[0]).put("code", p[1])
                    .put("service", "1").put("name", p[2]).put("price", p[3]).put("comm", p[4]).put("type", p[5])
                    .put("exp", p[6]).put("iconf", "http://127.0.0.1/icons/" + p[1] + ".png").put("extra", ""));
        }

        server.endpoints.put("vendor_service", (account, form, arg) -> services);

        server.endpoints.put("vendor_package_list", (account, form, arg) -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : account.packages) {
                if (p.getString("code").equals(form.get("code")) && p.getString("service").equals(form.get("service"))) {
                    list.put(p);
                }
            }
            return list;
        });

        server.endpoints.put("vendor_package_edit", (account, form, arg) -> {
            if (!account.pin.equals(form.get("pin"))) return BackendServer.answer(0, "Wrong pin");
            String name = form.getOrDefault("name", "").trim();
            String price = form.getOrDefault("price", "").trim();
            if (name.isEmpty()) return BackendServer.answer(0, "Package name is required");
            if (!price.matches("\\d+(\\.\\d+)?")) return BackendServer.answer(0, "Price is required");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
            String exp;
            try {
                exp = format.format(format.parse(form.get("exp") + " " + form.get("time")));
            } catch (ParseException e) {
                return BackendServer.answer(0, "Wrong expiry date or time");
            }
            JSONObject p = null;
            if (form.containsKey("id")) {
                for (JSONObject old : account.packages) {
                    if (old.getString("id").equals(form.get("id"))) p = old;
                }
                if (p == null) return BackendServer.answer(0, "Package not found");
            } else {
                p = new JSONObject().put("id", String.valueOf(Account.nextId(account.packages)))
                        .put("code", form.get("code")).put("service", form.get("service")).put("extra", "");
                account.packages.add(p);
            }
            p.put("name", name).put("price", price).put("comm", form.getOrDefault("comm", "")).put("type", form.get("type"))
                    .put("iconf", form.getOrDefault("img", "")).put("exp", exp);
            return BackendServer.answer(1, form.containsKey("id") ? "Package updated" : "Package added");
        });
    }
}
