/*
 * Carries one frame's data untyped. A reader checks dataType before getData, whose cast is
 * unchecked, and calls close to run the release action.
 */
package app.autodetection.camera

import android.util.Size

/**
 * One preview frame: its data (a byte array in format, or an Image), handed back by close().
 */
class Frame(val size: Size, private val data: Any, val format: Int, private val release: () -> Unit = {}) {
    val dataType: Class<*> = data.javaClass

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(): T = data as T

    fun close() = release()
}
