/*
 * Drives the OCR method channel: start, runModel on PNGs of drawn text, and two runs outstanding
 * at once. It also checks the replies for a null path, dispose, an unknown method and an unusable
 * data directory.
 */
package app.flutter.ocr

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.example.DartExample.Host
import io.flutter.DartSide
import io.flutter.plugin.common.MethodCall
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class OcrHandlerTest {
    private val host = Host(Intent(Intent.ACTION_MAIN))

    private fun call(method: String, args: Map<String, Any?>? = null) =
        host.dart.send("com.appyhigh.ocr", method, args, 60_000)

    /**
     * Draws bold black 96 px text from x 40 on baseline y 150 of a white image 240 px tall, and
     * saves it losslessly as a PNG named after the text.
     */
    private fun drawn(text: String, width: Int): File {
        val bitmap = Bitmap.createBitmap(width, 240, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 96f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        Canvas(bitmap).drawText(text, 40f, 150f, paint)
        val file = File(host.activity.filesDir, "$text.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun twoDrawnWordsAreRecognisedWithTheirBoxes() {
        val file = drawn("HELLO WORLD", 900)

        assertEquals(true, call("start").value)
        val reply = call("runModel", mapOf("path" to file.path)).value as Map<String, Any?>
        // The reply reports the image size alongside the result list.
        assertEquals(900, reply["width"])
        assertEquals(240, reply["height"])
        val words = reply["result"] as List<Map<String, Any?>>
        // Words come back one per entry, in reading order.
        assertEquals(listOf("HELLO", "WORLD"), words.map { it["text"] })
        for (word in words) {
            val points = word["points"] as List<List<Int>>
            assertEquals(4, points.size)
            assertTrue(points.all { (x, y) -> x in 0..900 && y in 0..240 })
            assertTrue((word["confidence"] as Double) > 0.5)
        }
    }

    @Test
    fun twoImagesSentTogetherEachGetTheirOwnWords() {
        assertEquals(true, call("start").value)
        // Calling the handler directly starts both runs before either reply is awaited.
        val handler = host.dart.messenger().methodHandler("com.appyhigh.ocr")
        val replies = listOf(drawn("HELLO", 500), drawn("WORLD", 600)).map { file ->
            DartSide.Reply().also { handler.onMethodCall(MethodCall("runModel", mapOf("path" to file.path)), it) }
        }
        val end = System.currentTimeMillis() + 60_000
        // Waits until both replies are done or 60 s have passed.
        while (replies.any { !it.done } && System.currentTimeMillis() < end) host.dart.waitFor(50)
        // Each reply must carry its own image's width and word, showing the two runs don't mix.
        for ((reply, word, width) in listOf(Triple(replies[0], "HELLO", 500), Triple(replies[1], "WORLD", 600))) {
            val value = reply.value as Map<String, Any?>
            assertEquals(width, value["width"])
            assertEquals(listOf(word), (value["result"] as List<Map<String, Any?>>).map { it["text"] })
        }
    }

    @Test
    fun missingPathsDataAndMethodsAreAnswered() {
        // A null path answers with error code 0.
        assertEquals("0", call("runModel", mapOf("path" to null)).errorCode)
        // dispose answers null and can be called again.
        assertNull(call("dispose").value)
        assertTrue(call("dispose").done)
        assertTrue(call("translate").notImplemented)
        // Pointing ocr.tessdata at a directory that doesn't exist makes start answer false. The
        // finally block clears the property so later tests see the default.
        System.setProperty("ocr.tessdata", "/nonexistent")
        try {
            assertEquals(false, call("start").value)
        } finally {
            System.clearProperty("ocr.tessdata")
        }
    }
}
