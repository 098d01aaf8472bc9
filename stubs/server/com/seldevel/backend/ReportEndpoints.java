// Part of the backend stand-in (see BackendServer): the sales and withdrawals report, the withdrawals.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportEndpoints {
    // what a vendor must leave in the balance: the rest is withdrawable
    public static final double KEEP = 500;
    public static final String[][] METHODS = {{"1", "bKash"}, {"2", "Nagad"}, {"3", "Bank"}};

    public static void register(BackendServer server) throws JSONException {
        Account vendor = server.account("01700000001");
        vendor.withdrawals.add(new JSONObject().put("id", "1").put("method", "bKash").put("number", "01811111111")
                .put("amount", "500").put("note", "Rent").put("time", "12-01-2025 10:15 AM"));
        vendor.withdrawals.add(new JSONObject().put("id", "2").put("method", "Bank").put("number", "2050123456")
                .put("amount", "1200").put("note", "").put("time", "03-03-2025 04:40 PM"));

        server.endpoints.put("vendor_package_report", (account, form, arg) -> {
            Date[] range = {day(form.get("start"), null), day(form.get("end"), null)};
            StringBuilder html = new StringBuilder("<html><body>");
            double total;
            if ("withdraw".equals(form.get("types"))) {
                total = table(html, "Withdrawals", account.withdrawals, range, "amount", "id", "method", "number", "amount", "note", "time");
            } else {
                List<JSONObject> sold = new ArrayList<>();
                for (JSONObject request : account.history) {
                    if (request.getString("history_status").equals("Complete")) sold.add(request);
                }
                total = table(html, "Package sales", sold, range, "amount", "id", "number", "pkg", "amount", "update_time")
                        + table(html, "Product sales", account.invoices, range, "paid", "id", "amount", "paid", "time");
            }
            html.append("<h3>Total: ৳").append(VendorEndpoints.money(total)).append("</h3></body></html>");
            return new JSONArray().put(new JSONObject().put("status", 1).put("message", "Report").put("body", html.toString()));
        });

        server.endpoints.put("vendor_withdraw_query", (account, form, arg) -> {
            if (account.status != Account.ACTIVE) {
                return BackendServer.answer(0, VendorEndpoints.statusMessage(account.status));
            }
            JSONArray methods = new JSONArray();
            for (String[] method : METHODS) methods.put(new JSONObject().put("id", method[0]).put("name", method[1]));
            return new JSONArray().put(new JSONObject().put("status", 1).put("message", "Withdraw")
                    .put("balance", VendorEndpoints.money(account.balance))
                    .put("withdrawable", VendorEndpoints.money(withdrawable(account)))
                    .put("type", methods.toString()));
        });

        server.endpoints.put("vendor_withdraw", (account, form, arg) -> {
            if (!account.pin.equals(form.get("pin"))) return BackendServer.answer(0, "Wrong pin");
            double amount;
            try {
                amount = Double.parseDouble(String.valueOf(form.get("amount")));
            } catch (NumberFormatException e) {
                return BackendServer.answer(0, "Invalid amount");
            }
            if (!(amount > 0)) return BackendServer.answer(0, "Invalid amount");
            if (amount > withdrawable(account)) {
                return BackendServer.answer(0, "You can withdraw up to ৳" + VendorEndpoints.money(withdrawable(account)));
            }
            String method = null;
            for (String[] m : METHODS) if (m[0].equals(form.get("type"))) method = m[1];
            if (method == null) return BackendServer.answer(0, "Choose a withdrawal method");
            account.withdrawals.add(new JSONObject().put("id", String.valueOf(Account.nextId(account.withdrawals)))
                    .put("method", method).put("number", form.getOrDefault("number", ""))
                    .put("amount", VendorEndpoints.money(amount)).put("note", form.getOrDefault("note", ""))
                    .put("time", new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date())));
            account.balance -= amount;
            return BackendServer.answer(1, "Withdrawal request received");
        });
    }

    public static double withdrawable(Account account) {
        return Math.max(0, account.balance - KEEP);
    }

    // a table of the records whose day (their last field) falls within the range, with the total of one field
    private static double table(StringBuilder html, String title, List<JSONObject> records, Date[] range, String sum,
                                String... fields) throws JSONException {
        html.append("<h3>").append(title).append("</h3><table border=\"1\"><tr>");
        for (String field : fields) html.append("<th>").append(field).append("</th>");
        html.append("</tr>");
        double total = 0;
        for (JSONObject record : records) {
            Date day = day(record.optString(fields[fields.length - 1]), new Date(0));
            if (range[0] != null && day.before(range[0]) || range[1] != null && day.after(range[1])) continue;
            html.append("<tr>");
            for (String field : fields) {
                html.append("<td>").append(record.optString(field).replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
            }
            html.append("</tr>");
            total += record.getDouble(sum);
        }
        html.append("<tr><th colspan=\"").append(fields.length - 1).append("\">Total</th><th>")
                .append(VendorEndpoints.money(total)).append("</th></tr></table>");
        return total;
    }

    // the day a text starts with (d-M-yyyy, or yyyy-M-d), else the fallback
    private static Date day(String text, Date fallback) {
        for (String pattern : new String[]{"d-M-yyyy", "yyyy-M-d"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(String.valueOf(text).trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return fallback;
    }
}
