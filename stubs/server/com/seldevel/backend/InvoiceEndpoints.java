// Part of the backend stand-in (see BackendServer).
package com.seldevel.backend;

import org.json.JSONException;

public class InvoiceEndpoints {

    public static void register(BackendServer server) throws JSONException {
    }
}
