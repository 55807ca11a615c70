/*
 * Edits the list of saved entries kept in the "Settings" preferences, each stored as
 * Name/Login/Password/Phone/PIN keys with a 1-based suffix and a "VPNs" count. The adapter's
 * `list` mirrors the names, and `curpos` is the 0-based selected row, so `curpos+1` is the key
 * suffix. The Add and Edit buttons open the edit fields and set `addaction`, and OK writes through
 * `savedata` to either a new slot or the selected one. Delete shifts the stored keys down and
 * removes the row, and Exit or Back leave for MainActivity.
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

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;

public class SetupActivity extends AppCompatActivity {

    /**
     * Row i of this list holds the name stored under suffix i+1, and `savedata` and the delete
     * handler keep the two in step.
     */
    ArrayList list =new ArrayList<>();
    ArrayAdapter adapter;
    int curpos;
    /**
     * True after Add and false after Edit; OK uses it to choose between appending and overwriting.
     */
    boolean addaction = false;
    private SharedPreferences mSettings;


    /**
     * Unlike the picker's version, this one also updates `curpos`, so later Edit and Delete act on
     * this row.
     */
    private void selectlist(int position) {
        curpos = position;
        ListView vpns = findViewById(R.id.vpns);
        vpns.setSelection(position);
        vpns.setItemChecked(position, true);

    }

    /**
     * Takes a 1-based position. With count 3 and position 2, the loop copies entry 3 into slot 2,
     * then slot 3 is blanked and "VPNs" becomes 2; deleting the last position skips the loop.
     */
    private void deletedata(int position){
        SharedPreferences.Editor editor = mSettings.edit();
        int count=mSettings.getInt("VPNs", 0);
        // shift the following entries down by one
        for(int i=position; i < count; i++) {
            editor.putString("Name" + i, mSettings.getString("Name" + (i+1) , ""));
            editor.putString("Login" + i, mSettings.getString("Login" + (i+1) , ""));
            editor.putString("Password" + i, mSettings.getString("Password" + (i+1) , ""));
            editor.putString("Phone" + i, mSettings.getString("Phone" + (i+1) , ""));
            editor.putString("PIN" + i, mSettings.getString("PIN" + (i+1) , ""));
        }
        // The old last slot is blanked, because after the shift its values are duplicated one slot
        // lower.
        editor.putString("Name" + count, "");
        editor.putString("Login" + count, "");
        editor.putString("Password" + count, "");
        editor.putString("Phone" + count, "");
        editor.putString("PIN" + count, "");
        editor.putInt("VPNs", --count);
        editor.apply();
    }



    /**
     * Takes a 1-based position. A position above the stored count appends a new entry, and any
     * other position overwrites that entry in place.
     */
    private void savedata(int position) {

        TextInputEditText nameedit=findViewById (R.id.name);
        TextInputEditText loginedit=findViewById (R.id.login);
        TextInputEditText passwordedit=findViewById (R.id.password);
        TextInputEditText phoneedit=findViewById(R.id.phone);
        TextInputEditText pinedit=findViewById(R.id.pin);


        String name=Objects.requireNonNull(nameedit.getText()).toString().trim();
        String login=Objects.requireNonNull(loginedit.getText()).toString().trim();
        String password=Objects.requireNonNull(passwordedit.getText()).toString().trim();
        String phone=Objects.requireNonNull(phoneedit.getText()).toString().trim();
        String pin=Objects.requireNonNull(pinedit.getText()).toString().trim();

        // Login and password are both required; if either is empty, nothing is written and the
        // list stays unchanged.
        if((login.isEmpty())||(password.isEmpty()))return;
        if(name.isEmpty())name=login;

        SharedPreferences.Editor editor = mSettings.edit();
        boolean newfield=false;
        int count=mSettings.getInt("VPNs", 0);
        // For example, adding when the count is 2 gives position 3, which raises "VPNs" to 3. With
        // no entries stored, OK without Add gives position `curpos+1 = 1` and also appends.
        if(position > count) {
            editor.putInt("VPNs", position);
            count=position;
            newfield=true;
        }
        editor.putString("Name" + position, name);
        editor.putString("Login" + position, login);
        editor.putString("Password" + position, password);
        editor.putString("Phone" + position, phone);
        editor.putString("PIN" + position, pin);
        if(newfield) {
            list.add(name);
            // `count` now equals the new position, so `count-1` selects the new last row.
            selectlist(count-1);
        } else {
            // Editing entry 2 replaces row index 1 of the list.
            list.set(position - 1, name);
        }
        ListView vpns = findViewById(R.id.vpns);
        vpns.invalidateViews();
        // clear the unnumbered single-account keys
        editor.putString("Login", "");
        editor.putString("Password", "");
        editor.putString("Phone", "");
        editor.putString("PIN", "");
        editor.apply();
    }

    private void loaddata(int position) {
        TextInputEditText nameedit=findViewById (R.id.name);
        TextInputEditText loginedit=findViewById (R.id.login);
        TextInputEditText passwordedit=findViewById (R.id.password);
        TextInputEditText phoneedit=findViewById(R.id.phone);
        TextInputEditText pinedit=findViewById(R.id.pin);
        // With no numbered entries, the fields come from the unnumbered keys instead, and the name
        // field is filled with the login value.
        int count=mSettings.getInt("VPNs", 0);
        if (count > 0) {
            nameedit.setText(mSettings.getString("Name" + position, ""));
            loginedit.setText(mSettings.getString("Login" + position, ""));
            passwordedit.setText(mSettings.getString("Password" + position, ""));
            phoneedit.setText(mSettings.getString("Phone" + position, ""));
            pinedit.setText(mSettings.getString("PIN" + position, ""));
        } else {
            nameedit.setText(mSettings.getString("Login", ""));
            loginedit.setText(mSettings.getString("Login", ""));
            passwordedit.setText(mSettings.getString("Password", ""));
            phoneedit.setText(mSettings.getString("Phone", ""));
            pinedit.setText(mSettings.getString("PIN", ""));
        }
    }

    private void blankedit() {
        TextInputEditText nameedit=findViewById (R.id.name);
        TextInputEditText loginedit=findViewById (R.id.login);
        TextInputEditText passwordedit=findViewById (R.id.password);
        TextInputEditText phoneedit=findViewById(R.id.phone);
        TextInputEditText pinedit=findViewById(R.id.pin);
        nameedit.setText("");
        loginedit.setText("");
        passwordedit.setText("");
        phoneedit.setText("");
        pinedit.setText("");
    }

    private void showedit(boolean r_show){
        // INVISIBLE keeps the hidden fields' layout space, unlike GONE.
        int visibility= r_show ? View.VISIBLE : View.INVISIBLE;
        TextInputEditText nameedit=findViewById (R.id.name);
        TextInputEditText loginedit=findViewById (R.id.login);
        TextInputEditText passwordedit=findViewById (R.id.password);
        TextInputEditText phoneedit=findViewById(R.id.phone);
        TextInputEditText pinedit=findViewById(R.id.pin);
        Button okb=findViewById(R.id.ok);

        nameedit.setVisibility(visibility);
        loginedit.setVisibility(visibility);
        passwordedit.setVisibility(visibility);
        phoneedit.setVisibility(visibility);
        pinedit.setVisibility(visibility);
        okb.setVisibility(visibility);
    }

    private void showcontrols(boolean r_show){
        int count=adapter.getCount();
        // Add is hidden once the list reaches 1000 entries, and Edit and Delete are hidden while
        // it is empty; all of them also hide whenever `r_show` is false.
        int visibility = ((count < 1000) && r_show) ? View.VISIBLE : View.INVISIBLE;
        Button addb= findViewById(R.id.add);
        addb.setVisibility(visibility);

        visibility= ((count > 0) && r_show) ? View.VISIBLE : View.INVISIBLE;
        Button editb= findViewById(R.id.edit);
        editb.setVisibility(visibility);
        Button delb= findViewById(R.id.del);
        delb.setVisibility(visibility);

        visibility= r_show ? View.VISIBLE : View.INVISIBLE;
        ListView vpns= findViewById(R.id.vpns);
        vpns.setVisibility(visibility);
    }

    /**
     * With saved entries it starts in list mode; with none it opens the edit fields straight away
     * so the first entry can be typed.
     */
    private void filllist() {
        ListView vpns = findViewById(R.id.vpns);
        vpns.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, list);
        vpns.setAdapter(adapter);
        int count=mSettings.getInt("VPNs", 0);
        for(int i=1;i <= count; i++){
            list.add(mSettings.getString("Name" + i,"?"));
        }
        if (count > 0) {
            showedit(false);
            showcontrols(true);
        } else {
            showedit(true);
            showcontrols(false);
        }
        // Prefills the fields with entry 1, or with the unnumbered keys when nothing is saved;
        // `selectlist(0)` then sets `curpos` to 0.
        loaddata(1);
        selectlist(0);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        mSettings = getSharedPreferences("Settings", MODE_PRIVATE);
        filllist();


        Button ok=findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position;
                if(!addaction)
                    position=curpos+1;
                else {
                    // The adapter count plus one is the next free 1-based slot, which makes
                    // `savedata` append.
                    position=adapter.getCount()+1;
                }
                savedata(position);
                showedit(false);
                showcontrols(true);
            }
        });

        Button exit=findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                // The count is read from the adapter, which mirrors the stored entries; with none
                // saved, the activities are closed and nothing new is started.
                int count=adapter.getCount();
                if(count > 0) {
                    Intent intent = new Intent(SetupActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });


        Button addb=findViewById(R.id.add);
        addb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaction=true;
                blankedit();
                showedit(true);
                showcontrols(false);
            }
        });


        Button editb=findViewById(R.id.edit);
        editb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addaction=false;
                showedit(true);
                showcontrols(false);
            }
        });

        Button delb=findViewById(R.id.del);
        delb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the count before removal, and the checks below rely on it.
                int count=adapter.getCount();
                if(count <= 0) return;
                // Preferences are shifted first, then the row at the same 0-based position is
                // removed from the backing list.
                deletedata(curpos+1);
                list.remove(curpos);
                ListView vpns = findViewById(R.id.vpns);
                vpns.invalidateViews();
                // If the removed row was the last one, the selection steps back a row. For
                // example, with count 3 and `curpos` 2, entry 3 is deleted and row 1 is selected;
                // with count 1, `curpos` drops to -1 and is clamped to 0.
                if(curpos+1 >= count){
                    curpos--;
                    if(curpos < 0) curpos=0;
                    selectlist(curpos);
                }
                if(count > 1) {
                    // After the shift, `curpos+1` names the entry that now sits in the selected
                    // row.
                    loaddata(curpos+1);
                    showedit(false);
                    showcontrols(true);
                } else {
                    // The list is now empty, so the edit fields open blank for a new first entry.
                    blankedit();
                    showedit(true);
                    showcontrols(false);
                }
            }
        });


        ListView vpns = findViewById(R.id.vpns);
        vpns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Loads the tapped entry into the fields but keeps them hidden until Edit is
                // pressed.
                curpos=position;
                loaddata(curpos+1);
                selectlist(curpos);
                showedit(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always opens MainActivity with curvpn 0, whatever the entry count.
        finishAffinity();
        Intent intent = new Intent(SetupActivity.this, MainActivity.class);
        intent.putExtra("curvpn", 0);
        startActivity(intent);
    }
}
