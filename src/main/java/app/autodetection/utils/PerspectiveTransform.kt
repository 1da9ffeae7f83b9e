package app.autodetection.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.autodetection.model.DocumentEdges
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.imgproc.Imgproc

/**
 * Warps the area bounded by four document corners into an upright rectangular bitmap.
 */
class PerspectiveTransform {

//Function to get the maximum of four sides only allows for double value.
    private fun max(a: Double, b: Double, c: Double, d: Double): Double {
        return maxOf(a, maxOf(b, maxOf(c, d)));
    }

    // Function to get the minimum of four sides only allows for double value.
    private fun min(a: Double, b: Double, c: Double, d: Double): Double {
        return minOf(a, minOf(b, minOf(c, d)));
    }

    /**
     * Runs on Dispatchers.Default because decoding and warping are CPU-bound. Corners are expected
     * in the image's pixel coordinates.
     */
    suspend fun process(path: String, mEdges: DocumentEdges): Bitmap
    {
        return withContext(Dispatchers.Default) {

            // decodeFile returns null for a missing or unreadable file, and the width access below
            // then throws.
            val bmp = BitmapFactory.decodeFile(File(path).absolutePath)
            /*LIVE CORNER POSITIONS*/
            //get the corner positions by their label
            //corner 1 top left
            val corner1x = mEdges.topLeft().x
            val corner1y = mEdges.topLeft().y
            //corner 2 Top Right
            val corner2x = mEdges.topRight().x
            val corner2y = mEdges.topRight().y
            //corner 3 Bottom Right
            val corner3x = mEdges.bottomRight().x
            val corner3y = mEdges.bottomRight().y
            //corner 4 Bottom left
            val corner4x = mEdges.bottomLeft().x
            val corner4y = mEdges.bottomLeft().y

            //get the highest and lowest values for x and y out of the four corners
            val maxY = max(corner1y, corner2y, corner3y, corner4y)
            val minY = min(corner1y, corner2y, corner3y, corner4y)
            val maxX = max(corner1x, corner2x, corner3x, corner4x)
            val minX = min(corner1x, corner2x, corner3x, corner4x)

            val matInput = Mat(bmp.width,bmp.height,CvType.CV_8UC4)
            Utils.bitmapToMat(bmp,matInput)

            // Mat takes rows before columns, so the height comes first. toInt truncates, and
            // corners sharing one x or one y give a zero-sized side.
            val output = Mat(
                (maxY - minY).toInt(),
                (maxX - minX).toInt(),
                matInput.type()
            )

            // Destination corners go clockwise from top left, in the same order as the source
            // points, so each detected corner lands on its own output corner.
            val destPoint = Point(0.0, 0.0)
            val destPoint1 = Point((output.width() - 1).toDouble(), 0.0)
            val destPoint2 =
                Point((output.width() - 1).toDouble(), (output.height() - 1).toDouble())
            val destPoint3 = Point(0.0, (output.height() - 1).toDouble())

            val sourcePoint = Point(corner1x, corner1y)
            val sourcePoint1 = Point(corner2x, corner2y)
            val sourcePoint2 = Point(corner3x, corner3y)
            val sourcePoint3 = Point(corner4x, corner4y)

            //convert to mat of points
            val source: Mat = MatOfPoint2f(
                sourcePoint,
                sourcePoint1,
                sourcePoint2,
                sourcePoint3
            )
            val destination: Mat = MatOfPoint2f(destPoint, destPoint1, destPoint2, destPoint3)

            /*IMAGE TRANSFORMATION*/
            //obtain the perspective matrix that moves the detected document corners onto the output/destination image
            val perspectiveTransform: Mat = Imgproc.getPerspectiveTransform(source, destination)

            //warp the original image onto the destination points
            Imgproc.warpPerspective(
                matInput,
                output,
                perspectiveTransform,
                output.size()
            )

            // ARGB_8888 matches the four-channel Mat that matToBitmap copies from.
            val result = Bitmap.createBitmap(
                    output.cols(), output.rows(),
                    Bitmap.Config.ARGB_8888
                )

            Utils.matToBitmap(output,result)
            listOf(matInput, output, source, destination, perspectiveTransform).forEach { it.release() }
            bmp.recycle()
            result
        }
    }


}
