/*
 * Keeps the engine binding from engine attach to detach. On each activity attach, it builds a
 * handler from that binding and the activity and registers the handler for permission results.
 */
package app.autodetection

import app.autodetection.handler.AutoDetectionHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * The auto-detection plugin: once attached to the engine and the activity, it creates the
 * handler of the camera channels and hands it the activity's permission results.
 */
class AutoDetectionPlugin : FlutterPlugin, ActivityAware {
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The !! relies on onAttachedToEngine having run first; after onDetachedFromEngine it
        // throws NullPointerException.
        binding.addRequestPermissionsResultListener(AutoDetectionHandler(this.binding!!, binding.activity))
    }

    override fun onDetachedFromActivity() {}
}
