/*
 * Runs the document classifier and then the edge classifier, one after the other, on the same
 * bitmap. Each run is timed in wall-clock milliseconds, and the answers are kept together with the
 * bitmap's size. toMap later needs that size to turn the edge points into document edges before it
 * builds the crop payload.
 */
package app.autodetection.utils

import android.graphics.Bitmap
import app.autodetection.detector.DocumentClassifier
import app.autodetection.detector.EdgeDetectionClassifier
import app.autodetection.model.DetectionResult
import app.autodetection.model.EdgeCropper
import app.autodetection.model.toDocumentEdges

/**
 * Runs both models once on a bitmap and times each.
 */
class InferenceTimer {
    class Result(
        val isDocument: Boolean,
        val documentMillis: Long,
        val edges: DetectionResult,
        val edgeMillis: Long,
        val width: Int,
        val height: Int
    )

    suspend fun runInference(bitmap: Bitmap): Result {
        val start = System.currentTimeMillis()
        val isDocument = DocumentClassifier.classifyBitmap(bitmap)
        /**
         * One timestamp taken between the two runs splits the time: documentMillis is middle minus
         * start, and edgeMillis is end minus middle.
         */
        val middle = System.currentTimeMillis()
        val edges = EdgeDetectionClassifier.classifyBitmap(bitmap)
        val end = System.currentTimeMillis()
        return Result(isDocument, middle - start, edges, end - middle, bitmap.width, bitmap.height)
    }
}

/**
 * Both results and their times; edges holds the corners under the crop keys, or null.
 */
fun InferenceTimer.Result.toMap(): Map<String, Any?> = mapOf(
    "document" to isDocument,
    "documentTime" to documentMillis,
    "edges" to edges.points?.let { EdgeCropper.toPayload(toDocumentEdges(it, width, height)) },
    "edgeTime" to edgeMillis
)
