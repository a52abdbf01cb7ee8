/*
 * Stand-in for AdMob's AdView (Google's ad service, not rebuilt here): a plain View that a layout
 * can hold. loadAd reaches no ad server; the banner shows as a plain grey band.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
    }
}
