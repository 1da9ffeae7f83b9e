/*
 * Turns one hit into a channel map: each corner becomes an [x, y] list, and the confidence is
 * widened to Double.
 */
package app.flutter.ocr

import android.graphics.Point

/**
 * One recognised text: its words, the corners of its box (clockwise from the top left) and its
 * confidence in 0..1.
 */
class OCRPredictResult(val label: String, val points: List<Point>, val confidence: Float) {
    fun toMap(): Map<String, Any> = mapOf(
        "text" to label,
        "points" to points.map { listOf(it.x, it.y) },
        "confidence" to confidence.toDouble()
    )
}
