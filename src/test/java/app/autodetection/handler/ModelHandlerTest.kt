/*
 * Calls the model channel directly. crop_image rewrites a JPEG in place as its page. Models with
 * no interpreter fall back to an inset rectangle and no document. The shipped models, initialised
 * on both GPU and CPU, are run on drawn pages.
 */
package app.autodetection.handler

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import app.autodetection.Pages
import app.autodetection.detector.DocumentClassifier
import app.autodetection.detector.EdgeDetectionClassifier
import app.example.DartExample.Host
import io.flutter.DartSide
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelHandlerTest {
    private val host = Host(Intent(Intent.ACTION_MAIN))
    private val dir = host.activity.filesDir

    private fun call(method: String, args: Map<String, Any?>) =
        host.dart.send("com.appyhigh.autodetection/model", method, args)

    @Suppress("UNCHECKED_CAST")
    private fun edges(path: String) = (call("edge_detection", mapOf("path" to path)).value as Map<String, Any>)["result"] as Map<String, Double>

    @Test
    fun cropImageRewritesTheFileAsTheUprightPage() {
        val file = Pages.jpeg(File(dir, "page.jpg"))
        // These corners are Pages.corners, the drawn page itself.
        val payload = mapOf(
            "topLeftX" to 60.0, "topLeftY" to 40.0, "topRightX" to 340.0, "topRightY" to 60.0,
            "bottomRightX" to 320.0, "bottomRightY" to 260.0, "bottomLeftX" to 80.0, "bottomLeftY" to 250.0
        )
        assertEquals(true, call("crop_image", mapOf("path" to file.path, "edges" to payload)).value)
        val cropped = BitmapFactory.decodeFile(file.path)
        // 280x220 equals the span of the corners: 340 - 60 by 260 - 40.
        assertEquals(280, cropped.width)
        assertEquals(220, cropped.height)
        // Points near each corner and at the centre must all be page-white, so no background is
        // left at the edges.
        for ((x, y) in listOf(10 to 10, 270 to 10, 140 to 110, 10 to 210, 270 to 210)) {
            assertTrue("($x, $y) is the page's", Color.red(cropped.getPixel(x, y)) > 200)
        }
        // A missing file answers false rather than an error.
        assertEquals(false, call("crop_image", mapOf("path" to File(dir, "none.jpg").path, "edges" to payload)).value)
    }

    @Test
    fun uninitialisedModelsGiveTheInsetRectangleAndNoDocument() {
        // A fresh process: the classifiers have no interpreter yet.
        for (classifier in listOf(DocumentClassifier, EdgeDetectionClassifier)) {
            // Reflection reaches the private interpreter field of each classifier object and sets
            // it to null.
            classifier.javaClass.getDeclaredField("interpreter").apply { isAccessible = true }.set(classifier, null)
        }
        val file = Pages.jpeg(File(dir, "page.jpg"))
        // The inset is a tenth of each side, 40 of 400 and 30 of 300, giving corners at 40 and 360
        // across and 30 and 270 down.
        assertEquals(
            mapOf(
                "topLeftX" to 40.0, "topLeftY" to 30.0, "topRightX" to 360.0, "topRightY" to 30.0,
                "bottomRightX" to 360.0, "bottomRightY" to 270.0, "bottomLeftX" to 40.0, "bottomLeftY" to 270.0
            ), edges(file.path)
        )
        assertEquals(mapOf("result" to false), call("document_detect", mapOf("path" to file.path)).value)
    }

    @Test
    fun shippedModelsFindTheLightPageAndItsCorners() {
        // Each initialise answers through its own Reply; the 200 ms wait lets both replies arrive
        // before they are read.
        for (gpu in listOf(true, false)) {
            val documentReply = DartSide.Reply()
            DocumentClassifier.initialise(host.activity.assets, gpu, documentReply)
            val edgeReply = DartSide.Reply()
            EdgeDetectionClassifier.initialise(host.activity.assets, gpu, edgeReply)
            host.dart.waitFor(200)
            assertEquals(true, documentReply.value)
            assertEquals(true, edgeReply.value)
        }
        // classifyBitmap suspends, so the checks run inside runBlocking.
        runBlocking {
            assertEquals(true, DocumentClassifier.classifyBitmap(Pages.draw()))
            assertEquals(false, DocumentClassifier.classifyBitmap(Pages.draw(page = null)))
            val corners = EdgeDetectionClassifier.classifyBitmap(Pages.draw()).points!!
            assertEquals(4, corners.size)
            for ((x, y) in Pages.corners) {
                // Corners are matched in any order, each within 12 px on both axes.
                assertTrue("a corner near ($x, $y)", corners.any { Math.abs(it.x - x) < 12 && Math.abs(it.y - y) < 12 })
            }
        }
    }
}
