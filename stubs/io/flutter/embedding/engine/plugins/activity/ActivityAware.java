package io.flutter.embedding.engine.plugins.activity;

/** Stand-in for Flutter's ActivityAware: a plugin that is told about the activity it runs in. */
public interface ActivityAware {
    /**
     * Flutter's interface also declares the detach and reattach callbacks for configuration
     * changes, which this stub leaves out.
     */
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
