package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the ads SDK's NativeAdView (an ad service, not rebuilt here): a plain frame. */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /**
     * Only stores the ad in this stub, while the ads SDK's view registers its asset views with the
     * ad.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
