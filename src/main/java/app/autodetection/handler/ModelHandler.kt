/*
 * Serves image requests from Flutter over one method channel: finding a document's corners in a
 * photo, telling whether a photo shows a document, and cropping a photo to given corners.
 * ModelHandler registers itself as the channel's handler when constructed, so creating it is all
 * the wiring needed. Each request decodes or transforms the image file named by the path argument.
 * It replies with a map under the result key, or with a plain boolean for crops. Model failures
 * fall back to a false answer or to inset default corners rather than an error reply.
 */
package app.autodetection.handler

import android.graphics.BitmapFactory
import app.autodetection.detector.DocumentClassifier
import app.autodetection.detector.EdgeDetectionClassifier
import app.autodetection.model.DocumentEdges
import app.autodetection.model.EdgeCropper
import app.autodetection.model.toDocumentEdges
import app.autodetection.utils.JpegConfig
import app.autodetection.utils.PerspectiveTransform
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.opencv.core.Point

class ModelHandler(messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    /**
     * The channel name must match the one the Dart side opens, or calls never reach this handler.
     */
    private val methodChannel: MethodChannel =
        MethodChannel(messenger, "com.appyhigh.autodetection/model")

    init {
        methodChannel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each call runs in its own coroutine on the IO dispatcher, so file decoding and model
        // inference stay off the calling thread. The reply goes back on the main thread, as
        // Flutter requires.
        suspend fun reply(value: Any?) = withContext(Dispatchers.Main) { result.success(value) }
        // A fresh scope is created per call, so several requests can run at once and none cancels
        // another.
        CoroutineScope(Dispatchers.IO).launch {
            when (call.method) {
                "edge_detection" -> {
                    val path = call.argument<String>("path")
                    // A file that can't be decoded has no size for the fallback: false, as
                    // document_detect answers.
                    val bitmap = BitmapFactory.decodeFile(path)
                        ?: return@launch reply(mapOf("result" to false))
                    val edges: DocumentEdges = try {
                        // Use model for prediction
                        val detection = EdgeDetectionClassifier.classifyBitmap(bitmap)
                        // Turn the detected corner points into document edges
                        val corners: List<Point> = detection.points!!
                        // The bitmap size is passed along, matching the width and height the
                        // fallback stores in its DocumentEdges.
                        toDocumentEdges(corners, bitmap.width, bitmap.height)
                    } catch (e: Exception) {
                        // If model prediction fails, use default edges inset by 10% on each side
                        val topLeftX = bitmap.width * 0.1
                        val topLeftY = bitmap.height * 0.1
                        val topRightX = bitmap.width * 0.9
                        val topRightY = bitmap.height * 0.1
                        val bottomLeftX = bitmap.width * 0.1
                        val bottomLeftY = bitmap.height * 0.9
                        val bottomRightX = bitmap.width * 0.9
                        val bottomRightY = bitmap.height * 0.9

                        val topLeft = Point(topLeftX, topLeftY)
                        val topRight = Point(topRightX, topRightY)
                        val bottomRight = Point(bottomRightX, bottomRightY)
                        val bottomLeft = Point(bottomLeftX, bottomLeftY)
                        // Corners go clockwise from the top left, the same order crop_image builds
                        // them in.
                        DocumentEdges(
                            topLeft, topRight, bottomRight, bottomLeft,
                            bitmap.width, bitmap.height
                        )
                    }

                    // The Dart side reads whatever EdgeCropper.toPayload builds from the edges
                    // under the result key.
                    reply(mapOf("result" to EdgeCropper.toPayload(edges)))
                }
                "document_detect" -> {
                    // Any exception from decoding or classification answers false rather than an
                    // error.
                    try {
                        val path = call.argument<String>("path")
                        val bitmap = BitmapFactory.decodeFile(path)
                        val isDocument = DocumentClassifier.classifyBitmap(bitmap)
                        reply(mapOf("result" to isDocument))
                    } catch (e: Exception) {
                        reply(mapOf("result" to false))
                    }
                }
                "crop_image" -> {
                    val path = call.argument<String>("path")
                    // The edges map must hold all eight keys, topLeftX through bottomRightY, each
                    // as a double.
                    val edges = call.argument<Map<String, Double>>("edges")!!
                    val topLeft =
                        Point(edges["topLeftX"]!!, edges["topLeftY"]!!)
                    val topRight =
                        Point(edges["topRightX"]!!, edges["topRightY"]!!)
                    val bottomRight =
                        Point(edges["bottomRightX"]!!, edges["bottomRightY"]!!)
                    val bottomLeft =
                        Point(edges["bottomLeftX"]!!, edges["bottomLeftY"]!!)

                    val documentEdges = DocumentEdges(
                        topLeft, topRight, bottomRight, bottomLeft
                    )
                    val perspectiveTransform = PerspectiveTransform()
                    try {
                        val bitmap = perspectiveTransform.process(path!!, documentEdges)
                        // The cropped image is written over the source file at the same path.
                        val out = FileOutputStream(File(path))
                        out.use {
                            bitmap.compress(
                                JpegConfig.format,
                                90,
                                out
                            )
                        }
                        reply(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reply(false)
                    } catch (e: OutOfMemoryError) {
                        e.printStackTrace()
                        reply(false)
                    }
                }
            }
        }
    }
}
