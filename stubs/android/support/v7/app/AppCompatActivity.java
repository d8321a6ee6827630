// Stand-in for android.support.v7.app.AppCompatActivity (Google support library v7 appcompat, not served on Maven Central).
// Here it is a FragmentActivity with no further theming.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
