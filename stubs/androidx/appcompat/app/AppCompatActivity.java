// Stand-in for androidx.appcompat's AppCompatActivity, which Maven cannot resolve here: a plain
// Activity, so that the app's screens run on the framework alone.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
