/*
 * Flattens a DocumentEdges into a map of doubles, an x and a y per corner, leaving width and
 * height out. The keys have to match what the Dart side reads.
 */
package app.autodetection.model

/**
 * The corners as the Dart side receives them, under the eight keys that crop_image reads back.
 */
object EdgeCropper {
    fun toPayload(edges: DocumentEdges): Map<String, Double> = mapOf(
        "topLeftX" to edges.topLeft().x,
        "topLeftY" to edges.topLeft().y,
        "topRightX" to edges.topRight().x,
        "topRightY" to edges.topRight().y,
        "bottomRightX" to edges.bottomRight().x,
        "bottomRightY" to edges.bottomRight().y,
        "bottomLeftX" to edges.bottomLeft().x,
        "bottomLeftY" to edges.bottomLeft().y
    )
}
