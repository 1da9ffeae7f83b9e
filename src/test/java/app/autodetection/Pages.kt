/*
 * draw paints a dark frame and, unless page is null, fills the polygon through the given corners
 * in light grey. jpeg writes a bitmap to a file at quality 95 and returns the file.
 */
package app.autodetection

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import java.io.File

/** Test images: a light page, given by its corners, on a dark background. */
object Pages {
    /**
     * The corners run top left, top right, bottom right, bottom left in the default 400x300 frame;
     * tests compare detections with these.
     */
    val corners = listOf(60f to 40f, 340f to 60f, 320f to 260f, 80f to 250f)

    fun draw(width: Int = 400, height: Int = 300, page: List<Pair<Float, Float>>? = corners): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(30, 30, 30))
        if (page != null) {
            val path = Path()
            path.moveTo(page[0].first, page[0].second)
            page.drop(1).forEach { path.lineTo(it.first, it.second) }
            path.close()
            canvas.drawPath(path, Paint().apply { color = Color.rgb(240, 240, 240) })
        }
        return bitmap
    }

    fun jpeg(file: File, bitmap: Bitmap = draw()): File {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }
}
