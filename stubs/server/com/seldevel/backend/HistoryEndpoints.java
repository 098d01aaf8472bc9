// Part of the backend stand-in (see BackendServer): package request history and its actions.
package com.seldevel.backend;

import org.json.JSONException;

public class HistoryEndpoints {

    public static void register(BackendServer server) throws JSONException {
    }

    // a request still waiting for the vendor: Pending, Processing or Waiting
    public static boolean isPending(String historyStatus) {
        return historyStatus.equals("Pending") || historyStatus.equals("Processing") || historyStatus.equals("Waiting");
    }
}
