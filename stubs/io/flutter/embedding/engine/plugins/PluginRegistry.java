package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's plugin registry: attaches each added plugin to the engine and, when
 * the plugin is ActivityAware, to the activity, and hands permission results to the listeners that
 * plugins registered on the activity binding.
 */
public class PluginRegistry {
    private final FlutterEngine engine;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void attachToActivity(Activity activity) {
        // Plugins added before this call are never told of the activity in this stub, while
        // Flutter's registry attaches every ActivityAware plugin it already holds.
        activityBinding = new ActivityPluginBinding(activity);
    }

    public void add(FlutterPlugin plugin) {
        // A plugin added twice is attached twice in this stub, while Flutter's registry skips a
        // second plugin of a class it already holds.
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding());
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) {
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding());
        }
        plugins.clear();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding != null) {
            activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private FlutterPlugin.FlutterPluginBinding binding() {
        return new FlutterPlugin.FlutterPluginBinding(engine.getContext().getApplicationContext(),
                engine.getDartExecutor().getBinaryMessenger(), engine.getTextureRegistry());
    }
}
