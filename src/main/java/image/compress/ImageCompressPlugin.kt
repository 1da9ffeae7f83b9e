/*
 * Once attached to the engine, keeps the application context and answers the method channel. It
 * builds a new CompressMethodHandler for each call, so calls share no handler state. Unknown
 * methods get notImplemented, and detaching unhooks and drops the channel.
 */
package image.compress

import android.content.Context
import image.compress.channel.CompressMethodHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Owns the "image.compress" channel and hands its two calls to CompressMethodHandler.
 */
class ImageCompressPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var context: Context
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The context is set before the channel exists, so onMethodCall never sees the lateinit
        // context unset.
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "image.compress").also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler first stops any further calls from reaching this instance.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "compressToBytes" -> CompressMethodHandler(call, result).startCompressToBytes(context)
            "compressToFile" -> CompressMethodHandler(call, result).startCompressToFile(context)
            else -> result.notImplemented()
        }
    }
}
