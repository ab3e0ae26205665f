// Stand-in for the support library's AppCompatActivity under its full name; the same as e.
package android.support.v7.app;

public class AppCompatActivity extends e {

    public ActionBar getSupportActionBar() {
        return f();
    }
}
