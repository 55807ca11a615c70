/*
 * Shows a one-off diagnostic toast as soon as the object is constructed. The constructor gathers
 * the version name of the system WebView package, the Android release and SDK level, the display
 * metrics and font scale, and a density bucket label, then builds the text and shows it. It keeps
 * no state, so each `new MyAbout(context)` shows one toast.
 */
package com.fennevex.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

public class MyAbout {
    MyAbout(Context context){
        PackageManager pm = context.getPackageManager();
        // Stays "?" when the package manager is null or the WebView package is not installed,
        // because the lookup exception is swallowed.
        String ver = "?";
        if(pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo("com.google.android.webview", 0);
                if (pi != null) {
                    ver = pi.versionName;
                }
            }
            catch (PackageManager.NameNotFoundException ignore)
            { }
        }
        String androidRelease = Build.VERSION.RELEASE;
        int androidSdk = Build.VERSION.SDK_INT;
        // All metrics stay zero when no WindowManager is available, so a density of 0 falls into
        // the first branch below and is labelled LDPI.
        int width = 0, height = 0;
        float density = 0, scaledDensity = 0, xdpi = 0, ydpi = 0, scale = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            scale = context.getResources().getConfiguration().fontScale;
        }
        String ld = "?";
        // The bucket comes from `density`, while the text shows `scaledDensity`; for example, a
        // density of 2.625 fails `< 2`, passes `< 3` and gives XHDPI.
        if(density < 1) {
            ld = "LDPI";
        } else if(density >= 1 && density < 1.5) {
            ld = "MDPI";
        } else if(density >= 1.5 && density < 2) {
            ld = "HDPI";
        } else if(density >= 2 && density < 3) {
            ld = "XHDPI";
        } else if(density >= 3 && density < 4) {
            ld = "XXHDPI";
        } else if(density >= 4) {
            ld = "XXXHDPI";
        }
        // The first line is the app name and version, and the second string holds the detail lines
        // separated by blank lines.
        String ab_line1 = context.getString(R.string.app_name) + " " + context.getString(R.string.app_version);
        String ab_line2 = context.getString(R.string.text_www) + "\n\n" +
                "Chrome: "+ ver + "\n\n" +
                "Android " + androidRelease + " (SDK " + androidSdk + ")" + "\n\n" +
                "Screen: " + width + " x " + height + "\n\n" +
                "DPI: " + xdpi + " x " + ydpi + "\n\n" +
                "Density: " + scaledDensity + " (" + ld + ")" + "\n\n" +
                "Font scale: " + scale;
        Toast toast;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Newer Android versions limit toast text to two lines
            ab_line2 = ab_line1 + ", " + ver + " " + androidRelease + " (SDK " + androidSdk + ")" + "\n" +
                    width + "x" + height + ", " + xdpi + "x" + ydpi + ", " +scaledDensity + " (" + ld + ") " + scale ;
            toast = Toast.makeText(context, ab_line2, Toast.LENGTH_LONG);
        } else {
            // Below Q the full text is shown, with the heading and the detail lines joined by a
            // blank line.
            toast = Toast.makeText(context, ab_line1 + "\n\n" + ab_line2, Toast.LENGTH_LONG);
        }

        if(toast != null) {
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }
}
