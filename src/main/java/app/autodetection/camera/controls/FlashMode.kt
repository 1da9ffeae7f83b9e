/*
 * Each value is the string Camera.Parameters takes for that flash mode, so reordering the
 * constants changes what an ordinal selects.
 */
package app.autodetection.camera.controls

import android.hardware.Camera

/**
 * The Dart side sends the ordinal.
 */
enum class FlashMode(val value: String) {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    ON(Camera.Parameters.FLASH_MODE_ON),
    AUTO(Camera.Parameters.FLASH_MODE_AUTO),
    TORCH(Camera.Parameters.FLASH_MODE_TORCH)
}
