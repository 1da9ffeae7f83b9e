/*
 * Connects a Flutter app to a native document-scanning camera. Dart calls arrive on a method
 * channel and are dispatched in onMethodCall. Results go back as maps with a name and a data entry
 * on an event channel. The camera preview draws into a surface texture, and its id reaches Dart
 * with the camera options. Frames analysed by SegmentationAnalyzer reach handleDetection on the
 * main thread through an Rx stream, which sends edge, status and countdown events and takes a
 * picture after three agreeing close detections. Saved pictures are reported as imageClicked
 * events, and when auto detection is on, analysis restarts with a three-second pause.
 */
package app.autodetection.handler

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.autodetection.CameraController
import app.autodetection.camera.CameraCallbacks
import app.autodetection.camera.CameraLogger
import app.autodetection.camera.CameraOptions
import app.autodetection.camera.PictureResult
import app.autodetection.camera.controls.FlashMode
import app.autodetection.status.AutoDetectionStatus
import app.autodetection.status.CountdownState
import app.autodetection.model.DocumentEdges
import app.autodetection.model.EdgeCropper
import app.autodetection.model.TextAlign
import app.autodetection.model.TextWatermark
import app.autodetection.model.Watermark
import app.autodetection.model.toDocumentEdges
import com.vividsolutions.jts.geom.Polygon
import app.autodetection.detector.DocumentClassifier
import app.autodetection.detector.EdgeDetectionClassifier
import app.autodetection.utils.DocumentDetector
import app.autodetection.utils.ImageMerger
import app.autodetection.utils.ImageWatermark
import app.autodetection.utils.InferenceTimer
import app.autodetection.utils.JpegConfig
import app.autodetection.utils.SegmentationAnalyzer
import app.autodetection.utils.SegmentationAnalyzer.SegmentationResults
import app.autodetection.utils.toMap
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.TextureRegistry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.opencv.android.OpenCVLoader

/**
 * Serves at once as the camera callback target, the method and event channel handler, and the
 * permission result listener. The activity supplies assets, directories and permission checks.
 */
class AutoDetectionHandler(mPluginBinding: FlutterPlugin.FlutterPluginBinding, private val mActivity: Activity) :
    CameraCallbacks(),
    MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler,
    PluginRegistry.RequestPermissionsResultListener {

    /**
     * Set by onListen and cleared by onCancel. While it is null, sendEvent drops every event, so
     * anything sent before Dart listens is lost.
     */
    private var eventSink: EventChannel.EventSink? = null
    /**
     * Holds the reply for the pending camera permission request. onRequestPermissionsResult
     * forwards to it, and it is cleared once answered.
     */
    private var permissionCallback: PluginRegistry.RequestPermissionsResultListener? = null

    private val disposables = CompositeDisposable()
    /**
     * Holds the polygons from consecutive close detections, so its size stays between 0 and 3. The
     * size drives the countdown, reaching 3 triggers the agreement check, and a frame that is not
     * close, a failed check or a capture empties it.
     */
    private val detectedCorners: ArrayList<Polygon> = ArrayList()
    /**
     * Starts at construction time, so the three-second detection pause in handleDetection also
     * applies right after the handler is created. It is reset in onPictureTaken.
     */
    private var lastCaptureTime = System.currentTimeMillis()

    /**
     * Decides whether capture stops the analyzer and whether onPictureTaken restarts it. It is
     * changed only through setAutoDetection.
     */
    private var autoDetectEnabled = true

    /**
     * Both channel names must match those used on the Dart side. Calls come in on the method
     * channel, and events go out on the event channel.
     */
    private val methodChannel =
        MethodChannel(
            mPluginBinding.binaryMessenger,
            "com.appyhigh.autodetection/method"
        )
    private val eventChannel =
        EventChannel(
            mPluginBinding.binaryMessenger,
            "com.appyhigh.autodetection/event"
        )

    private val textureRegistry: TextureRegistry = mPluginBinding.textureRegistry
    /**
     * Id of the surface texture the preview draws into. It is sent in the cameraArgs event so Dart
     * can show the preview in a Texture widget.
     */
    private val textureId: Long

    /**
     * Folder for captured pictures, chosen once in init by resolveOutputDir.
     */
    private val outputDir: File
    private val frameProcessor: SegmentationAnalyzer
    private var camera: CameraController

    /**
     * The texture must exist before the CameraController is built with it. The analyzer is created
     * before both the controller and the Rx subscription that read from it, and the handler is
     * attached as camera callbacks last.
     */
    init {
        val surfaceTextureEntry = textureRegistry.createSurfaceTexture()!!
        textureId = surfaceTextureEntry.id()
        val texture = surfaceTextureEntry.surfaceTexture()
        // initDebug loads the OpenCV native libraries and returns whether that worked. The result
        // is only logged, and construction continues either way.
        Log.e("AutoDetectionHandler", if (OpenCVLoader.initDebug()) "Opencv is loaded" else "Opencv failed to load")
        outputDir = resolveOutputDir()
        frameProcessor = SegmentationAnalyzer()
        camera = CameraController(mActivity, texture, frameProcessor)
        subscribeDetection()
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(this)
        CameraLogger.setLogLevel(0)
        camera.callbacks = this
    }

    /**
     * Results are moved to the Android main thread, so handleDetection, the corner list and the
     * event sink are only touched there.
     */
    private fun subscribeDetection(){
        val disposable = frameProcessor.resultsFlow
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleDetection(it) }
        disposables.add(disposable)
    }

    /**
     * Handles one analyzer result. Inside the pause after a capture, it only sends an empty edge
     * event and NONE. Otherwise it sends the edges, then either records a close polygon and
     * advances the countdown, or resets the list and forwards the analyzer's own status.
     */
    private fun handleDetection(detection: SegmentationResults) {
        // Example: with lastCaptureTime at 10000 ms, a frame at 12500 ms (gap 2500) only sends the
        // empty events, while a frame at 13001 ms is fully processed.
        val currentTime = System.currentTimeMillis()
        // Detection is paused for 3 seconds after the last capture
        if (currentTime - lastCaptureTime > 3000) {
            val contour = detection.dataStructure?.points
            // At least four contour points are needed to build DocumentEdges. With fewer, an
            // edgeDetection event without data is sent.
            if (contour != null && contour.size > 3) {
                val edges = toDocumentEdges(contour,detection.width,detection.height)
                sendEdgeDetection(edges)
                Log.d("AutoDetectionHandler", EdgeCropper.toPayload(edges).toString())
            } else {
                sendEdgeDetection(null)
            }
            Log.d("AutoDetectionHandler", "Length " + detectedCorners.size)
            Log.d("AutoDetectionHandler", "closer " + detection.isCloser)
            if (detection.isCloser) {
                // A close detection is expected to carry a polygon. The !! throws if dataStructure
                // or its polygon is null.
                val result = detection.dataStructure?.polygon!!
                detectedCorners.add(result)
                sendSegmentation(AutoDetectionStatus.DOCUMENT_FOUND)
                // Sent after the add, so the first, second and third close frames give the
                // countdown values Three, Two and One.
                sendCountdown()
                // Capture once three consecutive detections agree closely enough
                if (detectedCorners.size == 3 ) {
                    val result1 = detectedCorners[0]
                    val result2 = detectedCorners[1]
                    val result3 = detectedCorners[2]
                    // The three stored polygons are compared by DocumentDetector with the argument
                    // 85. On failure the list is emptied, and counting starts again from the next
                    // close frame.
                    val isClick =
                        DocumentDetector.isTriangleValid(
                            result1,
                            result2,
                            result3,
                            85
                        )
                    Log.d("AutoDetectionHandler", " isClick $isClick")
                    if (isClick) {
                        capture()
                    } else {
                        detectedCorners.clear()
                    }
                }
            } else {
                // A frame that is not close breaks the run. Clearing first makes sendCountdown
                // report Cancelled, then the analyzer's status is passed on as is.
                detectedCorners.clear()
                sendCountdown()
                sendSegmentation(detection.autoDetectionStatus)
            }
        } else {
            // Within the pause, Dart sees no edges and the NONE status, whatever the frame held.
            sendEdgeDetection(null)
            sendSegmentation(AutoDetectionStatus.NONE)
        }
    }

    /**
     * Stops only frame analysis. The "stop" call stops the camera separately with stopCamera.
     */
    private fun stopDetection() {
        camera.stopAnalyzer()
    }

    /**
     * Used by both automatic capture and the Dart "capture" call. Analysis stops only when auto
     * detection is on, because onPictureTaken restarts it only then. Clearing the list before
     * sendCountdown sends Cancelled before the picture is requested.
     */
    private fun capture(){
        if (autoDetectEnabled) {
            stopDetection()
        }
        detectedCorners.clear()
        sendCountdown()
        camera.takePicture()
    }

    private fun setShutter(enable: Boolean) {
        camera.setShutter(enable)
    }

    /**
     * Each name matches a Dart method call. Most branches reply directly, the long jobs reply from
     * a coroutine, "request" replies from the permission callback, and the classifier initialisers
     * are handed result to reply themselves.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "state" -> {
                replyState(result)
            }
            "request" -> {
                requestCameraPermission(result)
            }
            "start" -> {
                camera.startCamera()
                result.success(null)
            }
            "stop" -> {
                camera.stopCamera()
                stopDetection()
                result.success(null)
            }
            "flash" -> {
                // mode is an index into FlashMode's declaration order. A missing or out-of-range
                // value throws here.
                val mode = call.argument<Int>("mode")!!
                setFlashMode(FlashMode.values()[mode])
                result.success(null)
            }
            "capture" -> {
                capture()
                result.success(null)
            }

            "shutter" -> {
                // Replies with the value that was applied.
                val enable = call.argument<Boolean>("enable")!!
                setShutter(enable)
                result.success(enable)
            }

            "initialise_document_classifier" -> {
                val gpuSupported = call.argument<Boolean>("gpu_supported")!!
                DocumentClassifier.initialise(mActivity.assets, gpuSupported, result)
            }
            "initialise_edge_classifier" -> {
                val gpuSupported = call.argument<Boolean>("gpu_supported")!!
                EdgeDetectionClassifier.initialise(mActivity.assets, gpuSupported, result)
            }
            "test_inference" -> {
                // The bundled test_image.jpg is decoded on the calling thread, and its stream is
                // closed before the coroutine starts.
                val rawImageFile = mActivity.assets.open("test_image.jpg")
                val testBitmap = BitmapFactory.decodeStream(rawImageFile)
                rawImageFile.close()
                // The coroutine uses the main dispatcher. An IllegalArgumentException from the
                // inference run is reported as error code 403 with a GPU message.
                CoroutineScope(Dispatchers.Main).launch {
                    val inferenceTimer = InferenceTimer()
                    try {
                        val inferenceResult = inferenceTimer.runInference(testBitmap)
                        val resultMap = mapOf(
                            "result" to inferenceResult.toMap()
                            )
                        result.success(resultMap)
                    }
                    catch (e : IllegalArgumentException){
                        e.printStackTrace()
                        result.error("403", "GPU Not supported", null)
                    }
                }
            }
            "exposure_correction" -> {
                // The delta is passed on unchanged. The cameraArgs event gives Dart exposureMin
                // and exposureMax to choose it from.
                val exposureDelta = call.argument<Double>("exposure_delta")!!
                camera.setExposureCorrection(exposureDelta)
                result.success(null)
            }
            "auto_detection" -> {
                val enable = call.argument<Boolean>("enable")!!
                // Besides starting or stopping analysis, this sets autoDetectEnabled, which
                // capture and onPictureTaken read.
                setAutoDetection(enable)
                result.success(null)
            }
            "merge_images" -> {
                // Arguments are read as nullable and asserted with !! inside the coroutine's try
                // block. A missing one is therefore reported through result.error instead of
                // throwing from onMethodCall.
                val imagePaths = call.argument<List<String>>("paths")
                val resultPath = call.argument<String>("result_path")
                val horizontal = call.argument<Boolean>("horizontal")
                val maxWidth = call.argument<Int>("width")
                val maxHeight = call.argument<Int>("height")
                CoroutineScope(Dispatchers.Main).launch {
                    val imageMerger = ImageMerger()
                    try {
                        val totalImage = imageMerger.mergeImages(
                            imagePaths!!,
                            horizontal!!,
                            maxWidth!!,
                            maxHeight!!
                        )
                        val resultFile = File(resultPath!!)
                        val outputStream = FileOutputStream(resultFile)
                        // use closes the file stream even if compress throws. The image is written
                        // with JpegConfig.format at quality 90, and FileOutputStream replaces any
                        // existing file at result_path.
                        outputStream.use { totalImage.compress(JpegConfig.format, 90, it) }
                        result.success(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Every failure, including a missing argument or a result_path that cannot
                        // be written, is reported with the same code 403.
                        result.error("403", "Some Error occurred", null)
                    }
                }
            }
            "put_watermark" -> {
                val imagePath = call.argument<String>("path")
                val resultPath = call.argument<String>("result_path")
                val maxWidth = call.argument<Int>("width")
                val maxHeight = call.argument<Int>("height")
                // bottom_watermark is passed on even when null, unlike the other arguments, which
                // are asserted later.
                val watermarkPosition = call.argument<String>("bottom_watermark")
                val borderOffset = call.argument<Double>("margin")
                val customWatermark = call.argument<Map<String, Any?>>("custom_watermark")
                val watermark =
                    if (customWatermark != null) {
                        // These casts run outside any try, so a custom_watermark map with missing
                        // or wrongly typed values throws from onMethodCall. Numbers must arrive as
                        // Double, and a whole number sent from Dart as an int fails the cast.
                        val start = customWatermark["left"] as Double
                        val top = customWatermark["top"] as Double
                        val height = customWatermark["height"] as Double
                        val width = customWatermark["width"] as Double
                        val opacity = customWatermark["opacity"] as Double

                        // An image path takes priority: with one, the watermark is image-only.
                        // Without one, every text field below must be present with the right type.
                        val imagePathFromWatermark = customWatermark["imagePath"] as String?
                        if (imagePathFromWatermark != null){
                            Watermark(
                                start,
                                top,
                                height,
                                width,
                                opacity,
                                imagePathFromWatermark,
                                null
                            )
                        }
                        else{

                            val textWatermark = TextWatermark(
                                customWatermark["isBold"] as Boolean,
                                customWatermark["text"] as String,
                                customWatermark["isItalic"] as Boolean,
                                customWatermark["isUnderline"] as Boolean,
                                customWatermark["fontSize"] as Double,
                                TextAlign.values()[customWatermark["textAlign"] as Int]
                            )
                            Watermark(start, top, height, width, opacity, null, textWatermark)
                        }
                    } else null
                // Follows the same pattern as merge_images. Missing arguments become a 403 error
                // reply, and the result is written as JPEG at quality 90.
                CoroutineScope(Dispatchers.Main).launch {
                    val watermarkProcessor = ImageWatermark()
                    try {
                        val totalImage = watermarkProcessor.addWatermark(
                            imagePath!!,
                            borderOffset!!,
                            maxWidth!!,
                            maxHeight!!,
                            watermarkPosition,
                            watermark
                        )
                        val resultFile = File(resultPath!!)
                        val outputStream = FileOutputStream(resultFile)
                        outputStream.use { totalImage.compress(JpegConfig.format, 90, it) }
                        result.success(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result.error("403", "Some Error occurred", null)
                    }
                }

            }
        }
    }

    /**
     * Sends the status as its enum ordinal, so the receiver must decode it with the same order of
     * AutoDetectionStatus values.
     */
    private fun sendSegmentation(status: AutoDetectionStatus) {
        sendEvent(
            mapOf(
                "name" to "segmentation",
                "data" to status.ordinal
            )
        )
    }

    fun setFlashMode(mode: FlashMode) {
        camera.setFlashMode(mode)
    }

    /**
     * Restarts frame analysis. It is used when auto detection is switched on and after each
     * picture while it stays on.
     */
    private fun setupAnalyzer(){
        Log.d("AutoDetectionHandler","SetupAnalyzer()")
        camera.startAnalyzer()
    }

    /**
     * The flag is stored after the analyzer is started or stopped.
     */
    private fun setAutoDetection(enable: Boolean) {
        if (enable) {
            setupAnalyzer()
        }
        else{
            stopDetection()
        }
        autoDetectEnabled = enable
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * previewArea must be set. Its x and y, the exposure range and the texture id go to Dart as
     * one cameraArgs event.
     */
    override fun onCameraOptions(options: CameraOptions) {
        super.onCameraOptions(options)
        sendEvent(
            mapOf(
                "name" to "cameraArgs",
                "data" to mapOf(
                    "x" to options.previewArea!!.x,
                    "y" to options.previewArea.y,
                    "exposureMin" to options.exposureMin,
                    "exposureMax" to options.exposureMax,
                    "textureId" to textureId
                )
            )
        )
    }

    override fun onPictureTaken(result: PictureResult) {
        super.onPictureTaken(result)
        val filePath = createPictureFilePath()
        Log.d("Camera1", "Picture Taken $filePath")
        // onPictureWritten runs from the save callback with the path string and the saved file.
        // The event carries only the path.
        result.save(File(filePath)){
            onPictureWritten(filePath,it)
        }
        // Both steps run after the save call starts. The timestamp set here makes handleDetection
        // ignore frames for the next three seconds.
        if (autoDetectEnabled) {
            setupAnalyzer()
            lastCaptureTime = System.currentTimeMillis()
        }
    }

    private fun onPictureWritten(imagePath:String,file: File) {
        val event = mapOf(
            "name" to "imageClicked",
            "data" to imagePath
        )
        Log.d("Camera1", "File Written $imagePath")
        sendEvent(event)
    }

    /**
     * Drops data silently while no Dart listener is attached.
     */
    private fun sendEvent(data: Any?) {
        eventSink?.success(data)
    }

    /**
     * With no corners, the event carries only the name. The receiver gets a map without a data
     * key, which means no edges are found.
     */
    private fun sendEdgeDetection(corners: DocumentEdges?) {
        val event = if (corners != null) {
            mapOf(
                "name" to "edgeDetection",
                "data" to EdgeCropper.toPayload(corners)
            )
        } else {
            mapOf(
                "name" to "edgeDetection"
            )
        }
        sendEvent(event)
    }

    /**
     * Maps the list size to a countdown step: 1 gives Three, 2 gives Two, 3 gives One, and 0,
     * after any clear, gives Cancelled. Ordinals are sent, so the enum order must match on the
     * receiving side.
     */
    private fun sendCountdown() {
        val countdownType = when (detectedCorners.size) {
            1 ->  CountdownState.Three
            2 -> CountdownState.Two
            3 -> CountdownState.One
            else -> CountdownState.Cancelled
        }
        sendEvent(
            mapOf(
                "name" to "countdown",
                "data" to countdownType.ordinal
            )
        )
    }

    /**
     * Replies 1 or 0 for whether camera permission is already granted, whereas "request" replies
     * with a Boolean.
     */
    private fun replyState(result: MethodChannel.Result) {
        val granted = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
        result.success(if (granted == PackageManager.PERMISSION_GRANTED) 1 else 0)
    }

    /**
     * The listener captures this call's result so the later system callback can answer it. A new
     * request replaces any listener that is still pending.
     */
    private fun requestCameraPermission(result: MethodChannel.Result) {
        permissionCallback = PluginRegistry.RequestPermissionsResultListener { requestCode, permissions, grantResults ->
            handlePermissionResult(result, requestCode, permissions, grantResults)
        }
        ActivityCompat.requestPermissions(
            mActivity,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CAMERA_PERMISSION_CODE
        )
    }

    /**
     * Returns false when no request is pending, which reports the result as not handled here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        return permissionCallback?.onRequestPermissionsResult(requestCode, permissions, grantResults) ?: false
    }

    private fun handlePermissionResult(
        result: MethodChannel.Result,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        // Only the code used in requestCameraPermission is handled. The reply is true only when
        // the first result, for CAMERA, is granted. The listener is then cleared, so later results
        // return false.
        return when (requestCode) {
            REQUEST_CAMERA_PERMISSION_CODE -> {
                // An interrupted request delivers empty results
                result.success(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                permissionCallback = null
                true
            }
            else -> false
        }
    }

    /**
     * The name is CAM plus the current epoch milliseconds with a .jpg suffix, inside outputDir.
     */
    private fun createPictureFilePath(): String {
        val file = File(outputDir, "CAM" + System.currentTimeMillis() + ".jpg")
        return file.absolutePath
    }

    /**
     * Prefers the external cache directory. It falls back to the internal filesDir when that
     * directory is null, for example when shared storage is unavailable, or when it does not
     * exist.
     */
    private fun resolveOutputDir(): File {
        val cacheDir = mActivity.externalCacheDir
        return if (cacheDir == null || !cacheDir.exists()) {
            mActivity.filesDir
        } else {
            cacheDir
        }
    }

    companion object {
        /**
         * Request code that links requestCameraPermission to handlePermissionResult, so this
         * handler recognises its own permission reply.
         */
        private const val REQUEST_CAMERA_PERMISSION_CODE = 19930430
    }
}
