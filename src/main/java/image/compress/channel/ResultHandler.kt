/*
 * Subclasses may call reply from any thread; the lock makes sure only the first call delivers.
 */
package image.compress.channel

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Replies once, on the main thread; later replies are dropped. Work runs on one shared pool.
 */
open class ResultHandler(private var result: MethodChannel.Result?) {
    private var replied = false

    fun reply(any: Any?) {
        val target = synchronized(this) {
            if (replied) return
            replied = true
            // Hands out the stored result and nulls the field, so the instance stops holding the
            // channel reply.
            result.also { result = null }
        }
        Handler(Looper.getMainLooper()).post { target?.success(any) }
    }

    companion object {
        /**
         * Four fixed threads, shared by every handler in the process.
         */
        private val pool = Executors.newFixedThreadPool(4)

        fun threadPool(): ExecutorService = pool
    }
}
