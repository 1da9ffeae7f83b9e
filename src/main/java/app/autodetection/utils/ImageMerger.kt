/*
 * Builds one card image from two picture files stacked vertically on a white background.
 * mergeImages decodes the first two paths and fills a new bitmap of the requested size with white.
 * It then draws both pictures scaled to the card's height and centred across its width. The work
 * runs on the Default dispatcher, so callers may invoke it from the main thread.
 */
package app.autodetection.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageMerger {

    suspend fun mergeImages(
        thumbs: List<String>,
        horizontal: Boolean,
        cardWidth: Int,
        cardHeight: Int
    ): Bitmap {
        return withContext(Dispatchers.Default) {
            Log.d("ImageMerger", "Merging images")
            // Only the first two entries are read; the list needs at least two, and any later
            // files are ignored.
            val bitmap1 = BitmapFactory.decodeFile(thumbs[0])
            val bitmap2 = BitmapFactory.decodeFile(thumbs[1])

            // ARGB_8888 takes four bytes per pixel, so a 1000 x 1400 card holds about 5.6 MB.
            val mergedBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888)
            val canvas = createWhiteCanvas(mergedBitmap, cardWidth, cardHeight)

            drawScaledBitmaps(canvas, bitmap1, bitmap2)

            mergedBitmap
        }
    }

    private fun createWhiteCanvas(bitmap: Bitmap, width: Int, height: Int): Canvas {
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = Color.WHITE
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return canvas
    }

    private fun drawScaledBitmaps(canvas: Canvas, bitmap1: Bitmap, bitmap2: Bitmap) {
        // Each picture becomes 45% of the card height and keeps its own aspect ratio. On a card
        // 1000 tall each is 450 tall: the first spans y 30 to 480 and the second y 520 to 970,
        // leaving a 40 pixel gap.
        val scaleFactor = 0.45
        val scaledHeight1 = canvas.height * scaleFactor
        val scaledWidth1 = ((bitmap1.width.toDouble() / bitmap1.height) * scaledHeight1).toInt()
        val scaledBitmap1 = Bitmap.createScaledBitmap(bitmap1, scaledWidth1, scaledHeight1.toInt(), true)

        val scaledHeight2 = canvas.height * scaleFactor
        val scaledWidth2 = ((bitmap2.width.toDouble() / bitmap2.height) * scaledHeight2).toInt()
        val scaledBitmap2 = Bitmap.createScaledBitmap(bitmap2, scaledWidth2, scaledHeight2.toInt(), true)

        // Integer division centres the picture: an 800 x 600 picture scales to 600 wide, so on a
        // 700 wide card x is 50. A picture wider than the card gets a negative x and is cut off on
        // both sides.
        val x1 = (canvas.width - scaledBitmap1.width) / 2
        val y1 = (canvas.height * 0.03).toFloat()
        canvas.drawBitmap(scaledBitmap1, x1.toFloat(), y1, null)

        val x2 = (canvas.width - scaledBitmap2.width) / 2
        val y2 = (canvas.height * 0.52).toFloat()
        canvas.drawBitmap(scaledBitmap2, x2.toFloat(), y2, null)
    }
}
