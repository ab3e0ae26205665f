/*
 * Reads the activity's simple name and its extras from system properties, builds the intent and
 * runs the activity. It then pumps the main looper so network replies and images arrive, and
 * prints every visible non-empty text and the next activity started. The server is stopped in
 * finally even when launching fails.
 */
package com.tellebex.bookoid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import booksapi.BooksApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host (not part of the test suite): starts the books stand-in on loopback,
 * launches one activity under Robolectric through the manifest, as `am start` would, and prints
 * the texts its window shows. See the README:
 * mvn -q test -Dtest=Launch -Dactivity=CategoryDetails -Dextras="--es title fiction --ei image drawable/category_header"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        BooksApiServer server = BooksApiServer.start(0);
        System.setProperty("bookoid.api.url", server.url());
        try {
            Context app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity", "MainActivity");
            Class<? extends Activity> activityClass =
                    Class.forName("com.tellebex.bookoid." + name).asSubclass(Activity.class);
            Intent intent = new Intent(app, activityClass);
            // Extras come in triples of flag, key and value: "--ei" makes an int, and any other
            // flag makes a String. With no property the split yields one empty word, so the loop
            // adds nothing; a trailing incomplete triple is ignored.
            String[] words = System.getProperty("extras", "").trim().split("\\s+");
            for (int k = 0; k + 2 < words.length; k += 3) {
                if (words[k].equals("--ei")) {
                    String value = words[k + 2];
                    // An int value is either a literal number or a resource name such as
                    // "drawable/category_header", resolved in the app's package; an unknown name
                    // yields 0.
                    intent.putExtra(words[k + 1], value.matches("-?\\d+") ? Integer.parseInt(value)
                            : app.getResources().getIdentifier(value, null, app.getPackageName()));
                } else {
                    intent.putExtra(words[k + 1], words[k + 2]);
                }
            }
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            // Forty rounds of idling plus a 50 ms sleep give replies about two seconds to arrive.
            for (int k = 0; k < 40; k++) { // let the network and images arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== " + name + " shows:");
            print(activity.getWindow().getDecorView());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("== and started " + next.getComponent());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                print(((ViewGroup) view).getChildAt(k));
            }
        }
    }
}
