package com.seldevel.user;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public class VendorPkgHistory extends AppCompatActivity {
    public Dialog progressDialog;
    public String historyType;
    public String statusFilter;
}
