/*
 * Sends compress requests to the image.compress channel as positional argument lists and checks
 * the encoded output: size, rotation, format header, kept Exif tags and null replies. source
 * writes a 2000x1000 JPEG whose red left half shows where the content ended up after scaling or
 * rotation. bytes fills the compressToBytes list from named defaults, and decode turns a reply
 * back into a Bitmap for pixel checks.
 */
package image.compress

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import app.example.DartExample.Host
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageCompressPluginTest {
    private val host = Host(Intent(Intent.ACTION_MAIN))
    private val dir = host.activity.filesDir

    /** A JPEG whose left half is red and right half blue, with the given Exif orientation and maker. */
    private fun source(orientation: Int = ExifInterface.ORIENTATION_NORMAL): String {
        // Red covers x below 1000, so once the image is scaled to 800 wide it covers x below 400.
        val bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLUE)
        canvas.drawRect(0f, 0f, 1000f, 1000f, Paint().apply { color = Color.RED })
        val file = File(dir, "source.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The tags are added after the pixels are encoded, by rewriting the saved JPEG with
        // ExifInterface.
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            setAttribute(ExifInterface.TAG_MAKE, "Acme")
            saveAttributes()
        }
        return file.path
    }

    /**
     * Positions follow the named parameters: path, 800, 400, 80, then rotate, auto, format and
     * keepExif. The 800 and 400 match the output sizes the tests assert.
     */
    private fun bytes(path: String, rotate: Int = 0, auto: Boolean = false, format: Int = 0, keepExif: Boolean = false) =
        host.dart.send("image.compress", "compressToBytes", listOf(path, 800, 400, 80, rotate, auto, format, keepExif, 1, 3))

    /**
     * A null or non-byte-array reply fails the cast here rather than in an assertion.
     */
    private fun decode(bytes: Any?) = (bytes as ByteArray).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * Loose thresholds leave room for JPEG colour drift around pure red.
     */
    private fun isRed(c: Int) = Color.red(c) > 200 && Color.blue(c) < 60

    @Test
    fun aJpegIsScaledDownToItsMinimumSize() {
        val result = bytes(source()).value as ByteArray
        // FF D8 is the JPEG start-of-image marker, so format 0 writes JPEG.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), result.copyOf(2))
        val image = decode(result)
        // 2000x1000 scaled by 0.4 meets 800x400 exactly on both sides.
        assertEquals(800, image.width)
        assertEquals(400, image.height)
        assertTrue(isRed(image.getPixel(100, 200)))
    }

    @Test
    fun rotationTurnsTheImage() {
        // A 90-degree turn makes 800x400 into 400x800, and the red left half lands on top, at
        // (200, 100).
        val turned = decode(bytes(source(), rotate = 90).value)
        assertEquals(400, turned.width)
        assertEquals(800, turned.height)
        assertTrue(isRed(turned.getPixel(200, 100)))

        // Shown upright the source is 1000x2000: at least 800x400 of it is 800x1600, red above blue.
        val upright = decode(bytes(source(ExifInterface.ORIENTATION_ROTATE_90), auto = true).value)
        assertEquals(800, upright.width)
        assertEquals(1600, upright.height)
        assertTrue(isRed(upright.getPixel(400, 200)))
        assertTrue(!isRed(upright.getPixel(400, 1400)))
    }

    @Test
    fun pngAndWebpAreWritten() {
        val png = bytes(source(), format = 1).value as ByteArray
        // 0x89 opens the PNG signature and RIFF opens the WebP container, so formats 1 and 3
        // produce those.
        assertEquals(0x89.toByte(), png[0])
        assertEquals(800, decode(png).width)
        val webp = bytes(source(), format = 3).value as ByteArray
        assertEquals("RIFF", String(webp.copyOf(4)))
        assertEquals(800, decode(webp).width)
    }

    @Test
    fun keepExifKeepsTheSourcesTags() {
        // keepExif copies the source's maker tag into the output; without it the tag is gone.
        val kept = bytes(source(), keepExif = true).value as ByteArray
        assertEquals("Acme", ExifInterface(ByteArrayInputStream(kept)).getAttribute(ExifInterface.TAG_MAKE))
        val dropped = bytes(source()).value as ByteArray
        assertNull(ExifInterface(ByteArrayInputStream(dropped)).getAttribute(ExifInterface.TAG_MAKE))
    }

    @Test
    fun compressionToAFileRepliesItsPath() {
        val target = File(dir, "out.jpg").path
        // compressToFile takes the target path at index 4, which moves the remaining arguments one
        // place later.
        val reply = host.dart.send("image.compress", "compressToFile",
            listOf(source(), 800, 400, 80, target, 0, false, 0, false, 1, 3))
        assertEquals(target, reply.value)
        assertEquals(800, BitmapFactory.decodeFile(target).width)
    }

    @Test
    fun unknownFormatsAndMissingFilesReplyNull() {
        // Format 2 is not written: the call completes with a null value instead of an error.
        val unknown = bytes(source(), format = 2)
        assertTrue(unknown.done)
        assertNull(unknown.value)
        // Each its own missing file, with the Exif angle asked for too (Robolectric's decodeFile leaves
        // an empty file behind).
        val toFile = listOf(File(dir, "gone.jpg").path, 800, 400, 80, File(dir, "out.jpg").path, 0, true, 0, false, 1, 3)
        for (missing in listOf(bytes(File(dir, "none.jpg").path, auto = true), bytes(File(dir, "lost.jpg").path),
                host.dart.send("image.compress", "compressToFile", toFile))) {
            assertTrue(missing.done)
            assertNull(missing.value)
        }
        // An unknown method replies not-implemented.
        assertTrue(host.dart.send("image.compress", "resize", null).notImplemented)
    }
}
