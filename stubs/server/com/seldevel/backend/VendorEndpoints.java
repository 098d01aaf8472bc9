// Part of the backend stand-in (see BackendServer): the dashboard's vendor_query, balance_query, vendor_apply.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorEndpoints {

    public static void register(BackendServer server) throws JSONException {
        String[][] categories = {{"1", "Grocery"}, {"2", "Electronics"}, {"3", "Fashion"}};
        for (String[] category : categories) {
            server.categories.put(new JSONObject().put("id", category[0]).put("name", category[1])
                    .put("icon", server.url() + "/icons/category" + category[0] + ".png"));
        }

        server.endpoints.put("vendor_query", (account, form, arg) -> {
            if (account.status != Account.ACTIVE) {
                return BackendServer.answer(account.status, statusMessage(account.status));
            }
            double packageSale = 0, productSale = 0;
            int packagePending = 0, invoicePending = 0;
            for (JSONObject request : account.history) {
                String status = request.getString("history_status");
                if (status.equals("Complete")) packageSale += request.getDouble("amount");
                if (HistoryEndpoints.isPending(status)) packagePending++;
            }
            for (JSONObject invoice : account.invoices) {
                productSale += invoice.getDouble("paid");
                if (invoice.getString("cat_statusn").equals("6")) invoicePending++;
            }
            JSONArray categoryList = new JSONArray();
            for (int i = 0; i < server.categories.length(); i++) {
                JSONObject category = server.categories.getJSONObject(i);
                categoryList.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name")));
            }
            return new JSONArray().put(new JSONObject()
                    .put("status", Account.ACTIVE)
                    .put("message", "Active vendor")
                    .put("total_pkg", String.valueOf(account.packages.size()))
                    .put("total_product", String.valueOf(account.products.size()))
                    .put("package_sale", money(packageSale))
                    .put("product_sale", money(productSale))
                    .put("package_pending", String.valueOf(packagePending))
                    .put("invoice_pending", String.valueOf(invoicePending))
                    .put("categorylist", categoryList.toString())
                    .put("multi_vendor_pkg", account.multiVendorPkg ? "1" : "0")
                    .put("multi_vendor_shop", account.multiVendorShop ? "1" : "0"));
        });

        server.endpoints.put("balance_query", (account, form, arg) -> {
            if (account.status != Account.ACTIVE) {
                return BackendServer.answer(0, statusMessage(account.status));
            }
            return new JSONArray().put(new JSONObject().put("status", 1).put("message", "Balance")
                    .put("vendor_balance", money(account.balance)));
        });

        server.endpoints.put("vendor_apply", (account, form, arg) -> {
            if (account.status != Account.NOT_VENDOR) {
                return BackendServer.answer(0, statusMessage(account.status));
            }
            JSONObject application = new JSONObject();
            for (String field : new String[]{"company_name", "owner_name", "email", "address", "own_mobile"}) {
                String value = form.get(field);
                if (value == null || value.trim().isEmpty()) {
                    return BackendServer.answer(0, field + " is required");
                }
                application.put(field, value.trim());
            }
            account.application = application;
            account.status = Account.WAITING;
            return BackendServer.answer(1, "Application received, waiting for approval");
        });
    }

    public static String statusMessage(int status) {
        switch (status) {
            case Account.ACTIVE:
                return "Active vendor";
            case Account.WAITING:
                return "Your application is waiting for approval";
            case Account.NO_PERMISSION:
                return "You have no permission";
            default:
                return "You are not a vendor yet";
        }
    }

    // amounts as the app shows them: no decimals when whole
    public static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(java.util.Locale.US, "%.2f", amount);
    }
}
