/*
 * Each round idles the main looper so posted work runs, then tests the condition, then fails once
 * past the deadline, then sleeps 20 ms. Because the deadline is checked only after a failed test,
 * a condition met just after five seconds still passes.
 */
package com.tellebex.bookoid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Network replies and images reach the main thread from other threads: run the main looper until
 * the condition holds, for at most five seconds.
 */
final class Wait {

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            Thread.sleep(20);
        }
    }
}
