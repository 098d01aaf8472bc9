package com.seldevel.user;

import androidx.appcompat.app.AppCompatActivity;

public class SearchProduct extends AppCompatActivity {
}
