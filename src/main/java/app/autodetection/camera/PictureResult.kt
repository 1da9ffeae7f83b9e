/*
 * Each save starts its own thread. If writeBytes throws, the exception ends that thread and the
 * callback is never posted.
 */
package app.autodetection.camera

import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * A picture as the camera delivered it (JPEG bytes).
 */
class PictureResult(val data: ByteArray) {
    /**
     * Writes the picture to file in the background, then calls back on the main thread.
     */
    fun save(file: File, callback: (File) -> Unit) {
        Thread {
            file.writeBytes(data)
            Handler(Looper.getMainLooper()).post { callback(file) }
        }.start()
    }
}
