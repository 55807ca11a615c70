package com.fennevex.remote;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/** The "Settings" preferences that the tests fill in before a screen starts. */
final class Records {
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /** Stores records 1 to N under these names, each with a login and password; null leaves the name out. */
    static void put(String... names) {
        SharedPreferences.Editor editor = settings().edit().putInt("VPNs", names.length);
        for (int i = 1; i <= names.length; i++) {
            if (names[i - 1] != null) editor.putString("Name" + i, names[i - 1]);
            editor.putString("Login" + i, "login" + i).putString("Password" + i, "password" + i);
        }
        editor.commit();
    }
}
