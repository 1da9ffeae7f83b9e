package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Flutter's ActivityPluginBinding: the activity and its permission-result listeners. */
public class ActivityPluginBinding {
    private final Activity activity;
    private final List<RequestPermissionsResultListener> listeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        listeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        listeners.remove(listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (RequestPermissionsResultListener listener : new ArrayList<>(listeners)) {
            // Stops at the first listener that returns true in this stub, while Flutter's binding
            // calls every listener and reports whether any of them took the result.
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
    }
}
