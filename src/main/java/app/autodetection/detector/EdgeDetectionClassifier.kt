/*
 * Runs a TensorFlow Lite model that turns a 256 by 256 RGB image into a 256 by 256 grey map and
 * hands that map to DocumentDetector.detect for the final result. classifyBitmap scales the source
 * down. preprocess packs the scaled copy into floats and then recycles it. classify runs the model
 * and rebuilds a grey bitmap at the source's original size. initialise works like
 * DocumentClassifier's with its own asset, and must report true before classify is used.
 */
package app.autodetection.detector

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import app.autodetection.model.DetectionResult
import app.autodetection.utils.DocumentDetector
import io.flutter.plugin.common.MethodChannel
import org.tensorflow.lite.Interpreter
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EdgeDetectionClassifier {
    private lateinit var interpreter: Interpreter

    fun setInterpreter(
            interpreter: Interpreter
    ) {
        this.interpreter = interpreter
    }

    /**
     * Expects a 256 by 256 bitmap, because the pixel array and setPixels below assume that size;
     * width and height give the size the grey map is scaled back to.
     */
    fun classify(inputBitmap: Bitmap, width: Int, height: Int): DetectionResult {
        val input: ByteBuffer = preprocess(inputBitmap)

        val outputBufferSize = 256 * 256 * 4 // one float per pixel
        val outputBuffer = ByteBuffer.allocateDirect(outputBufferSize).order(ByteOrder.nativeOrder())
        outputBuffer.rewind()

        interpreter.run(input, outputBuffer)

        outputBuffer.flip()

        val outBitmap = Bitmap.createBitmap(inputBitmap.width, inputBitmap.height, Bitmap.Config.ARGB_8888)

        val pixels = IntArray(inputBitmap.width * inputBitmap.height)

        for(i in 0 until (256 * 256)){
            // Each float is scaled to a 0..255 grey level and truncated, so 0.5 becomes 127 and
            // 1.0 becomes 255.
            val g = (outputBuffer.float * 255).toInt()

            pixels[i] = Color.argb(255, g, g, g)
        }

        // Stride 256 lays the 65,536 values out as 256 rows of 256 pixels.
        outBitmap.setPixels(pixels, 0, 256, 0, 0, 256, 256)

        val scaledBitmap = Bitmap.createScaledBitmap(outBitmap, width, height, true)


        // The grey map is first stretched back to the source's size, so detect receives a map
        // matching the width and height passed with it.
        return DocumentDetector.instance.detect(scaledBitmap, 53, 55, width, height)
    }

    suspend fun classifyBitmap(bitmap: Bitmap): DetectionResult {
        return withContext(Dispatchers.Default) {
            val scaledSrc = Bitmap.createScaledBitmap(bitmap, 256, 256, true)

            classify(scaledSrc, bitmap.width, bitmap.height)
        }
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Model loading throws synchronously from here. Interpreter construction failures are reported through
     * result later.
     */
    fun initialise(assets: AssetManager,
                   useGPU: Boolean,
                   result: MethodChannel.Result){

        val modelBuffer = TfliteHelper
            .loadModel(assets, "edge.dat", "data2.dat")

        CoroutineScope(Dispatchers.Main).launch {
            try {

                setInterpreter(
                    TfliteHelper.createInterpreter(
                        modelBuffer, useGPU
                    )
                )

                result.success(true)

            }catch (e: Exception){

                e.printStackTrace()

                // fall back to a CPU interpreter with four threads
                val options = Interpreter.Options()

                try {
                    options.setNumThreads(4)

                    setInterpreter(
                        Interpreter(
                            modelBuffer,
                            options
                        )
                    )

                    result.success(true)

                }catch (e: Exception){

                    e.printStackTrace()
                    Log.d("DOCUMENT", "InterpreterDoc couln't start")

                    // Both attempts failed, so the Flutter side gets false and this call sets no
                    // interpreter.
                    result.success(false)

                }
            }
        }
    }

    private fun preprocess(bitmap: Bitmap): ByteBuffer {
        // Three floats per pixel at four bytes each: 3 × 256 × 256 × 4 = 786,432 bytes,
        // zero-filled by allocateDirect.
        val localBuffer = ByteBuffer.allocateDirect(3 * 256 * 256 * 4)
        localBuffer.order(ByteOrder.nativeOrder())

        localBuffer.rewind()

        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        var pixel = 0
        for (i in 0 until 256) {
            for (j in 0 until 256) {
                // Stops reading when the bitmap has fewer than 65,536 pixels. The break only ends
                // the current row, so later rows also break at once and their floats stay zero.
                if (pixel >= pixels.size) {
                    break
                }

                val pixelValue = pixels[pixel++]

                // Channels go in R, G, B order scaled to 0..1, and alpha is dropped; for
                // 0xFF8040C0 that gives 128/255 ≈ 0.502, 64/255 ≈ 0.251 and 192/255 ≈ 0.753.
                localBuffer.putFloat((pixelValue shr 16 and 0xFF) / 255.0f)
                localBuffer.putFloat((pixelValue shr 8 and 0xFF) / 255.0f)
                localBuffer.putFloat((pixelValue and 0xFF) / 255.0f)
            }
        }

        // The bitmap passed in is recycled here, so callers must not read its pixels or draw it
        // afterwards.
        bitmap.recycle()

        return localBuffer
    }
}
