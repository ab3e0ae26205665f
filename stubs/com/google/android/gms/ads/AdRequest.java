// Stand-in for the ads SDK's AdRequest under its full name; the same as c_2.
package com.google.android.gms.ads;

import java.util.List;

public class AdRequest extends c_2 {

    AdRequest(List<String> testDevices) {
        super(testDevices);
    }

    public static class Builder extends c_2.a_2 {

        @Override
        public Builder b(String deviceId) {
            super.b(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
