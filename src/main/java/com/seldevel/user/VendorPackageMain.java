package com.seldevel.user;

import androidx.appcompat.app.AppCompatActivity;

public class VendorPackageMain extends AppCompatActivity {
    public static VendorPackageMain instance;
}
