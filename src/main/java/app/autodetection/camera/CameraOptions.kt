package app.autodetection.camera

import android.graphics.Point

/**
 * previewArea is the preview's size (x wide, y high); the exposure range is in EV.
 */
class CameraOptions(val previewArea: Point?, val exposureMin: Float, val exposureMax: Float)
