/*
 * Runs camera frames through a two-stage detector and publishes the outcome as a stream. analyze
 * hands a frame to a background coroutine unless one is already being processed, in which case the
 * frame is closed and dropped. The worker converts the frame to JPEG, decodes it, resizes and
 * rotates it to a 256x256 model input, and asks a document classifier whether a document is
 * present; only then does it run edge detection. A frame that gets through the pipeline emits one
 * SegmentationResults into a subject that callers read through resultsFlow.
 */
package app.autodetection.utils

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.util.Log
import app.autodetection.camera.Frame
import app.autodetection.detector.DocumentClassifier
import app.autodetection.detector.EdgeDetectionClassifier
import app.autodetection.detector.TfliteHelper
import app.autodetection.model.DetectionResult
import app.autodetection.status.AutoDetectionStatus
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SegmentationAnalyzer {
    /**
     * Results go out through a PublishSubject, so a subscriber receives only results emitted after
     * it subscribes.
     */
    private val results = PublishSubject.create<SegmentationResults>()

    data class SegmentationResults(
        val autoDetectionStatus: AutoDetectionStatus,
        val dataStructure: DetectionResult?,
        val isCloser: Boolean,
        val width: Int,
        val height: Int,
    )

    /**
     * Written by the worker coroutine and read on the caller's thread, so it is volatile to keep
     * the latest value visible across threads.
     */
    @Volatile
    private var processing = false

    fun analyze(frame: Frame) {
        Log.e("RealTimeSegmentation", "Analyzing $processing")
        if (!processing) {
            processing = true
            GlobalScope.launch {
                try {
                    documentAndEdgeDetection(frame)

                    frame.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Cleared in finally so that a failure still lets the next frame in.
                    processing = false
                }
            }
        } else
            frame.close()

    }

    private suspend fun documentAndEdgeDetection(imageFrame: Frame) {
        withContext(Dispatchers.Default) {
            try {
                // Width and height are swapped relative to the frame size, consistent with the
                // 90-degree rotation applied to the model input below.
                val height = imageFrame.size.width
                val width = imageFrame.size.height

                val jpegBytes =
                    if (imageFrame.dataType == ByteArray::class.java) {
                        val yuvBytes = imageFrame.getData<ByteArray>()
                        val yuv = YuvImage(
                            yuvBytes,
                            imageFrame.format,
                            imageFrame.size.width,
                            imageFrame.size.height,
                            null
                        )
                        val out = ByteArrayOutputStream()
                        yuv.compressToJpeg(
                            Rect(
                                0,
                                0,
                                imageFrame.size.width,
                                imageFrame.size.height
                            ), 90, out
                        )
                        out.toByteArray()
                    } else {
                        val image = imageFrame.getData<Image>()
                        DocumentDetector.instance.toJpegBytes(image, image.width, image.height)
                    }
                val decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
                val inputBitmap = TfliteHelper.resizeAndRotate(decoded, 256, 256, 90)

                // If resizing fails, the method returns without emitting anything for this frame.
                if (inputBitmap == null) {
                    Log.e("RealTimeSegmentation", "Input bitmap is null")
                    return@withContext
                }

                val curMili = System.currentTimeMillis()
                val documentInput = DocumentDetector.instance.toFloatBuffer(inputBitmap)
                val isDocument = DocumentClassifier.classify(documentInput)
                val documentTime = System.currentTimeMillis() - curMili
                val mili1 = System.currentTimeMillis()
                Log.d("RealTimeSegmentation", "Document $isDocument $documentTime" + "ms")

                // A frame judged not to be a document skips edge detection and reports NO_DOCUMENT
                // with no detection data.
                if (!isDocument) {
                    results.onNext(
                        SegmentationResults(
                            AutoDetectionStatus.NO_DOCUMENT,
                            null,
                            false,
                            width,
                            height
                        )
                    )
                } else {
                    val edgeOutput = EdgeDetectionClassifier.classify(inputBitmap, width, height)

                    val mili2 = System.currentTimeMillis()
                    Log.d("RealTimeSegmentation", "EdgeDetection " + (mili2 - mili1) + "ms\n")

                    // Whether or not corner points were found, the edge output's own status and
                    // closeness flag are emitted with it.
                    if (edgeOutput.points == null) {

                        results.onNext(
                            SegmentationResults(
                                edgeOutput.autoDetectionStatus,
                                edgeOutput,
                                edgeOutput.isCloser,
                                width,
                                height
                            )
                        )
                    } else {
                        results.onNext(
                            SegmentationResults(
                                edgeOutput.autoDetectionStatus,
                                edgeOutput,
                                edgeOutput.isCloser,
                                width,
                                height
                            )
                        )
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each read builds a new Flowable. LATEST keeps only the newest pending result when a
     * subscriber falls behind, so stale frames are dropped.
     */
    val resultsFlow get() : Flowable<SegmentationResults> = results.toFlowable(BackpressureStrategy.LATEST)
}
