/*
 * Nothing is cached: every log call asks Log.isLoggable afresh.
 */
package image.compress

import android.util.Log

/**
 * Whether the compressor logs: on when the "ImageCompress" tag is loggable at debug level.
 */
object DebugConfig {
    fun showLog(): Boolean = Log.isLoggable("ImageCompress", Log.DEBUG)
}
