/*
 * toFloatBuffer packs a bitmap into model input, detect reads a model's mask back into corners, a
 * polygon and a status, and toJpegBytes encodes a camera image. isTriangleValid compares the
 * polygons of three detections by their pairwise overlap. The class keeps no state, and the
 * companion holds one shared instance.
 */
package app.autodetection.utils

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import app.autodetection.model.DetectionResult
import app.autodetection.status.AutoDetectionStatus
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.Polygon
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.imgproc.Imgproc

/**
 * Turns frames into classifier input and a segmentation mask into the document's corners.
 */
class DocumentDetector {

    /**
     * Three floats per pixel, R, G and B in 0..1, row by row, in native order: the layout that
     * EdgeDetectionClassifier.preprocess gives the models.
     */
    fun toFloatBuffer(bitmap: Bitmap): ByteBuffer {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // 4 bytes per float and 3 floats per pixel, so a 256x256 bitmap takes 786432 bytes. Alpha
        // is dropped.
        val buffer = ByteBuffer.allocateDirect(pixels.size * 3 * 4).order(ByteOrder.nativeOrder())
        for (pixel in pixels) {
            // The pixel 0xFF8040C0 becomes about 0.502, 0.251 and 0.753.
            buffer.putFloat((pixel shr 16 and 0xFF) / 255.0f)
            buffer.putFloat((pixel shr 8 and 0xFF) / 255.0f)
            buffer.putFloat((pixel and 0xFF) / 255.0f)
        }
        // putFloat has moved the position to the end; rewind sets it back to 0 so a reader starts
        // at the first float.
        buffer.rewind()
        return buffer
    }

    /**
     * Finds the document in a mask that is light where the document is: the corners of its largest
     * light region, scaled to width x height, and its polygon. The document is close enough when its
     * bounds span minWidthPercent of the width and minHeightPercent of the height.
     */
    fun detect(mask: Bitmap, minWidthPercent: Int, minHeightPercent: Int, width: Int, height: Int): DetectionResult {
        val grey = Mat()
        val rgba = Mat()
        Utils.bitmapToMat(mask, rgba)
        Imgproc.cvtColor(rgba, grey, Imgproc.COLOR_RGBA2GRAY)
        // Pixels above 127 become 255 and the rest 0, so a soft mask gives findContours a sharp
        // edge.
        Imgproc.threshold(grey, grey, 127.0, 255.0, Imgproc.THRESH_BINARY)
        val contours = ArrayList<MatOfPoint>()
        // RETR_EXTERNAL keeps only outer boundaries, so holes inside the document are not regions
        // of their own. CHAIN_APPROX_SIMPLE keeps only the ends of straight runs.
        Imgproc.findContours(grey, contours, Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        val largest = contours.maxByOrNull { Imgproc.contourArea(it) }
        // A region under 2% of the mask is noise, not a document.
        if (largest == null || Imgproc.contourArea(largest) < mask.width * mask.height * 0.02) {
            return DetectionResult(null, null, false, AutoDetectionStatus.NO_DOCUMENT)
        }
        val curve = MatOfPoint2f(*largest.toArray())
        val approx = MatOfPoint2f()
        // The tolerance is 2% of the closed perimeter, so a 400-pixel outline may deviate by 8
        // pixels from its simplified shape.
        Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true)
        var corners = approx.toList()
        // Any other count, such as 5 points from a clipped corner, falls back to the smallest
        // rotated rectangle around the contour, so corners always has 4 points.
        if (corners.size != 4) {
            val box = arrayOfNulls<Point>(4)
            Imgproc.minAreaRect(curve).points(box)
            corners = box.map { it!! }
        }
        // Mask coordinates are scaled to the target size: a 256x256 mask at 1080x1920 gives
        // factors 4.21875 and 7.5.
        val scaleX = width / mask.width.toDouble()
        val scaleY = height / mask.height.toDouble()
        corners = corners.map { Point(it.x * scaleX, it.y * scaleY) }
        val bounds = Imgproc.boundingRect(MatOfPoint(*corners.toTypedArray()))
        // Multiplying by 100 keeps the test in integers: at width 1080 and minWidthPercent 50, the
        // bounds must be at least 540 wide.
        val isCloser = bounds.width * 100 >= width * minWidthPercent &&
            bounds.height * 100 >= height * minHeightPercent
        val status = if (isCloser) AutoDetectionStatus.DOCUMENT_FOUND else AutoDetectionStatus.MOVE_CLOSER
        return DetectionResult(corners, polygon(corners), isCloser, status)
    }

    /**
     * A YUV_420_888 camera image as JPEG bytes, through NV21.
     */
    fun toJpegBytes(image: Image, width: Int, height: Int): ByteArray {
        // Y takes width*height bytes and chroma half that, so 640x480 needs 460800 bytes.
        val nv21 = ByteArray(width * height * 3 / 2)
        val (y, u, v) = image.planes
        var pos = 0
        for (row in 0 until height) {
            for (col in 0 until width) {
                // Each byte is read at its row and pixel stride, since a plane may pad its rows or
                // interleave its samples.
                nv21[pos++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
            }
        }
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                // NV21 puts V before U in each pair, so the V plane is read first.
                nv21[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                nv21[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        val out = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, out)
        return out.toByteArray()
    }

    private fun polygon(corners: List<Point>): Polygon {
        // JTS needs a closed ring, so the first corner is repeated at the end: 4 corners give 5
        // coordinates.
        val ring = (corners + corners.first()).map { Coordinate(it.x, it.y) }
        return GeometryFactory().createPolygon(ring.toTypedArray())
    }

    companion object {
        val instance = DocumentDetector()

        /**
         * Whether three detections agree: each two overlap by at least percent of their union.
         */
        fun isTriangleValid(first: Polygon, second: Polygon, third: Polygon, percent: Int): Boolean {
            return overlap(first, second) >= percent && overlap(second, third) >= percent &&
                overlap(first, third) >= percent
        }

        private fun overlap(a: Polygon, b: Polygon): Double {
            val union = a.union(b).area
            // Intersection over union as a percent: two unit squares overlapping by half give
            // 0.5/1.5, about 33.3. An empty union gives 0 instead of dividing by zero.
            return if (union == 0.0) 0.0 else 100 * a.intersection(b).area / union
        }
    }
}
