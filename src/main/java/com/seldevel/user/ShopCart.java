package com.seldevel.user;

import androidx.appcompat.app.AppCompatActivity;

public class ShopCart extends AppCompatActivity {
}
