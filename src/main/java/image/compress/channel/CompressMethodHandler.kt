/*
 * Serves Flutter method-channel calls that compress an image either into a byte array or into a
 * file, answering with the bytes, the target path or null. Each start method puts its work on
 * ResultHandler's thread pool. The worker reads positional arguments from call.arguments, looks up
 * a compressor by format code, and can add the Exif rotation to the requested rotation. On a
 * quarter turn it swaps the target width and height before calling compress. An unknown format or
 * any exception from compression is answered with null.
 */
package image.compress.channel

import android.content.Context
import image.compress.DebugConfig
import image.compress.exif.Exif
import image.compress.format.FormatRegister
import image.compress.logger.log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * One instance serves one call, and both paths answer through ResultHandler's reply.
 */
class CompressMethodHandler(private val call: MethodCall, result: MethodChannel.Result) :
    ResultHandler(result){
    fun startCompressToBytes(context: Context) {
        ResultHandler.threadPool().execute { compressToBytes(context) }
    }

    fun startCompressToFile(context: Context){
        ResultHandler.threadPool().execute { compressToFile(context) }
    }

    private fun compressToBytes(context: Context) {
        // Expected order, indexes 0 to 9: path, minWidth, minHeight, quality, rotate,
        // autoCorrectionAngle, format, keepExif, inSampleSize, numberOfRetries.
        val arguments = call.arguments as List<*>
        val path = arguments[0] as String
        val minWidth = arguments[1] as Int
        val minHeight = arguments[2] as Int
        val quality = arguments[3] as Int
        var rotate = arguments[4] as Int
        val autoCorrectionAngle = arguments[5] as Boolean
        val format = arguments[6] as Int
        val keepExif = arguments[7] as Boolean
        val inSampleSize = arguments[8] as Int
        val numberOfRetries = arguments[9] as Int

        // An unsupported code is answered with null before the source file is read.
        val compressFormat = FormatRegister.findFormat(format)
        if (compressFormat == null) {
            log(this,"No support format.")
            reply(null)
            return
        }

        var degree = 0
        if (autoCorrectionAngle) {
            val targetFile = File(path)
            // Reads the whole source file only to get its Exif rotation. A file that can't be read
            // has none, and the compression below answers null for it.
            degree = try { Exif.getRotationDegrees(targetFile.readBytes()) } catch (e: Exception) { 0 }
        }

        // A quarter turn swaps the target width and height
        val targetWidth: Int
        val targetHeight: Int
        // For example, minWidth 1920, minHeight 1080 and Exif 90 give a target of 1080 by 1920. A
        // value of 0 or 180 keeps 1920 by 1080.
        if (degree != 90 && degree != 270) {
            targetWidth = minWidth
            targetHeight = minHeight
        } else {
            targetWidth = minHeight
            targetHeight = minWidth
        }
        // A requested 90 plus Exif 90 passes 180 to compress, and the sum is not reduced modulo
        // 360 here.
        rotate += degree

        // The whole output is held in memory and replied only after compress returns.
        val os = ByteArrayOutputStream()
        try {
            compressFormat.compress(
                context,
                path,
                os,
                targetWidth,
                targetHeight,
                quality,
                rotate,
                keepExif,
                inSampleSize,
                numberOfRetries
            )
            val bytes = os.toByteArray()
            reply(bytes)
        } catch (e: Exception) {
            // The stack trace prints only when DebugConfig.showLog() is true, and the reply is
            // null either way.
            if (DebugConfig.showLog()) e.printStackTrace()
            reply(null)
        } finally {
            os.close()
        }
    }

    /**
     * Same layout as the byte variant but with targetPath at index 4, so rotate is at 5,
     * autoCorrectionAngle at 6, format at 7, keepExif at 8, inSampleSize at 9 and numberOfRetries
     * at 10.
     */
    private fun compressToFile(context: Context) {
        val arguments = call.arguments as List<*>
        val path = arguments[0] as String
        val minWidth = arguments[1] as Int
        val minHeight = arguments[2] as Int
        val quality = arguments[3] as Int
        val targetPath = arguments[4] as String
        var rotate = arguments[5] as Int

        val autoCorrectionAngle = arguments[6] as Boolean
        var degree = 0
        // Here the Exif read comes before the format lookup, so an unsupported format still reads
        // the whole source file.
        if (autoCorrectionAngle) {
            val targetFile = File(path)
            degree = try { Exif.getRotationDegrees(targetFile.readBytes()) } catch (e: Exception) { 0 }
        }

        val format = arguments[7] as Int
        val keepExif = arguments[8] as Boolean
        val inSampleSize = arguments[9] as Int
        val numberOfRetries = arguments[10] as Int

        val compressFormat = FormatRegister.findFormat(format)
        if (compressFormat == null) {
            log(this,"No support format.")
            reply(null)
            return
        }

        // A quarter turn swaps the target width and height
        val targetWidth: Int
        val targetHeight: Int
        if (degree != 90 && degree != 270) {
            targetWidth = minWidth
            targetHeight = minHeight
        } else {
            targetWidth = minHeight
            targetHeight = minWidth
        }
        rotate += degree

        var os: OutputStream? = null
        try {
            // Opening creates or truncates targetPath before compressing, so a failed compress can
            // leave an empty or partial file while the reply is null.
            os = FileOutputStream(File(targetPath))
            compressFormat.compress(
                context,
                path,
                os,
                targetWidth,
                targetHeight,
                quality,
                rotate,
                keepExif,
                inSampleSize,
                numberOfRetries
            )
            // The reply is the path as it was given, not the data.
            reply(targetPath)
        } catch (e: Exception) {
            if (DebugConfig.showLog()) e.printStackTrace()
            reply(null)
        } finally {
            // os is still null if opening the output file threw.
            os?.close()
        }
    }


}
