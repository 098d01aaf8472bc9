/*
 * Sets the main layout and puts a FregCategory fragment into its container.
 */
package com.seldevel.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mazidcart.user.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new FregCategory()).commit();
        }
    }
}
