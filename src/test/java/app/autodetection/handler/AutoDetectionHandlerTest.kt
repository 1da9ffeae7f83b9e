/*
 * Drives the auto-detection plugin through a Host harness under Robolectric. Calls on its method
 * and model channels, camera frames and permission answers go in; replies and the events recorded
 * on its event channel come out. Each test builds its own host, so the event list starts empty,
 * and the helpers filter events by name and wait for new ones.
 */
package app.autodetection.handler

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import app.autodetection.Pages
import app.example.DartExample.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class AutoDetectionHandlerTest {
    private val host = Host(Intent(Intent.ACTION_MAIN))
    private val dir = host.activity.filesDir
    private val events = host.events["com.appyhigh.autodetection/event"]!!

    private fun call(method: String, vararg args: Pair<String, Any?>) =
        host.dart.send("com.appyhigh.autodetection/method", method, mapOf(*args), 3_000)

    private fun model(method: String, path: String) =
        (host.dart.send("com.appyhigh.autodetection/model", method, mapOf("path" to path)).value as Map<String, Any?>)["result"]

    /**
     * Events are maps with a name and an optional data entry; an edgeDetection event, for
     * instance, sometimes has no data.
     */
    private fun named(name: String) = events.map { it as Map<String, Any?> }.filter { it["name"] == name }

    /**
     * Sends the request, checks that the camera was the only permission asked for, answers the
     * dialog, and only then reads the reply.
     */
    private fun answer(granted: Boolean): Any? {
        val reply = host.dart.send("com.appyhigh.autodetection/method", "request", null, 0)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(host.activity).lastRequestedPermission.requestedPermissions.toList())
        host.answerPermissions(granted)
        return reply.value
    }

    @Test
    fun cameraPermissionIsReportedAndRequested() {
        // The state is 0 before any grant and 1 after one; a refusal answers false and a grant
        // answers true.
        assertEquals(0, call("state").value)
        assertEquals(false, answer(false))
        assertEquals(true, answer(true))
        assertEquals(1, call("state").value)
    }

    @Test
    fun theCameraStartsWithItsOptionsAndTakesSettingsAndPictures() {
        assertTrue(call("start").done)
        val args = named("cameraArgs").single()["data"] as Map<String, Any?>
        assertEquals(0L, args["textureId"])
        assertEquals(640, args["x"])
        assertEquals(480, args["y"])
        assertTrue(args.containsKey("exposureMin") && args.containsKey("exposureMax"))

        val camera = host.camera()
        // With a 0.5 step in the range -4..4, an exposure delta of 1.0 must become index 2, that
        // is 1.0 / 0.5.
        camera.parameters = camera.parameters.apply {
            set("exposure-compensation-step", "0.5")
            set("min-exposure-compensation", "-4")
            set("max-exposure-compensation", "4")
        }
        assertTrue(call("exposure_correction", "exposure_delta" to 1.0).done)
        assertEquals(2, camera.parameters.exposureCompensation)
        // Mode 3 maps to torch, while an unknown mode such as 9 answers with the error code error.
        assertTrue(call("flash", "mode" to 3).done)
        assertEquals("torch", camera.parameters.flashMode)
        assertEquals("error", call("flash", "mode" to 9).errorCode)

        // The reply echoes the requested shutter setting, and after the capture the camera's
        // shutter sound is off.
        assertEquals(false, call("shutter", "enable" to false).value)
        assertTrue(call("capture").done)
        host.dart.waitFor(200)
        assertFalse(shadowOf(camera).isShutterSoundEnabled)
        val path = named("imageClicked").single()["data"] as String
        assertTrue(File(path).exists())

        assertTrue(call("stop").done)
        assertTrue(shadowOf(camera).isReleased)
    }

    /**
     * Polls up to 200 times at 25 ms, five seconds in all, for one more segmentation event. If
     * none comes, it returns the previous last event; if there was never one, last() throws.
     */
    private fun feed(frame: Bitmap): Map<String, Any?> {
        val before = named("segmentation").size
        host.frame(frame)
        for (i in 0 until 200) {
            if (named("segmentation").size > before) break
            host.dart.waitFor(25)
        }
        return named("segmentation").last()
    }

    /**
     * Initialises both classifiers without the GPU, starts the camera, and turns auto detection on
     * before the wait.
     */
    private fun startDetection() {
        call("initialise_document_classifier", "gpu_supported" to false)
        call("initialise_edge_classifier", "gpu_supported" to false)
        call("start")
        call("auto_detection", "enable" to true)
        // As after a capture, the first 3 seconds after the handler was made detect nothing.
        host.dart.waitFor(3_000)
    }

    @Test
    fun liveDetectionCountsDownAndCapturesAStillPage() {
        startDetection()
        val page = Pages.draw(640, 480, listOf(100f to 70f, 540f to 80f, 530f to 410f, 110f to 400f))

        // The segmentation values the tests expect are 2 for a blank frame, 1 for a near page, 3
        // for a far one, and 0 just after a capture. A blank frame's edgeDetection event carries
        // no data.
        assertEquals(2, feed(Pages.draw(640, 480, null))["data"])
        assertFalse(named("edgeDetection").last().containsKey("data"))

        repeat(3) { assertEquals(1, feed(page)["data"]) }
        assertTrue(named("edgeDetection").last().containsKey("data"))
        // The whole countdown sequence is fixed: 3, 0, 1, 2 and a closing 3, followed by exactly
        // one picture.
        assertEquals(listOf(3, 0, 1, 2, 3), named("countdown").map { it["data"] })
        host.dart.waitFor(200)
        assertEquals(1, named("imageClicked").size)

        // Right after the capture the same page answers 0; three seconds later it is reported as 1
        // again, matching the hold noted in startDetection.
        assertEquals(0, feed(page)["data"])
        host.dart.waitFor(3_000)
        assertEquals(1, feed(page)["data"])
    }

    @Test
    fun aFarOrMovingPageIsNotCaptured() {
        startDetection()
        // Turned upright, this page spans 45% of the frame's width: too far.
        val small = Pages.draw(640, 480, listOf(16f to 132f, 624f to 132f, 624f to 348f, 16f to 348f))
        // A far page neither counts up nor captures: it reports 3 and leaves the countdown at 3.
        assertEquals(3, feed(small)["data"])
        assertEquals(3, named("countdown").last()["data"])

        val left = Pages.draw(640, 480, listOf(40f to 40f, 400f to 40f, 400f to 440f, 40f to 440f))
        val right = Pages.draw(640, 480, listOf(240f to 40f, 600f to 40f, 600f to 440f, 240f to 440f))
        // left and right are the same 360x400 page shifted 200 px. Each one alone counts as near,
        // so every frame reports 1.
        for (frame in listOf(left, left, right)) assertEquals(1, feed(frame)["data"])
        assertEquals(listOf(3, 0, 1, 2), named("countdown").map { it["data"] })
        // The third did not agree with the first two: the count starts again.
        feed(left)
        assertEquals(0, named("countdown").last()["data"])
        host.dart.waitFor(200)
        assertTrue(named("imageClicked").isEmpty())
    }

    @Test
    fun initialisedModelsDetectEdgesDocumentsAndTime() {
        for (gpu in listOf(true, false)) {
            assertEquals(true, call("initialise_document_classifier", "gpu_supported" to gpu).value)
            assertEquals(true, call("initialise_edge_classifier", "gpu_supported" to gpu).value)
        }
        val light = Pages.jpeg(File(dir, "light.jpg")).path
        val dark = Pages.jpeg(File(dir, "dark.jpg"), Pages.draw(page = null)).path
        val edges = model("edge_detection", light) as Map<String, Double>
        for ((corner, point) in listOf("topLeft", "topRight", "bottomRight", "bottomLeft").zip(Pages.corners)) {
            // Each corner, keyed as its name plus X or Y, must be within 12 px of the drawn corner
            // in the 400x300 image.
            assertEquals(point.first.toDouble(), edges[corner + "X"]!!, 12.0)
            assertEquals(point.second.toDouble(), edges[corner + "Y"]!!, 12.0)
        }
        // A blank image still gets corners. topLeftX 40.0 is a tenth of the 400 px width, as in
        // the inset rectangle that ModelHandlerTest expects.
        assertEquals(40.0, (model("edge_detection", dark) as Map<String, Double>)["topLeftX"])
        // An unreadable path answers false rather than an error, for both edges and documents.
        assertEquals(false, model("edge_detection", File(dir, "none.txt").path))
        assertEquals(true, model("document_detect", light))
        assertEquals(false, model("document_detect", dark))
        assertEquals(false, model("document_detect", File(dir, "none.txt").path))

        val timed = (call("test_inference").value as Map<String, Any?>)["result"] as Map<String, Any?>
        assertEquals(true, timed["document"])
        assertEquals(8, (timed["edges"] as Map<*, *>).size)
        assertTrue(timed["documentTime"] is Long && timed["edgeTime"] is Long)
    }

    private fun solid(name: String, color: Int, width: Int, height: Int): String {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return Pages.jpeg(File(dir, name), bitmap).path
    }

    private fun isRed(c: Int) = Color.red(c) > 180 && Color.green(c) < 80
    private fun isBlue(c: Int) = Color.blue(c) > 180 && Color.red(c) < 80
    private fun isWhite(c: Int) = Color.red(c) > 230 && Color.blue(c) > 230

    @Test
    fun twoImagesMergeOnWhite() {
        val red = solid("red.jpg", Color.RED, 200, 100)
        val blue = solid("blue.jpg", Color.BLUE, 100, 100)
        val out = File(dir, "merged.jpg").path
        // A 200x100 red image and a 100x100 blue image are stacked vertically on a 400x600 white
        // canvas. Red is sampled in the upper half, blue in the lower half, and white near the
        // left edge between them.
        assertEquals(true, call("merge_images", "paths" to listOf(red, blue), "result_path" to out,
            "horizontal" to false, "width" to 400, "height" to 600).value)
        val merged = BitmapFactory.decodeFile(out)
        assertEquals(400, merged.width)
        assertEquals(600, merged.height)
        assertTrue(isRed(merged.getPixel(200, 150)))
        assertTrue(isBlue(merged.getPixel(200, 450)))
        assertTrue(isWhite(merged.getPixel(5, 300)))
        assertEquals("403", call("merge_images", "paths" to listOf(red, File(dir, "no.jpg").path),
            "result_path" to out, "horizontal" to false, "width" to 400, "height" to 600).errorCode)
    }

    private fun watermark(source: String, custom: Map<String, Any?>?, bottom: String?) = call(
        "put_watermark", "path" to source, "result_path" to File(dir, "marked.jpg").path, "width" to 400,
        "height" to 400, "bottom_watermark" to bottom, "margin" to 20.0, "custom_watermark" to custom
    )

    private fun marked() = BitmapFactory.decodeFile(File(dir, "marked.jpg").path)

    @Test
    fun watermarksAreDrawnOverTheImage() {
        val source = solid("white.jpg", Color.WHITE, 300, 300)
        // Position, size and opacity are given as fractions and shared by the text and image
        // watermarks. The text variant adds font settings and a null image path.
        val place = mapOf("left" to 0.1, "top" to 0.5, "height" to 0.2, "width" to 0.5, "opacity" to 1.0)
        val text = place + mapOf("imagePath" to null, "isBold" to true, "text" to "WWWW", "isItalic" to false,
            "isUnderline" to false, "fontSize" to 60.0, "textAlign" to 0)
        assertEquals(true, watermark(source, text, null).value)
        val withText = marked()
        assertEquals(400, withText.width)
        // On a white source, any pixel with little red along row 185, between x 40 and 199, shows
        // that the text was drawn.
        assertTrue((40 until 200).any { x -> Color.red(withText.getPixel(x, 185)) < 80 })

        val logo = solid("logo.jpg", Color.RED, 50, 50)
        assertEquals(true, watermark(source, place + mapOf("imagePath" to logo), null).value)
        assertTrue(isRed(marked().getPixel(100, 240)))

        assertEquals(true, watermark(source, null, "Scanned").value)
        val withBottom = marked()
        // The bottom text must leave a dark pixel in the lower right, within x 200 to 399 and y
        // 370 to 399.
        assertTrue((200 until 400).any { x -> (370 until 400).any { y -> Color.red(withBottom.getPixel(x, y)) < 80 } })
        // A missing source answers with error code 403 and no value; two separate calls check each
        // side of that.
        assertNull(watermark(File(dir, "none.jpg").path, null, null).value)
        assertEquals("403", watermark(File(dir, "none.jpg").path, null, null).errorCode)
    }
}
