/*
 * A process-wide filter: messages below the level set (1 by default) are dropped, and the rest go
 * to Log under the tag Camera.
 */
package app.autodetection.camera

import android.util.Log

/**
 * The camera's log, at or above level (0 verbose, 1 info, 2 warning, 3 error).
 */
object CameraLogger {
    private var level = 1

    fun setLogLevel(level: Int) {
        this.level = level
    }

    fun log(level: Int, message: String) {
        if (level >= this.level) Log.println(Log.VERBOSE + level * 2, "Camera", message)
    }
}
