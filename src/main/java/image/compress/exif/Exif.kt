/*
 * Orientation is read straight from the bytes. Copying tags writes the new JPEG to a scratch file,
 * loads both files with ExifInterface, copies the kept tags across, saves, and reads the result
 * back.
 */
package image.compress.exif

import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File

object Exif {
    /** The clockwise rotation that the image's Exif orientation asks for: 0, 90, 180 or 270. */
    fun getRotationDegrees(bytes: ByteArray): Int = ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees

    private val kept = listOf(
        ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_ARTIST, ExifInterface.TAG_COPYRIGHT,
        ExifInterface.TAG_IMAGE_DESCRIPTION, ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF
    )

    /**
     * The JPEG with the source file's Exif tags (not its orientation: the pixels are already turned).
     */
    fun copyTo(source: String, jpeg: ByteArray, scratch: File): ByteArray {
        scratch.writeBytes(jpeg)
        val from = ExifInterface(source)
        val to = ExifInterface(scratch.path)
        for (tag in kept) {
            // Tags the source lacks are skipped, so the copy never writes empty values.
            from.getAttribute(tag)?.let { to.setAttribute(tag, it) }
        }
        to.saveAttributes()
        // The scratch file is deleted once its bytes have been read back.
        return scratch.readBytes().also { scratch.delete() }
    }
}
