package io.flutter.plugins.googlemobileads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Google Mobile Ads Flutter plugin (an ad service, not rebuilt here): it keeps the
 * native ad factories registered per engine. No ad ever loads.
 */
public class GoogleMobileAdsPlugin {
    private static final Map<FlutterEngine, Map<String, NativeAdFactory>> factories = new WeakHashMap<>();

    public static synchronized boolean registerNativeAdFactory(FlutterEngine engine, String factoryId,
                                                               NativeAdFactory factory) {
        // Any engine is accepted in this stub, while the real plugin returns false unless it was
        // added to that engine's plugins.
        Map<String, NativeAdFactory> map = factories.computeIfAbsent(engine, e -> new HashMap<>());
        if (map.containsKey(factoryId)) {
            return false;
        }
        map.put(factoryId, factory);
        return true;
    }

    public static synchronized NativeAdFactory unregisterNativeAdFactory(FlutterEngine engine, String factoryId) {
        Map<String, NativeAdFactory> map = factories.get(engine);
        return map == null ? null : map.remove(factoryId);
    }

    public interface NativeAdFactory {
        NativeAdView createNativeAd(NativeAd nativeAd, Map<String, Object> customOptions);
    }
}
