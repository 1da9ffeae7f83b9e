/*
 * Every image writer reads this one value, so changing it changes all of their outputs.
 */
package app.autodetection.utils

import android.graphics.Bitmap

/**
 * The format that cropped, merged and watermarked images are written in.
 */
object JpegConfig {
    val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
}
