/*
 * Supplies the model-setup and bitmap steps that the classifiers use. loadModel decrypts a model
 * asset into a direct buffer. createInterpreter builds an interpreter from that buffer with either
 * a GPU delegate or seven CPU threads. resizeAndRotate turns a bitmap by a given angle and
 * stretches it to a target size. The classifiers call loadModel first and pass its buffer to
 * createInterpreter.
 */
package app.autodetection.detector

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import org.tensorflow.lite.Interpreter
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tensorflow.lite.gpu.GpuDelegate

object TfliteHelper {

    suspend fun createInterpreter(model: ByteBuffer, useGPU: Boolean): Interpreter {
        // Construction runs on Dispatchers.Default. With useGPU a GpuDelegate is attached;
        // otherwise options.setNumThreads(7) is applied instead.
        return withContext(Dispatchers.Default) {
            val options = Interpreter.Options()
            var delegate: GpuDelegate? = null

            if (useGPU) {
                delegate = GpuDelegate()
                options.addDelegate(delegate)
            } else {
                options.setNumThreads(7)
            }

            try {
                Interpreter(model, options)
            } catch (e: Exception) {
                // The caller falls back to the CPU: the delegate that failed is closed first.
                delegate?.close()
                throw e
            }
        }
    }

    // The model asset is AES-encrypted; the key is read from a second asset.
    @Throws(
        IOException::class,
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    fun loadModel(assets: AssetManager, modelName: String, keyName: String): ByteBuffer {
        val AES = "AES"

        val keyInput = assets.open(keyName)
        // The whole key asset becomes the AES key, so its length must be a valid AES key size (16,
        // 24 or 32 bytes) or init throws InvalidKeyException.
        val keyValue = ByteArray(keyInput.available())
        keyInput.read(keyValue)
        keyInput.close()
        val key = SecretKeySpec(keyValue, AES)

        val aes: Cipher = Cipher.getInstance(AES)

        val input = assets.open(modelName)
        val buffer = ByteArray(input.available())
        input.read(buffer)
        input.close()

        aes.init(Cipher.DECRYPT_MODE, key)
        // doFinal decrypts the whole model at once; a wrong key or damaged asset surfaces here as
        // one of the declared exceptions.
        val decrypted = aes.doFinal(buffer)

        // The interpreter requires a direct buffer; the classifiers reuse this one for both the
        // first and the fallback interpreter.
        val modelBuffer = ByteBuffer.allocateDirect(decrypted.size).order(ByteOrder.nativeOrder())
        modelBuffer.put(decrypted)

        return modelBuffer
    }

    fun resizeAndRotate(insetBitmap: Bitmap?, width: Int, height: Int, rotation: Int): Bitmap? {
        // A null bitmap passes straight through as null.
        if(insetBitmap == null) return null

        val matrix = Matrix().apply {
            postRotate(rotation.toFloat())
        }

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // The rotated copy takes the rotated bounds, so a 640 by 480 bitmap with rotation 90 comes
        // out 480 by 640 before stretching.
        val rotated = Bitmap.createBitmap(
            insetBitmap,
            0,
            0,
            insetBitmap.width,
            insetBitmap.height,
            matrix,
            true
        )

        // The input is recycled, so callers must not reuse the bitmap they passed in.
        insetBitmap.recycle()

        val canvas = Canvas(result)

        val from = Rect(0, 0, rotated.width, rotated.height)

        val to = Rect(0, 0, width, height)

        // Stretches the whole rotated image into width by height without keeping its aspect ratio.
        canvas.drawBitmap(rotated, from, to, null)
        rotated.recycle()

        return result
    }
}
