// Stand-in for the ads SDK's AdRequest (short name c_2). No ad service here: a plain request.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    final List<String> testDevices;

    c_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Builder. */
    public static class a_2 {

        final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public c_2 a() {
            return new c_2(testDevices);
        }
    }
}
