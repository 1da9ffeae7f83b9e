/*
 * Calls must go in the order init, setInputImage, runModel. init keeps the threshold and builds
 * the engine. runModel reads the bitmap's pixels, recognises them, and replaces ocrResultModels
 * with the results it keeps, so a result exactly at the threshold stays.
 */
package app.flutter.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import ocr.engine.OcrEngine

/**
 * The OCR predictor: loads the engine for modelPath and runs it on the input image, keeping the
 * results whose confidence reaches scoreThreshold. The engine takes none of init's other settings.
 */
class ImageConverter {
    var ocrResultModels: List<OCRPredictResult> = emptyList()
        private set
    lateinit var inputImage: Bitmap
        private set
    private var scoreThreshold = 0.1f
    private var engine: OcrEngine? = null

    fun init(
        context: Context,
        modelPath: String,
        labelPath: String,
        cpuThreadNum: Int,
        cpuPowerMode: String,
        inputColorFormat: String,
        inputShape: LongArray,
        inputMean: FloatArray,
        inputStd: FloatArray,
        scoreThreshold: Float
    ): Boolean {
        this.scoreThreshold = scoreThreshold
        engine = OcrEngine(modelPath)
        return true
    }

    fun setInputImage(image: Bitmap) {
        inputImage = image
    }

    fun runModel(): Boolean {
        val width = inputImage.width
        val height = inputImage.height
        val pixels = IntArray(width * height)
        // Fills the array with ARGB ints row by row, with a stride of one row's width, which is
        // the layout handed to recognise along with the width and height.
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height)
        ocrResultModels = engine!!.recognise(pixels, width, height)
            .filter { it.text.isNotEmpty() && it.confidence >= scoreThreshold }
            .map {
                // The box is read as left, top, right, bottom and spread into four corners going
                // clockwise from the top left. For example, (10, 20, 90, 40) gives (10,20),
                // (90,20), (90,40), (10,40).
                val (left, top, right, bottom) = it.box.toList()
                OCRPredictResult(
                    it.text,
                    listOf(Point(left, top), Point(right, top), Point(right, bottom), Point(left, bottom)),
                    it.confidence
                )
            }
        return true
    }
}
