// Part of the backend stand-in (see BackendServer): the vendor's shop invoices, invoice_list and invoice_edit.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvoiceEndpoints {
    // cat_statusn codes: the index of the cat_status name ("6" = pending)
    public static final List<String> STATUSES = Arrays.asList("", "processing", "shipped", "out_for_delivery",
            "delivered", "cancelled", "pending", "exception");
    public static final int PAGE_SIZE = 5;

    public static void register(BackendServer server) throws JSONException {
        // customer, mobile, address, items, qty, amount, paid, pay_type, cat_status, courier, track, approve
        String[][] seed = {
                {"Rahim Uddin", "01811000001", "House 12, Road 5, Dhanmondi, Dhaka", "Rice 5kg x 2", "2", "1160", "1160", "bKash", "delivered", "Pathao", "PT1001", "1"},
                {"Karim Ahmed", "01811000002", "Sector 7, Uttara, Dhaka", "Headphones x 1", "1", "1560", "500", "Cash on delivery", "shipped", "Steadfast", "SF2002", "1"},
                {"Nusrat Jahan", "01911000003", "Agrabad, Chattogram", "Cooking Oil 5L x 1", "1", "910", "0", "Cash on delivery", "pending", "", "", "0"},
                {"Sumon Mia", "01711000004", "Zindabazar, Sylhet", "T-shirt x 3", "3", "1260", "1260", "Nagad", "processing", "", "", "1"},
                {"Farhana Akter", "01611000005", "Shaheb Bazar, Rajshahi", "Rice 5kg x 1, Sugar 1kg x 2", "3", "840", "0", "Cash on delivery", "pending", "", "", "0"},
                {"Jamal Hossain", "01511000006", "Khalishpur, Khulna", "Power Bank x 1", "1", "1860", "1860", "bKash", "out_for_delivery", "RedX", "RX3006", "1"},
                {"Rahim Uddin", "01811000001", "House 12, Road 5, Dhanmondi, Dhaka", "Sugar 1kg x 4", "4", "540", "0", "Cash on delivery", "cancelled", "", "", "0"},
        };
        Account account = server.account("01700000001");
        for (int i = 0; i < seed.length; i++) {
            String[] s = seed[i];
            double amount = Double.parseDouble(s[5]), paid = Double.parseDouble(s[6]);
            account.invoices.add(new JSONObject().put("id", String.valueOf(101 + i))
                    .put("customer_name", s[0]).put("customer_mobile", s[1]).put("customer_id", String.valueOf(501 + i))
                    .put("mobile", s[1]).put("email", s[0].toLowerCase().replace(" ", ".") + "@mail.com").put("address", s[2])
                    .put("item", s[3]).put("qty", s[4]).put("amount", s[5]).put("paid", s[6])
                    .put("due", VendorEndpoints.money(amount - paid)).put("receive", s[6]).put("pay_type", s[7])
                    .put("delivery_charge", "60").put("discount", "0").put("coupon_discount", "0")
                    .put("fee", VendorEndpoints.money(amount * 0.05)).put("vendor_pay", VendorEndpoints.money(amount * 0.95))
                    .put("cat_status", s[8]).put("cat_statusn", String.valueOf(STATUSES.indexOf(s[8])))
                    .put("courier", s[9]).put("track", s[10]).put("approve", s[11])
                    .put("time", String.format("2024-05-%02d 10:%02d AM", 1 + i, 5 * i)));
        }

        // arg: "" all, "0/paid", "0/unpaid", "status/{code}"; form: search (customer name or mobile), page
        server.endpoints.put("invoice_list", (acc, form, arg) -> {
            String search = String.valueOf(form.getOrDefault("search", "")).trim().toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (int i = acc.invoices.size() - 1; i >= 0; i--) {
                JSONObject invoice = acc.invoices.get(i);
                boolean due = invoice.getDouble("due") > 0;
                if (arg.equals("0/paid") && due || arg.equals("0/unpaid") && !due) continue;
                if (arg.startsWith("status/") && !invoice.getString("cat_statusn").equals(arg.substring(7))) continue;
                if (!invoice.getString("customer_name").toLowerCase().contains(search)
                        && !invoice.getString("customer_mobile").contains(search)) continue;
                found.add(invoice);
            }
            int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
            String totalPage = String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            JSONArray answer = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                answer.put(new JSONObject(found.get(i).toString()).put("total_page", totalPage));
            }
            return answer;
        });

        // arg: the invoice's id; form: status (a cat_status name)
        server.endpoints.put("invoice_edit", (acc, form, arg) -> {
            int code = STATUSES.indexOf(String.valueOf(form.get("status")));
            if (code < 1) return BackendServer.answer(0, "Unknown status");
            for (JSONObject invoice : acc.invoices) {
                if (invoice.getString("id").equals(arg)) {
                    invoice.put("cat_status", STATUSES.get(code)).put("cat_statusn", String.valueOf(code));
                    return BackendServer.answer(1, "Invoice #" + arg + " is now " + STATUSES.get(code));
                }
            }
            return BackendServer.answer(0, "Invoice not found");
        });
    }
}
