package app.autodetection.model

import org.opencv.core.Point

/**
 * The four corners of a document, in pixels of an image of width x height (0 when not known).
 */
class DocumentEdges(
    private val topLeft: Point,
    private val topRight: Point,
    private val bottomRight: Point,
    private val bottomLeft: Point,
    val width: Int = 0,
    val height: Int = 0
) {
    fun topLeft(): Point = topLeft

    fun topRight(): Point = topRight

    fun bottomRight(): Point = bottomRight

    fun bottomLeft(): Point = bottomLeft
}

/**
 * Orders the points of a document's contour into its corners: the top left has the smallest x + y,
 * the bottom right the largest, the top right the largest x - y and the bottom left the smallest.
 */
fun toDocumentEdges(contour: List<Point>, width: Int, height: Int): DocumentEdges {
    // The square (0,0), (10,0), (10,10), (0,10) gives top left (0,0), top right (10,0), bottom
    // right (10,10) and bottom left (0,10). An empty contour makes each !! throw
    // NullPointerException.
    return DocumentEdges(
        contour.minByOrNull { it.x + it.y }!!,
        contour.maxByOrNull { it.x - it.y }!!,
        contour.maxByOrNull { it.x + it.y }!!,
        contour.minByOrNull { it.x - it.y }!!,
        width,
        height
    )
}
