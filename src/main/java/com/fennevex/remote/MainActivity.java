/*
 * Shows the name of one stored record from the "Settings" preferences and wires two buttons: one
 * starts SetupActivity, the other builds a MyAbout for this screen.
 */
package com.fennevex.remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the record that the "curvpn" extra names. It is a 1-based index; below 1, or none given,
 * means record 1.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences mSettings = getSharedPreferences("Settings", MODE_PRIVATE);
        int curvpn = getIntent().getIntExtra("curvpn", 0);
        if(curvpn < 1) curvpn = 1;
        TextView name = findViewById(R.id.name);
        // Keys are numbered from 1, so curvpn 2 reads "Name2"; a record with no stored name shows
        // "?".
        name.setText(mSettings.getString("Name" + curvpn, "?"));

        Button setup = findViewById(R.id.setup);
        setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SetupActivity.class);
                // The intent carries no extras.
                startActivity(intent);
            }
        });

        Button about = findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new MyAbout is not kept; only its construction with this activity matters
                // here.
                new MyAbout(MainActivity.this);
            }
        });
    }
}
