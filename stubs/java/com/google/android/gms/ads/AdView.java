/*
 * Stand-in for Google Mobile Ads written for this app: ad services are not rebuilt, so this
 * AdView is an empty FrameLayout that stays GONE; it only records its unit id and size and
 * loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        setVisibility(View.GONE);
    }
}
