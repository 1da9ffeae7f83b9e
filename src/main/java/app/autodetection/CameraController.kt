/*
 * Opens the first back camera in startCamera, streams its preview into the given texture and
 * reports the preview size and exposure range to callbacks; stopCamera releases it so it can be
 * opened again. The analyzing flag, switched by startAnalyzer and stopAnalyzer, decides whether
 * preview frames reach the analyzer, while the texture keeps receiving the preview either way.
 * Every other control returns without effect while no camera is open.
 */
package app.autodetection

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Size
import app.autodetection.camera.CameraCallbacks
import app.autodetection.camera.CameraLogger
import app.autodetection.camera.CameraOptions
import app.autodetection.camera.Frame
import app.autodetection.camera.PictureResult
import app.autodetection.camera.controls.FlashMode
import app.autodetection.utils.SegmentationAnalyzer
import kotlin.math.roundToInt

/**
 * Runs the back camera: its preview goes into surfaceTexture, and while the analyzer runs each
 * preview frame goes to frameProcessor.
 */
@Suppress("DEPRECATION")
class CameraController(
    private val activity: Activity,
    private val surfaceTexture: SurfaceTexture,
    private val frameProcessor: SegmentationAnalyzer
) {
    var callbacks: CameraCallbacks? = null
    private var camera: Camera? = null
    private var analyzing = false
    private var shutter = true

    fun startCamera() {
        // A second call while a camera is open does nothing.
        if (camera != null) return
        // Camera.open() gives null on a device without a back camera, and the controller then
        // stays closed.
        val opened = Camera.open() ?: return
        camera = opened
        opened.setPreviewTexture(surfaceTexture)
        val parameters = opened.parameters
        // Read once here: every Frame built in the callback below carries this size.
        val size = parameters.previewSize
        opened.setPreviewCallback { data, _ ->
            if (analyzing) {
                frameProcessor.analyze(Frame(Size(size.width, size.height), data, ImageFormat.NV21))
            }
        }
        opened.startPreview()
        CameraLogger.log(1, "Preview ${size.width}x${size.height}")
        val step = parameters.exposureCompensationStep
        // Callbacks must be set before startCamera to receive the options. Indexes -12..12 with a
        // step of 1/6 EV report -2 to 2 EV.
        callbacks?.onCameraOptions(
            CameraOptions(
                Point(size.width, size.height),
                parameters.minExposureCompensation * step,
                parameters.maxExposureCompensation * step
            )
        )
    }

    fun stopCamera() {
        camera?.apply {
            // The callback is removed first, so no frame reaches the analyzer from a released
            // camera.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun startAnalyzer() {
        analyzing = true
    }

    fun stopAnalyzer() {
        analyzing = false
    }

    /**
     * The picture goes to the callbacks, and the preview starts again.
     */
    fun takePicture() {
        val opened = camera ?: return
        opened.enableShutterSound(shutter)
        opened.takePicture(null, null) { data, _ ->
            callbacks?.onPictureTaken(PictureResult(data))
            // Android stops the preview after a picture, so it is restarted here. Using camera
            // rather than opened means nothing restarts if stopCamera ran in the meantime.
            camera?.startPreview()
        }
    }

    fun setShutter(enable: Boolean) {
        shutter = enable
    }

    fun setFlashMode(mode: FlashMode) {
        val opened = camera ?: return
        // parameters returns a copy, so it has to be assigned back for the flash mode to take
        // effect.
        opened.parameters = opened.parameters.apply { flashMode = mode.value }
    }

    /**
     * delta is in EV; the camera takes it in its own steps.
     */
    fun setExposureCorrection(delta: Double) {
        val opened = camera ?: return
        val parameters = opened.parameters
        val step = parameters.exposureCompensationStep
        // A delta of 0.5 with a step of 1/6 gives index 3, which is then clamped to the camera's
        // range; a step of 0 sets index 0.
        val index = if (step > 0) (delta / step).roundToInt() else 0
        parameters.exposureCompensation =
            index.coerceIn(parameters.minExposureCompensation, parameters.maxExposureCompensation)
        opened.parameters = parameters
    }
}
