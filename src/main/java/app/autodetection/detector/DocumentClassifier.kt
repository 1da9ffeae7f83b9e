/*
 * Keeps one TensorFlow Lite interpreter for a model with a single float output and turns a bitmap
 * into a yes/no answer. initialise decrypts the model on the calling thread, then builds the
 * interpreter in a main-thread coroutine and reports the outcome through the Flutter result. It
 * tries the GPU path first and a four-thread CPU interpreter second. classify needs that outcome
 * to be true.
 */
package app.autodetection.detector

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Log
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
import kotlin.math.exp

object DocumentClassifier {
    /**
     * Has no value until setInterpreter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interpreter: Interpreter

    fun setInterpreter(
        interpreter: Interpreter
    ) {
        this.interpreter = interpreter
    }

    fun classify(input: ByteBuffer): Boolean {
        // Four direct bytes hold exactly one native-order float, the model's raw score, which run
        // writes in place.
        val outputBuffer: ByteBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
        outputBuffer.rewind()

        interpreter.run(input, outputBuffer)

        outputBuffer.flip()

        val pred = outputBuffer.float

        return isPositive(pred)
    }


    suspend fun classifyBitmap(bitmap: Bitmap): Boolean {
        return withContext(Dispatchers.Default) {
            // The model takes a 256 by 256 image; scaling and inference both run on
            // Dispatchers.Default.
            val scaledSrc = Bitmap.createScaledBitmap(bitmap, 256, 256, true)

            val input: ByteBuffer = DocumentDetector.instance.toFloatBuffer(scaledSrc)

            classify(input)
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
     * Key and model decryption run synchronously on the calling thread and throw from here.
     * Failures while building the Interpreter arrive through result instead, after this call has already
     * returned.
     */
    fun initialise(assets: AssetManager,
                   useGPU: Boolean,
                   result: MethodChannel.Result){

        val modelBuffer = TfliteHelper
            .loadModel(assets, "document.dat", "data2.dat")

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

                // Reuses the already decrypted modelBuffer, so the fallback needs no second load.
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

                    // Nothing is set on this path; after a first initialise that ends here, any
                    // classify call throws.
                    result.success(false)

                }
            }
        }
    }

    fun sigmoid(value: Float): Float {
        // Maps the raw score into 0..1: 0 gives 0.5, 2 about 0.88 and -2 about 0.12.
        return 1 / (1 + exp(-value))
    }

    fun isPositive(value: Float): Boolean {
        // True when the sigmoid is at most 0.5, which is the same as a raw score of zero or below:
        // -2 gives true, 2 gives false.
        return sigmoid(value) <= 0.5
    }
}
