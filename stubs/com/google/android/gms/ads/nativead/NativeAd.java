package com.google.android.gms.ads.nativead;

/** Stand-in for the ads SDK's NativeAd (an ad service, not rebuilt here): only its headline. */
public abstract class NativeAd {
    public abstract String getHeadline();
}
