/*
 * A base with no-op defaults, so a listener overrides only the reports it needs.
 */
package app.autodetection.camera

/**
 * What the camera reports: its options once it has started, and each picture taken.
 */
open class CameraCallbacks {
    open fun onCameraOptions(options: CameraOptions) {}

    open fun onPictureTaken(result: PictureResult) {}
}
