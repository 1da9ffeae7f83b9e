/*
 * findFormat maps the Dart side's number to a handler; it returns null for 2 and for any unknown
 * number. Each handler runs one pass of decode, scale, rotate and encode, with an optional Exif
 * copy, and calls itself again on out-of-memory.
 */
package image.compress.format

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import image.compress.exif.Exif
import image.compress.logger.log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import kotlin.math.max

/**
 * The format numbers that the Dart side sends: 0 JPEG, 1 PNG, 2 HEIC (not written here), 3 WEBP.
 */
object FormatRegister {
    /**
     * Bitmap.CompressFormat.WEBP is deprecated on newer Android versions, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private val formats = mapOf(
        0 to BitmapFormatHandler(Bitmap.CompressFormat.JPEG),
        1 to BitmapFormatHandler(Bitmap.CompressFormat.PNG),
        3 to BitmapFormatHandler(Bitmap.CompressFormat.WEBP)
    )

    fun findFormat(format: Int): BitmapFormatHandler? = formats[format]
}

class BitmapFormatHandler(private val format: Bitmap.CompressFormat) {

    /**
     * Decodes path with inSampleSize, scales it down (never up) to the smallest size that keeps
     * its ratio and stays at least minWidth x minHeight, turns it by rotate degrees and writes it
     * at quality to outputStream; a JPEG keeps the source's Exif when keepExif is set. Out of
     * memory, it tries again with twice the sample size, numberOfRetries times at most.
     */
    fun compress(
        context: Context,
        path: String,
        outputStream: OutputStream,
        minWidth: Int,
        minHeight: Int,
        quality: Int,
        rotate: Int,
        keepExif: Boolean,
        inSampleSize: Int,
        numberOfRetries: Int
    ) {
        try {
            val options = BitmapFactory.Options().apply { this.inSampleSize = inSampleSize }
            // A file that can't be decoded becomes an IOException, which is not retried.
            val bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("Can't decode $path")
            // Taking the larger ratio makes both sides reach their minimum, and capping it at 1
            // means nothing is enlarged. For example, 4000x3000 with a minimum of 1920x1080 gives
            // max(0.48, 0.36) = 0.48, so the result is 1920x1440.
            val scale = minOf(1f, max(minWidth.toFloat() / bitmap.width, minHeight.toFloat() / bitmap.height))
            // max(1, ...) keeps a side from reaching zero: minimums of 0x0 give scale 0 and
            // therefore a 1x1 bitmap.
            val scaled = Bitmap.createScaledBitmap(
                bitmap, max(1, (bitmap.width * scale).toInt()), max(1, (bitmap.height * scale).toInt()), true
            )
            // Any multiple of 360, including 0 and -360, skips the copy; a quarter turn swaps
            // width and height.
            val turned = if (rotate % 360 == 0) scaled else Bitmap.createBitmap(
                scaled, 0, 0, scaled.width, scaled.height, Matrix().apply { postRotate(rotate.toFloat()) }, true
            )
            log(this, "${bitmap.width}x${bitmap.height} to ${turned.width}x${turned.height}")
            val bytes = ByteArrayOutputStream()
            turned.compress(format, quality, bytes)
            var result = bytes.toByteArray()
            if (keepExif && format == Bitmap.CompressFormat.JPEG) {
                result = Exif.copyTo(path, result, File.createTempFile("exif", ".jpg", context.cacheDir))
            }
            outputStream.write(result)
        } catch (e: OutOfMemoryError) {
            // With inSampleSize 1 and two retries, the decode is tried at sample sizes 1, 2 and 4
            // before the error escapes.
            if (numberOfRetries <= 0) throw e
            System.gc()
            compress(context, path, outputStream, minWidth, minHeight, quality, rotate, keepExif,
                inSampleSize * 2, numberOfRetries - 1)
        }
    }
}
