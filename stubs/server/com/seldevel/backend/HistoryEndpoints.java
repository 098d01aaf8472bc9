// Part of the backend stand-in (see BackendServer): package request history and its actions.
package com.seldevel.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryEndpoints {
    // the history_status that each of the spinner's status codes (VendorPkgHistoryClosure9) stands for
    static final String[] STATUSES = {"Pending", "Complete", "Failed", "Cancel", "Processing", "Waiting"};

    public static void register(BackendServer server) throws JSONException {
        String op = new JSONArray().put(new JSONObject().put("code", "GP").put("name", "Grameenphone"))
                .put(new JSONObject().put("code", "BL").put("name", "Banglalink"))
                .put(new JSONObject().put("code", "RB").put("name", "Robi")).toString();
        String routes = new JSONArray().put(new JSONObject().put("id", "1").put("name", "Modem 1"))
                .put(new JSONObject().put("id", "2").put("name", "Modem 2"))
                .put(new JSONObject().put("id", "3").put("name", "API")).toString();
        // number, amount, service, sop, pkg, history_status, trnx, customer
        String[][] requests = {
                {"01711000001", "299", "internet", "GP", "30 GB 30 days", "Complete", "TX1001", "Rahim"},
                {"01811000002", "149", "internet", "RB", "10 GB 7 days", "Failed", "", "Karim"},
                {"01911000003", "99", "minute", "BL", "100 min 7 days", "Cancel", "", "Salma"},
                {"01711000004", "499", "internet", "GP", "60 GB 30 days", "Pending", "", "Jamal"},
                {"01911000005", "199", "bundle", "BL", "5 GB + 200 min", "Processing", "", "Nasrin"},
                {"01811000006", "59", "minute", "RB", "50 min 3 days", "Waiting", "", "Hasan"},
                {"01711000007", "1000", "payment", "GP", "", "Pending", "", "Rupa"}};
        Account account = server.account("01700000001");
        for (String[] r : requests) {
            double amount = Double.parseDouble(r[1]);
            account.history.add(new JSONObject().put("id", String.valueOf(Account.nextId(account.history)))
                    .put("number", r[0]).put("amount", r[1]).put("update_time", "2024-05-0" + (account.history.size() + 1) + " 10:30 AM")
                    .put("charge", VendorEndpoints.money(amount * 0.98)).put("comm", VendorEndpoints.money(amount * 0.02))
                    .put("response", r[5].equals("Complete") ? "Recharge successful" : "").put("pkg", r[4]).put("service", r[2])
                    .put("operator", operatorName(op, r[3])).put("sop", r[3]).put("op", op).put("route_list", routes).put("now_route", "1")
                    .put("trnx", r[6]).put("history_status", r[5]).put("customer", r[7]).put("customer_number", "0161100000" + (account.history.size() + 1))
                    .put("data", r[2].equals("payment") ? "Bill payment" : "Offer " + r[4]));
        }

        server.endpoints.put("vendor_history", (acc, form, arg) -> {
            String type = form.getOrDefault("service", "all");
            String status = form.getOrDefault("status", "all");
            String code = form.getOrDefault("code", "");
            JSONArray list = new JSONArray();
            for (JSONObject request : acc.history) {
                String historyStatus = request.getString("history_status");
                if (type.equals("pending") && !isPending(historyStatus)) continue;
                if (type.equals("payment") && !request.getString("service").equals("payment")) continue;
                if (!code.isEmpty() && !code.equals(request.getString("sop"))) continue;
                if (status.matches("[0-5]") && !STATUSES[Integer.parseInt(status)].equals(historyStatus)) continue;
                list.put(request);
            }
            return list;
        });

        server.endpoints.put("vendor_history_action", (acc, form, arg) -> {
            String[] parts = arg.split("/");
            JSONObject request = null;
            for (JSONObject r : acc.history) {
                if (parts.length == 2 && r.getString("id").equals(parts[1])) request = r;
            }
            if (request == null) return BackendServer.answer(0, "Request not found");
            if (!isPending(request.getString("history_status"))) {
                return BackendServer.answer(0, "This request is already " + request.getString("history_status"));
            }
            String note = form.getOrDefault("number", "");
            switch (parts[0]) {
                case "complete":
                case "cancel":
                    request.put("history_status", parts[0].equals("complete") ? "Complete" : "Cancel").put("trnx", note);
                    return BackendServer.answer(1, "Request " + request.getString("history_status"));
                case "resend":
                    String code = form.getOrDefault("code", request.getString("sop"));
                    request.put("history_status", "Pending").put("sop", code).put("operator", operatorName(request.getString("op"), code))
                            .put("now_route", form.getOrDefault("route", request.getString("now_route")));
                    return BackendServer.answer(1, "Request sent again");
            }
            return BackendServer.answer(0, "Unknown action");
        });
    }

    static String operatorName(String op, String code) throws JSONException {
        JSONArray ops = new JSONArray(op);
        for (int i = 0; i < ops.length(); i++) {
            if (ops.getJSONObject(i).getString("code").equals(code)) return ops.getJSONObject(i).getString("name");
        }
        return code;
    }

    // a request still waiting for the vendor: Pending, Processing or Waiting
    public static boolean isPending(String historyStatus) {
        return historyStatus.equals("Pending") || historyStatus.equals("Processing") || historyStatus.equals("Waiting");
    }
}
