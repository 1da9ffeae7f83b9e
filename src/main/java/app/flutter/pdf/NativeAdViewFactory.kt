/*
 * For each ad, createNativeAd inflates the native ad layout, puts the ad's headline into the
 * headline text view, registers that view and then binds the ad. No other asset of the ad is
 * filled in.
 */
package app.flutter.pdf

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import scan.pdf.document.camera.scanner.R

/**
 * Builds the view for a native ad that the Dart side shows under the factory id "nativeAdView".
 */
class NativeAdViewFactory(private val layoutInflater: LayoutInflater) : GoogleMobileAdsPlugin.NativeAdFactory {

    override fun createNativeAd(nativeAd: NativeAd, customOptions: MutableMap<String, Any>?): NativeAdView {
        val adView = layoutInflater.inflate(R.layout.native_ad_view, null) as NativeAdView
        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        headline.text = nativeAd.headline
        adView.headlineView = headline
        // The ad is bound only after the headline view is registered on adView, so that view is
        // part of the binding.
        adView.setNativeAd(nativeAd)
        return adView
    }
}
