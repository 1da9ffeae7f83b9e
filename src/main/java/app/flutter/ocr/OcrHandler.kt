/*
 * Connects a Flutter method channel named "com.appyhigh.ocr" to an ImageConverter predictor. The
 * constructor registers the handler and reads the predictor's default settings from string
 * resources. "start" passes those settings to the predictor's init, and "runModel" decodes an
 * image file, runs the predictor and replies with its results plus the input image size. Each call
 * runs in its own coroutine on the main thread while holding predictorLock, so calls are handled
 * one at a time, and the heavy work moves to Dispatchers.Default.
 */
package app.flutter.ocr

import android.app.Activity
import android.graphics.BitmapFactory
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import scan.pdf.document.camera.scanner.R

class OcrHandler(private val mActivity: Activity,messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    private val methodChannel:MethodChannel
    private var predictor:ImageConverter = ImageConverter()
    private var modelPath: String = ""
    private var labelPath: String = ""
    private var imagePath: String = ""
    private var cpuThreadNum: Int = 1
    private var cpuPowerMode: String = ""
    private var inputColorFormat: String = ""
    private var inputShape: LongArray = longArrayOf()
    private var inputMean: FloatArray = floatArrayOf()
    private var inputStd: FloatArray = floatArrayOf()
    private var scoreThreshold: Float = 0.1f
    // One call at a time uses the predictor, from setting its image to reading its results.
    private val predictorLock = Mutex()

    init {
        methodChannel = MethodChannel(messenger, "com.appyhigh.ocr")
        methodChannel.setMethodCallHandler(this)

        modelPath = mActivity.getString(R.string.MODEL_PATH_DEFAULT)
        labelPath = mActivity.getString(R.string.LABEL_PATH_DEFAULT)
        imagePath = mActivity.getString(R.string.IMAGE_PATH_DEFAULT)
        // toInt and the toFloat below throw NumberFormatException if the resource text is not a
        // number, which makes the constructor fail.
        cpuThreadNum = mActivity.getString(R.string.CPU_THREAD_NUM_DEFAULT).toInt()
        cpuPowerMode = mActivity.getString(R.string.CPU_POWER_MODE_DEFAULT)
        inputColorFormat = mActivity.getString(R.string.INPUT_COLOR_FORMAT_DEFAULT)
        // The shape, mean and std resources are comma-separated lists parsed into arrays.
        inputShape = parseLongsFromString(mActivity.getString(R.string.INPUT_SHAPE_DEFAULT), ",")
        inputMean = parseFloatsFromString(mActivity.getString(R.string.INPUT_MEAN_DEFAULT), ",")
        inputStd = parseFloatsFromString(mActivity.getString(R.string.INPUT_STD_DEFAULT), ",")
        scoreThreshold = mActivity.getString(R.string.SCORE_THRESHOLD_DEFAULT).toFloat()

    }
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The lock is held across the whole when block, so a "runModel" waits for an in-flight
        // "start" to finish, and the other way round.
        CoroutineScope(Dispatchers.Main).launch { predictorLock.withLock {
            when(call.method){
                "start"->{
                        result.success(loadModel())
                }
                "runModel"->{
                    // A missing "path" argument gives null, so the !! below throws; the catch
                    // turns that into error code "0".
                    val imagePath=call.argument<String>("path")
                    try {
                        runModel(imagePath!!)
                        // Width and height are read from predictor.inputImage, which setImage has
                        // just set for this call.
                        val mapList=predictor.ocrResultModels.map { item:OCRPredictResult -> item.toMap() }
                        val returnMap = mapOf(
                            "result" to mapList,
                            "width" to predictor.inputImage.width,
                            "height" to predictor.inputImage.height
                        )
                        result.success(returnMap)
                    }catch (e:Exception){
                        result.error("0",e.message,null)
                    }
                }
                "dispose"->{
                    result.success(null)
                }
                else->{
                    result.notImplemented()
                }
            }
        } }
    }

    private fun setImage(imagePath: String) {
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed on to the predictor as is.
        val img = BitmapFactory.decodeFile(imagePath)
        predictor.setInputImage(img)
    }

    suspend fun loadModel():Boolean {
        return withContext(Dispatchers.Default) {
            // Any Throwable from init, including errors from the native side, is printed and
            // turned into false, so "start" always replies with success.
            try {
                predictor.init(
                    mActivity,
                    modelPath,
                    labelPath,
                    cpuThreadNum,
                    cpuPowerMode,
                    inputColorFormat,
                    inputShape,
                    inputMean,
                    inputStd,
                    scoreThreshold
                )
            }catch (f:Throwable){
                f.printStackTrace()
                false
            }
        }
    }

    /**
     * Exceptions from decoding or inference pass up to the catch in onMethodCall.
     */
    suspend fun runModel(imagePath:String) {
        withContext(Dispatchers.Default) {
            setImage(imagePath)
            predictor.runModel()
        }
    }


}
