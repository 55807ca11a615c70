/*
 * Robolectric tests for MainActivity. open() stores two records with Records.put, then builds the
 * activity through setup() with the given curvpn extra. about() clicks the about button on a fresh
 * screen, checks that the newest toast is long, and returns its text. The tests check which record
 * name appears and that setup opens SetupActivity. They also check what the about text holds under
 * the default configuration, with an installed WebView package, and on hdpi.
 */
package com.fennevex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the main screen and its about toast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity open(int curvpn) {
        // Each call rewrites the same two records, so one test can open several screens.
        Records.put("home", "work");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("curvpn", curvpn)).setup().get();
    }

    private String about() {
        open(1).findViewById(R.id.about).performClick();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheChosenRecordAndOpensSetup() {
        MainActivity main = open(2);
        assertEquals("work", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // curvpn 0 is raised to record 1, so the name shown is "home".
        assertEquals("home", ((TextView) open(0).findViewById(R.id.name)).getText().toString());

        main.findViewById(R.id.setup).performClick();
        assertEquals(SetupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsAppAndroidAndScreenInTwoLines() {
        String text = about();
        // With no WebView package installed, the part after the app label reads "?"; the next test
        // installs one.
        assertTrue(text, text.startsWith("Remote 1.39, ? "));
        assertTrue(text, text.contains("(SDK 35)"));
        assertTrue(text, text.contains(" (MDPI) "));
        // Two parts from split mean one inner line break; split drops trailing empty strings, so a
        // trailing break would not be counted.
        assertEquals(text, 2, text.split("\n").length);
    }

    @Test
    public void aboutShowsTheInstalledWebViewVersion() {
        PackageInfo webview = new PackageInfo();
        webview.packageName = "com.google.android.webview";
        webview.versionName = "120.0.1";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webview);
        String text = about();
        assertTrue(text, text.startsWith("Remote 1.39, 120.0.1 "));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void aboutNamesTheDensityBucket() {
        // The hdpi qualifier moves the test device out of the default MDPI bucket, so the text
        // must name HDPI.
        String text = about();
        assertTrue(text, text.contains(" (HDPI) "));
    }
}
