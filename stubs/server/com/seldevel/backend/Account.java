// Part of the backend stand-in (see BackendServer): one signed-in account and its data.
package com.seldevel.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Account {
    // vendor_query's status: 1 active vendor, 0 not a vendor yet, 4 applied and waiting, 3 no permission
    public static final int ACTIVE = 1, NOT_VENDOR = 0, NO_PERMISSION = 3, WAITING = 4;

    public final String mobile;
    public final String password;
    public final String pin;
    public int status;
    public double balance;
    public boolean multiVendorPkg = true;
    public boolean multiVendorShop = true;
    // the vendor application (company_name, owner_name, email, address, own_mobile) once sent
    public JSONObject application;
    public final List<JSONObject> packages = new ArrayList<>();
    public final List<JSONObject> history = new ArrayList<>();
    public final List<JSONObject> products = new ArrayList<>();
    public final List<JSONObject> invoices = new ArrayList<>();
    public final List<JSONObject> withdrawals = new ArrayList<>();

    public Account(String mobile, String password, String pin, int status, double balance) {
        this.mobile = mobile;
        this.password = password;
        this.pin = pin;
        this.status = status;
        this.balance = balance;
    }

    public static List<Account> seed() {
        return new ArrayList<>(Arrays.asList(
                new Account("01700000001", "secret1", "1234", ACTIVE, 2500),
                new Account("01700000002", "secret2", "1234", NOT_VENDOR, 0),
                new Account("01700000003", "secret3", "1234", WAITING, 0),
                new Account("01700000004", "secret4", "1234", NO_PERMISSION, 0)));
    }

    // next id for a new record of a list
    public static int nextId(List<JSONObject> records) {
        int max = 0;
        for (JSONObject record : records) {
            max = Math.max(max, record.optInt("id"));
        }
        return max + 1;
    }
}
