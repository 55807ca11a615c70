/*
 * Robolectric tests of how the app starts. launch() asks the package manager for the launch intent
 * of com.fennevex.remote, loads the activity class it names, and builds it through setup() with
 * that intent. With no records the launcher must finish and start SetupActivity, and with one it
 * starts MainActivity for record 1. With several it lists their names and starts MainActivity for
 * the tapped one.
 */
package com.fennevex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts from the activity that the manifest's launcher intent names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fennevex.remote");
        // The class is taken from the launcher intent instead of being named here, so the test
        // follows whichever activity that intent declares.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void noRecordsOpensSetup() throws Exception {
        Activity start = launch();
        assertTrue(start.isFinishing());
        assertEquals(SetupActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneRecordOpensItAtOnce() throws Exception {
        Records.put("home");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("curvpn", -1));
    }

    @Test
    public void severalRecordsAreListedAndTheTappedOneOpens() throws Exception {
        // The middle name is null, so record 2 has no Name2 key and its row shows "?".
        Records.put("home", null, "work");
        Activity start = launch();
        ListView names = start.findViewById(R.id.names);
        assertEquals(3, names.getCount());
        assertEquals("home", names.getItemAtPosition(0));
        assertEquals("?", names.getItemAtPosition(1));
        assertEquals("work", names.getItemAtPosition(2));
        // The first row is checked before any tap.
        assertEquals(0, names.getCheckedItemPosition());

        shadowOf(names).performItemClick(2);
        assertEquals(2, names.getCheckedItemPosition());
        start.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is 1-based: checked row 2 becomes curvpn 3.
        assertEquals(3, next.getIntExtra("curvpn", -1));
    }
}
