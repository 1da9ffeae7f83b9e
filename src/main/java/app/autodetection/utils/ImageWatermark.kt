/*
 * Composes a new image on a background thread. The decoded source picture is scaled to fit inside
 * a margin and centered on a white canvas of the requested size. An optional caption then goes
 * near the bottom-right corner, and an optional watermark, either a picture or styled text, is
 * laid on top. Every step draws through one Canvas wrapping the returned bitmap, so later layers
 * cover earlier ones in call order.
 */
package app.autodetection.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import app.autodetection.model.TextAlign
import app.autodetection.model.Watermark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageWatermark {

    suspend fun addWatermark(
        sourcePath: String,
        padding: Double,
        canvasWidth: Int,
        canvasHeight: Int,
        bottomText: String?,
        watermark: Watermark?,
    ): Bitmap =
        withContext(Dispatchers.Default) {

            Log.d("Watermar", "Adding Watermark")
            val bitmap = BitmapFactory.decodeFile(sourcePath)


            val canvasBitmap = Bitmap.createBitmap(
                canvasWidth,
                canvasHeight, Bitmap.Config.ARGB_8888
            )

            val canvas = createWhiteCanvas(canvasBitmap, canvasWidth, canvasHeight)

            drawBitmapWithMargin(canvas, bitmap, padding)

            if (bottomText != null)
                drawBottomWatermark(canvas, bottomText)

            if (watermark != null) {
                drawWatermark(canvas, watermark)
            }

            canvasBitmap
        }


    /**
     * Offsets use integer division, so an odd leftover pixel falls to the right or bottom. A
     * bitmap larger than the canvas gets negative offsets and is cropped on both sides.
     */
    private fun drawCentered(canvas: Canvas, bitmap: Bitmap) {
        canvas.drawBitmap(
            bitmap,
            ((canvas.width - bitmap.width) / 2).toFloat(),
            ((canvas.height - bitmap.height) / 2).toFloat(),
            null
        )
    }

    private fun drawBottomWatermark(canvas: Canvas, text: String) {
        Log.d("Watermar", "Bottom Watermark")
        val height = canvas.height
        val width = canvas.width

        val textPaint = Paint()
        textPaint.typeface = Typeface.SANS_SERIF
        // Assigning flags replaces all other paint flags instead of adding underline to them.
        textPaint.flags = Paint.UNDERLINE_TEXT_FLAG
        textPaint.color = Color.BLACK
        textPaint.textSize = 40f

        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // For a 1000x1000 canvas and 200x30 text bounds, x is 760, which is 40 px plus the text
        // width in from the right, and the baseline lands at 980 after adding 10.
        val y = height - rect.height()
        val x = width - rect.width() - 40

        canvas.drawText(text, x.toFloat(), y.toFloat() + 10, textPaint)


    }

    private fun drawWatermark(canvas: Canvas, watermark: Watermark) {
        if (watermark.imagePath != null) {
            drawImageWatermark(canvas, watermark)
        } else {
            drawTextWatermark(canvas, watermark)
        }
    }

    /**
     * Size and position are fractions of the canvas. On a 1000 px wide canvas, widthRatio 0.2 and
     * x 0.75 give a 200 px wide image whose left edge is at 750, and alpha 0.5 becomes 127.
     */
    private fun drawImageWatermark(canvas: Canvas, watermark: Watermark) {
        val bitmap = BitmapFactory.decodeFile(watermark.imagePath!!)

        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (canvas.width * watermark.widthRatio).toInt(),
            (canvas.height * watermark.heightRatio).toInt(), true
        )

        val paint = Paint()

        paint.alpha = (watermark.alpha * 255).toInt()

        canvas.drawBitmap(
            scaledBitmap,
            (canvas.width * watermark.x).toFloat(),
            (canvas.height * watermark.y).toFloat(),
            paint
        )
    }


    private fun drawBitmapWithMargin(
        canvas: Canvas, bitmap: Bitmap, margin: Double,
    ) {
        val iw = canvas.width.toDouble()
        val ih = canvas.height.toDouble()
        val idx: Double = ih / iw

        val bh = bitmap.height.toDouble()
        val bw = bitmap.width.toDouble()
        val bdx = bh / bw
        val w: Int
        val h: Int

        // Compares height-to-width ratios; when the picture is relatively taller, it fills the
        // canvas height less the margin. The factor subtracts four margins from the width: a
        // 1000x2000 canvas, a 500x1500 picture and margin 50 give 0.8, so about 533x1600.
        if (bdx > idx) {
            val ratio = (iw - 2 * (margin + margin)) / iw
            val ptm = (iw / (bdx / idx))

            w = (ptm * ratio).toInt()
            h = (ih * ratio).toInt()
        } else {
            // Otherwise the width is fixed: a 1000x2000 canvas, a 1000x1000 picture and margin 100
            // give 0.9, so the width is 900 and the height is 2000 / 2 * 0.9 = 900.
            val ratio = (ih - (2 * margin)) / ih
            val ptm = iw * ratio
            val rat = idx / bdx
            w = ptm.toInt()
            h = (ih / rat * ratio).toInt()
        }


        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)

        drawCentered(canvas, scaledBitmap)

    }

    private fun drawTextWatermark(canvas: Canvas, watermark: Watermark) {
        val paint = Paint()


        val style = watermark.textStyle

        // Without a style nothing is drawn, as the style holds the text.
        if (style != null) {
            if (style.isBold) paint.typeface = Typeface.DEFAULT_BOLD
            if (style.isUnderline) paint.flags = Paint.UNDERLINE_TEXT_FLAG
            if (style.isItalic) paint.textSkewX = -0.25f

            // The alignment decides whether x marks the left end, middle or right end of the text;
            // JUSTIFY is drawn centered.
            paint.textAlign = when (style.align) {
                TextAlign.LEFT, TextAlign.START -> Paint.Align.LEFT
                TextAlign.RIGHT, TextAlign.END -> Paint.Align.RIGHT
                TextAlign.CENTER, TextAlign.JUSTIFY -> Paint.Align.CENTER
            }

            paint.color = Color.BLACK
            paint.textSize = style.textSize.toFloat()

            // Alpha is set after the color because assigning Color.BLACK resets it to opaque.
            paint.alpha = (watermark.alpha * 255).toInt()

            canvas.drawText(
                style.text,
                (canvas.width * watermark.x).toFloat(),
                (canvas.height * watermark.y).toFloat(),
                paint
            )


        }


    }

    /**
     * A new ARGB_8888 bitmap starts transparent, so it is filled white here to give the picture an
     * opaque background.
     */
    private fun createWhiteCanvas(bitmap: Bitmap, width: Int, height: Int): Canvas {
        val canvas = Canvas(bitmap)

        val whiteCanvasPaint = Paint()
        whiteCanvasPaint.color = Color.WHITE
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), whiteCanvasPaint)

        return canvas
    }

}
