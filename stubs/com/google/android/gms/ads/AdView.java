// Stand-in for the ads SDK's AdView. No ad service here: loading logs the request and the view
// stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads without an ad size or ad unit id, where the SDK's AdView throws IllegalStateException
     * unless both are set.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "ad request, test devices " + request.testDevices + ": no ad service, left empty");
    }
}
