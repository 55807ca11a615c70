/*
 * Robolectric tests for SetupActivity, each starting it with no extras after filling the
 * "Settings" preferences. Helpers click buttons, type into the name, login and password fields,
 * tap list rows, and read back the list's items and checked position. The tests cover storing the
 * first record from the unnumbered Login and Password keys. They also cover adding, editing and
 * deleting numbered records, and where exit and back lead.
 */
package com.fennevex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 to 6: the setup screen as SelectActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private SetupActivity open() {
        // setup() runs create, start and resume, so the screen is fully built before the test
        // touches it.
        return Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    private void click(SetupActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so the caller's assertions see
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView field(SetupActivity screen, int id) {
        return screen.findViewById(id);
    }

    private void type(SetupActivity screen, String name, String login, String password) {
        field(screen, R.id.name).setText(name);
        field(screen, R.id.login).setText(login);
        field(screen, R.id.password).setText(password);
    }

    private List<Object> rows(SetupActivity screen) {
        ListView vpns = screen.findViewById(R.id.vpns);
        List<Object> rows = new ArrayList<>();
        // Items are read in adapter order, and the tests compare them with lists of Strings, so
        // each row is expected to be the record's name.
        for (int i = 0; i < vpns.getCount(); i++) rows.add(vpns.getItemAtPosition(i));
        return rows;
    }

    private int checked(SetupActivity screen) {
        // Android returns ListView.INVALID_POSITION when no row is checked.
        return ((ListView) screen.findViewById(R.id.vpns)).getCheckedItemPosition();
    }

    private void tap(SetupActivity screen, int row) {
        shadowOf((ListView) screen.findViewById(R.id.vpns)).performItemClick(row);
        // Idling after the tap lets posted work from the item click listener finish, as with
        // button clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstSetupStoresRecordOneFromTheUnnumberedKeys() {
        // No VPNs count and no numbered keys exist, so the screen opens in its first-setup state.
        Records.settings().edit().putString("Login", "ulogin").putString("Password", "upass").commit();
        SetupActivity screen = open();
        assertEquals(View.VISIBLE, field(screen, R.id.name).getVisibility());
        // The name field starts filled with the login, not with a stored name.
        assertEquals("ulogin", field(screen, R.id.name).getText().toString());
        assertEquals("upass", field(screen, R.id.password).getText().toString());

        click(screen, R.id.ok);
        SharedPreferences settings = Records.settings();
        assertEquals(1, settings.getInt("VPNs", 0));
        assertEquals("ulogin", settings.getString("Name1", null));
        assertEquals("upass", settings.getString("Password1", null));
        // After OK the unnumbered keys hold empty strings rather than being removed.
        assertEquals("", settings.getString("Login", null));
        assertEquals("", settings.getString("Password", null));
        assertEquals(Arrays.asList("ulogin"), rows(screen));
        // Once a record exists the name field hides and the add, edit and delete buttons show.
        assertEquals(View.INVISIBLE, field(screen, R.id.name).getVisibility());
        for (int id : new int[] {R.id.add, R.id.edit, R.id.del}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void okWithoutPasswordStoresNothing() {
        Records.settings().edit().putString("Login", "ulogin").commit();
        // A login without a password writes no VPNs count, so the default 0 comes back.
        click(open(), R.id.ok);
        assertEquals(0, Records.settings().getInt("VPNs", 0));
    }

    @Test
    public void addAppendsARecordAndChecksItsRow() {
        Records.put("home", "work");
        SetupActivity screen = open();
        // This text is typed before add and must not survive it, since add starts the new record
        // with empty fields.
        type(screen, "x", "x", "x");
        click(screen, R.id.add);
        assertEquals("", field(screen, R.id.login).getText().toString());
        assertEquals(View.VISIBLE, field(screen, R.id.login).getVisibility());
        type(screen, "club", "clogin", "cpass");
        // The new record takes the next number, 3, after the two that Records.put stored.
        click(screen, R.id.ok);
        assertEquals(3, Records.settings().getInt("VPNs", 0));
        assertEquals("clogin", Records.settings().getString("Login3", null));
        assertEquals(Arrays.asList("home", "work", "club"), rows(screen));
        // Position 2 is the zero-based row of record 3, the one just added.
        assertEquals(2, checked(screen));

        // A record added without a name is stored, and listed, under its login.
        click(screen, R.id.add);
        type(screen, "", "dlogin", "dpass");
        click(screen, R.id.ok);
        assertEquals("dlogin", Records.settings().getString("Name4", null));
        assertEquals(Arrays.asList("home", "work", "club", "dlogin"), rows(screen));
    }

    @Test
    public void editOverwritesTheTappedRecord() {
        Records.put("home", "work", "club");
        SetupActivity screen = open();
        tap(screen, 1);
        click(screen, R.id.edit);
        assertEquals("work", field(screen, R.id.name).getText().toString());
        // Records.put stores "login2" as record 2's login, so this shows edit loaded the tapped
        // row's record.
        assertEquals("login2", field(screen, R.id.login).getText().toString());
        field(screen, R.id.name).setText("office");
        click(screen, R.id.ok);
        SharedPreferences settings = Records.settings();
        assertEquals("home", settings.getString("Name1", null));
        // The neighbours are checked to prove OK wrote to the edited number and did not append a
        // new record.
        assertEquals("office", settings.getString("Name2", null));
        assertEquals("club", settings.getString("Name3", null));
        assertEquals(Arrays.asList("home", "office", "club"), rows(screen));
    }

    @Test
    public void deleteRemovesTheCheckedRowEvenWhenAnotherSharesItsName() {
        // Records 1 and 3 share the name "home", so deleting must go by position, not by name.
        Records.put("home", "work", "home");
        SetupActivity screen = open();
        tap(screen, 2);
        click(screen, R.id.del);
        SharedPreferences settings = Records.settings();
        assertEquals(2, settings.getInt("VPNs", 0));
        // The expected rows come from what is left in preferences, so list and storage must agree
        // after the delete.
        assertEquals(Arrays.asList(settings.getString("Name1", null), settings.getString("Name2", null)),
                rows(screen));
        // Deleting the last of three rows moves the check to the new last row, position 1.
        assertEquals(1, checked(screen));

        tap(screen, 0);
        click(screen, R.id.del);
        // Deleting record 1 shifts record 2 down, so its name and login now sit under the 1 keys.
        assertEquals("work", settings.getString("Name1", null));
        assertEquals("login2", settings.getString("Login1", null));
        assertEquals(Arrays.asList("work"), rows(screen));
        // Edit shows the checked record, not the deleted one.
        click(screen, R.id.edit);
        assertEquals("work", field(screen, R.id.name).getText().toString());
        assertEquals("login2", field(screen, R.id.login).getText().toString());
        // OK with unchanged fields keeps the single record for the final delete.
        click(screen, R.id.ok);

        click(screen, R.id.del);
        assertEquals(0, settings.getInt("VPNs", -1));
        // With no records left the screen returns to its first-setup form: name field shown, list
        // hidden.
        assertEquals(View.VISIBLE, field(screen, R.id.name).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.vpns).getVisibility());
    }

    @Test
    public void exitOpensTheMainScreenOnlyWithARecord() {
        SetupActivity empty = open();
        click(empty, R.id.exit);
        assertTrue(empty.isFinishing());
        // With nothing stored, exit only finishes and starts no other screen.
        assertNull(shadowOf(empty).getNextStartedActivity());

        Records.put("home");
        SetupActivity screen = open();
        click(screen, R.id.exit);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exit sends no curvpn, so MainActivity falls back to record 1.
        assertEquals(false, next.hasExtra("curvpn"));
    }

    @Test
    public void backOpensTheMainScreenWithCurvpnZero() {
        SetupActivity screen = open();
        screen.onBackPressed();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Unlike exit, back passes curvpn 0 explicitly, which MainActivity also treats as record
        // 1.
        assertEquals(0, next.getIntExtra("curvpn", -1));
    }
}
