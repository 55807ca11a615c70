/*
 * Lets the user pick one of the saved entries before MainActivity opens. It reads the count and
 * names from the "Settings" preferences into a single-choice list. With no entries it hands over
 * to SetupActivity, and with exactly one it opens MainActivity on entry 1. Otherwise the OK button
 * passes the chosen entry as a 1-based "curvpn" extra.
 */
package com.fennevex.remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SelectActivity extends AppCompatActivity {

    private ListView vpns;
    /**
     * Backing list for the adapter: row index 0 holds the name stored under key suffix 1.
     */
    ArrayList list =new ArrayList<>();
    ArrayAdapter adapter;
    /**
     * 0-based index of the chosen row; the default 0 matches the `selectlist(0)` call in
     * `filllist`.
     */
    int curpos=0;

    private void selectlist(int position) {
        vpns.setSelection(position);
        vpns.setItemChecked(position, true);

    }


    /**
     * Returns the stored entry count, which `onCreate` uses to decide whether the picker is
     * needed.
     */
    private int filllist() {
        vpns = findViewById(R.id.names);
        vpns.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, list);
        vpns.setAdapter(adapter);
        SharedPreferences mSettings = getSharedPreferences("Settings", MODE_PRIVATE);
        int count = mSettings.getInt("VPNs", 0);
        // Entry keys are 1-based ("Name1" to "NameN"); a missing name shows as "?".
        for(int i=1;i <= count; i++){
            list.add(mSettings.getString("Name" + i,"?"));
        }
        selectlist(0);
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        int count=filllist();
        if (count == 0){
            // `finishAffinity()` closes this task's activities, so Back from the next screen does
            // not return here.
            finishAffinity();
            Intent intent = new Intent(this, SetupActivity.class);
            startActivity(intent);
            return;
        }
        if (count == 1){
            finishAffinity();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("curvpn",1);
            startActivity(intent);
            return;
        }

        Button ok=findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                Intent intent = new Intent(SelectActivity.this, MainActivity.class);
                // Converts the 0-based row to the 1-based entry number; for example, the third row
                // (position 2) sends curvpn 3.
                intent.putExtra("curvpn",curpos+1);
                startActivity(intent);
            }
        });

        vpns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                curpos=position;
                selectlist(curpos);
            }
        });
    }
}
