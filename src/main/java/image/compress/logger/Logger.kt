/*
 * Each log line is tagged with the owner's simple class name.
 */
package image.compress.logger

import android.util.Log
import image.compress.DebugConfig

fun log(owner: Any, text: String) {
    if (DebugConfig.showLog()) Log.i("ImageCompress", owner.javaClass.simpleName + ": " + text)
}
