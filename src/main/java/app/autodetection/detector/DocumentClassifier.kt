package app.autodetection.detector

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Log
import app.autodetection.utils.DocumentDetector
import h.b.e.a.j_2
import p.f.a.c_2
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
     * classify reads this lateinit field, so setInterpreter must have run first, or
     * UninitializedPropertyAccessException is thrown. initialise sets it asynchronously.
     */
    private lateinit var interpreter: c_2

    fun setInterpreter(
        interpreter: c_2
    ) {
        this.interpreter = interpreter
    }

    fun classify(input: ByteBuffer): Boolean {
        // Four bytes hold exactly one native-order float, the single score read below.
        val outputBuffer: ByteBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
        outputBuffer.rewind()

        interpreter.d(input, outputBuffer)

        outputBuffer.flip()

        val pred = outputBuffer.float

        return isPositive(pred)
    }


    suspend fun classifyBitmap(bitmap: Bitmap): Boolean {
        // Scaling runs on Dispatchers.Default, so callers may suspend here from the main thread.
        return withContext(Dispatchers.Default) {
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
     * Failures while building c_2 arrive through result instead, after this call has already
     * returned.
     */
    fun initialise(assets: AssetManager,
                   useGPU: Boolean,
                   result: j_2.d_2){

        val modelBuffer = TfliteHelper
            .loadModel(assets, "document.dat", "data2.dat")

        CoroutineScope(Dispatchers.Main).launch {
            try {
                setInterpreter(
                    TfliteHelper.createInterpreter(
                    modelBuffer, useGPU
                )
                )

                result.a(true)

            }catch (e: Exception){

                e.printStackTrace()

                // fall back to a CPU interpreter with four threads
                val options = c_2.a()

                try {
                    options.b(4)

                    setInterpreter(
                        c_2(
                            modelBuffer,
                            options
                        )
                    )

                    result.a(true)

                }catch (e: Exception){

                    e.printStackTrace()
                    Log.d("DOCUMENT", "InterpreterDoc couln't start")

                    result.a(false)

                }
            }
        }
    }

    fun sigmoid(value: Float): Float {
        return 1 / (1 + exp(-value))
    }

    fun isPositive(value: Float): Boolean {
        // A score of 0 gives sigmoid 0.5 and counts as positive. A score of 2 gives about 0.88 and
        // does not.
        return sigmoid(value) <= 0.5
    }
}
