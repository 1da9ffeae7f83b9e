/*
 * Bridges a Flutter app to native Android features over a single method channel, alongside the
 * viewer, model, OCR, auto-detection, image-compression and native-ad plugins wired up at engine
 * setup. Each incoming call is routed by name to a helper that starts a system or in-app activity,
 * reads package data, or loads a PDF with PDFBox to decrypt it, encrypt it or test whether it is
 * encrypted. The PDF work runs in coroutines that hop to the IO dispatcher and reply from the main
 * dispatcher. Extras from launch intents that carry the key "wzrk_pn" are stored in pushPayload,
 * and Dart can fetch that map once through "getPushPayload".
 */
package app.flutter.pdf

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.widget.Toast

import androidx.core.content.FileProvider

import com.fennera.documentscanner.camscanner.doc_scanner.pdfviewer.PdfViewActivity

import app.autodetection.AutoDetectionPlugin
import app.autodetection.handler.ModelHandler
import app.flutter.ocr.OcrHandler
import image.compress.ImageCompressPlugin
import app.pdf.viewer.PdfViewerChannel

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy

import io.flutter.embedding.android.FlutterActivity

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the Flutter engine and handles the "io.flutter.channel/app_methods" calls itself, so every
 * handler here runs on the activity's main thread.
 */
class PdfChannelActivity : FlutterActivity() {

    /**
     * Becomes true after the first "launchViewer" call, and from then on both dialog flags sent to
     * the viewer are forced to false for this activity instance.
     */
    var viewerLaunched = false
    private val CHANNEL: String = "io.flutter.channel/app_methods"
    /**
     * Filled by onCreate and onNewIntent, and emptied by the first "getPushPayload" call that
     * finds it non-empty.
     */
    private val pushPayload = HashMap<String, String>()
    val dummyPdfName: String = "r9Dx6TopsypFG64WnGTaD9Ea54jt_dummy.pdf"

    /**
     * The plugins and handlers are registered before the channel handler is attached, and the ad
     * factory id here must match the one removed in cleanUpFlutterEngine.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        PdfViewerChannel.instance.setup(flutterEngine)
        ModelHandler(flutterEngine.dartExecutor.binaryMessenger)
        flutterEngine.plugins.add(AutoDetectionPlugin())
        OcrHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        flutterEngine.plugins.add(ImageCompressPlugin())

        // Register the native ad factory
        GoogleMobileAdsPlugin.registerNativeAdFactory(
            flutterEngine, "nativeAdView", NativeAdViewFactory(layoutInflater)
        )

        // Branches that reply themselves return early; every other branch that finishes falls
        // through to the shared result.success(null), so each call gets exactly one reply.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL).setMethodCallHandler {
                call, result ->
            if (call.method == "getPushPayload") {
                // With an empty map the branch does not return and Dart receives null. A non-empty
                // map is sent and then cleared, so a second call gets null until a new push intent
                // arrives.
                if (pushPayload.isNotEmpty()) {
                    result.success(pushPayload)
                    pushPayload.clear()
                    return@setMethodCallHandler
                }
            } else if (call.method == "askForDefaultViewer") {
                val path = call.argument<String>("path")
                openPdfFile(path!!)
            } else if (call.method == "getDefaultViewer") {
                val path = call.argument<String>("path")
                result.success(findDefaultViewerPackage(path!!))
                return@setMethodCallHandler
            } else if (call.method == "openAppSettings") {
                val packageId = call.argument<String>("packageId")
                openAppSettings(packageId!!)
            } else if (call.method == "addContact") {
                val displayName:String? = call.argument<String?>("name")
                val phoneNumber:List<String>? = call.argument<List<String>>("phone")
                val email: String? = call.argument<String>("email")
                val company: String? = call.argument<String>("org")
                addContact(name = displayName!!, phone = phoneNumber!!, email = email!!, org = company!!)
            } else if (call.method == "isWhatsappInstalled") {
                result.success(isWhatsappInstalled())
                return@setMethodCallHandler
            } else if(call.method == "shareImagesWhatsapp"){
                val paths = call.argument<List<String?>>("paths")!!
                val text = call.argument<String?>("text");
                shareImagesWhatsapp(paths, text);
            }else if (call.method == "launchViewer") {
                val path = call.argument<String>("path")
                val option = call.argument<Int>("option")
                // For example, the first call with showDefaultDialog true passes true, but any
                // later call passes false because viewerLaunched is already set.
                val showDefaultDialog = call.argument<Boolean>("showDefaultDialog")!! && !viewerLaunched

                val showTrialDialog = call.argument<Boolean>("showTrialDialog")!! && !viewerLaunched
                val trialInDays = call.argument<Int>("trialInDays")

                launchViewer(
                    path!!, option!!, showDefaultDialog, showTrialDialog, trialInDays!!
                )

                // Set only after launchViewer returns, so a launch that throws leaves the dialogs
                // enabled for the next attempt.
                viewerLaunched = true
            } else if (call.method == "decryptPdf") {
                val path = call.argument<String>("path")
                val decryptedPath = call.argument<String>("decryptedPdfPath")
                val password = call.argument<String>("password")
                // The reply is sent from inside the coroutine, so the branch returns right away.
                // InvalidPasswordException is a subclass of IOException in PDFBox, which is why it
                // must be caught first to report "Wrong Password" rather than "Invalid File". All
                // three errors use code "401" and differ only in their message.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        decryptPdf(path!!, decryptedPath!!, password!!)
                        result.success(null)
                    } catch (e: InvalidPasswordException) {
                        result.error("401", "Wrong Password", null)
                    } catch (e: IOException) {
                        result.error("401", "Invalid File", null)
                    } catch (e: Exception) {
                        result.error("401", "Error Occurred", null)
                    }
                }
                // Skips the shared success(null), which would otherwise be a second reply racing
                // the coroutine's own.
                return@setMethodCallHandler
            } else if (call.method == "encryptPdf") {
                val path = call.argument<String>("path")
                val encryptedPath = call.argument<String>("encryptedPdfPath")
                val password = call.argument<String>("password")
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        encryptPdf(path!!, encryptedPath!!, password!!)
                        result.success(null)
                    } catch (e: Exception) {
                        result.error("401", "Error Occurred", null)
                    }
                }
                return@setMethodCallHandler
            } else if (call.method == "isEncrypted") {
                val path = call.argument<String>("path")
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val isEncrypted = isEncrypted(path!!)
                        result.success(isEncrypted)
                    } catch (e: IOException) {
                        result.error("401", "Invalid File", null)
                    } catch (e: Exception) {
                        result.error("401", "Error Occurred", null)
                    }
                }
                return@setMethodCallHandler
            } else if (call.method == "showToast") {
                val message = call.argument<String>("content")
                val length = call.argument<Int>("length")
                showToast(content = message!!, length = length!!)
            } else {
                result.notImplemented()
                return@setMethodCallHandler
            }
            // Shared reply for the fire-and-forget branches; it is sent after the activity or
            // toast has been requested, not after the user finishes with it.
            result.success(null)
        }
    }

    /**
     * Opens the system insert-contact screen prefilled rather than writing to the contacts
     * provider directly. Each phone number becomes its own data row of type TYPE_OTHER, so two
     * numbers give two rows and an empty list gives none.
     */
    fun addContact(name: String, phone: List<String>, email: String, org: String) {
        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
        val contactData = ArrayList<ContentValues>()
        intent.type = ContactsContract.Contacts.CONTENT_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
        for (number in phone) {
            val phoneRow = ContentValues()
            phoneRow.put(
                ContactsContract.Contacts.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            )
            phoneRow.put(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                number)
            phoneRow.put(
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
            )
            contactData.add(phoneRow)
        }
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, org)
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData)
        startActivity(intent)
    }

    /**
     * Loads the file with the given password, marks all security for removal and writes an
     * unprotected copy to decryptedPath. A wrong password throws from load before anything is
     * written, and close runs in finally even when save fails.
     */
    private suspend fun decryptPdf(path: String, decryptedPath: String, password: String) {
        withContext(Dispatchers.IO) {
            val decryptedPdfFile = File(decryptedPath)
            val document: PDDocument = PDDocument.load(File(path), password)
            try {
                document.setAllSecurityToBeRemoved(true)
                document.save(decryptedPdfFile)
            } finally {
                document.close()
            }
        }
    }

    /**
     * Uses the same password as both owner and user password with a default AccessPermission and a
     * 128-bit key. The source file is not changed; the protected copy goes to encryptedPath.
     */
    private suspend fun encryptPdf(path: String, encryptedPath: String, password: String) {
        withContext(Dispatchers.IO) {
            val pdfFile = File(path)
            val document: PDDocument = PDDocument.load(pdfFile)
            try {
                val accessPermission = AccessPermission()
                val spp = StandardProtectionPolicy(password, password, accessPermission)
                spp.setEncryptionKeyLength(128)
                spp.setPermissions(accessPermission)
                document.protect(spp)
                document.save(encryptedPath)
            } finally {
                document.close()
            }
        }
    }

    /**
     * Builds a content URI through the FileProvider whose authority is the package name plus
     * ".provider", then asks the package manager which activity would take a VIEW of it by
     * default. The result is null when no activity matches.
     */
    fun findDefaultViewerPackage(path: String): String? {
        val uri = FileProvider.getUriForFile(
            this@PdfChannelActivity,
            packageName + ".provider",
            File(path)
        )
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        val resolveInfo =
            packageManager.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo?.activityInfo?.packageName
    }

    /**
     * Loads without a password. If the load succeeds, the document's own flag is returned. An
     * InvalidPasswordException means a user password is required, so it counts as encrypted. Other
     * IOExceptions propagate to the channel handler, which reports "Invalid File".
     */
    private suspend fun isEncrypted(path: String): Boolean {
        return withContext(Dispatchers.IO) {
            var isEncrypted: Boolean
            val document: PDDocument
            val file = File(path)
            try {
                document = PDDocument.load(file)
                isEncrypted = document.isEncrypted
                document.close()
            } catch (e: InvalidPasswordException) {
                isEncrypted = true
            }
            return@withContext isEncrypted
        }
    }

    /**
     * The presence test relies on getPackageInfo throwing NameNotFoundException when the package
     * is not visible to this app.
     */
    fun isWhatsappInstalled() : Boolean {
        return try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            true;
        } catch (e: PackageManager.NameNotFoundException) {
            false;
        }
    }

    /**
     * Passes every argument as an intent extra under its own name, so the keys here must match the
     * ones PdfViewActivity reads.
     */
    fun launchViewer(
        path: String, option: Int, showDefaultDialog: Boolean,
        showTrialDialog: Boolean, trialInDays: Int
    ) {
        val myIntent = Intent(this, PdfViewActivity::class.java);
        myIntent.putExtra("path", path)
        myIntent.putExtra("option", option)
        myIntent.putExtra("showDefaultDialog", showDefaultDialog)
        myIntent.putExtra("showTrialDialog", showTrialDialog)
        myIntent.putExtra("trialInDays", trialInDays)
        startActivity(myIntent);
    }

    /**
     * A "package:" URI built from packageId opens that app's system details screen.
     */
    fun openAppSettings(packageId: String) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageId, null)
        startActivity(intent)
    }

    /**
     * The read-grant flag lets whichever app handles the VIEW intent open the content URI without
     * having storage access of its own.
     */
    fun openPdfFile(path: String) {
        val uri = FileProvider.getUriForFile(
            this@PdfChannelActivity,
            packageName + ".provider",
            File(path)
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * Null or empty path lists do nothing, and null entries are skipped. Any failure, such as no
     * matching app or a path outside the provider's roots, is only printed, and the channel caller
     * still receives success(null).
     */
    fun shareImagesWhatsapp(paths: List<String?>?, text: String?) {
        try {
            if (paths != null && paths.isNotEmpty()) {
                val files = ArrayList<Uri>()
                val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                intent.setPackage("com.whatsapp")
                intent.setType("image/jpeg")
                if (text != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }
                for (path in paths) {
                    if (path != null) {
                        files.add(FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", File(path)))
                    }
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,  files);
                startActivity(intent);
            }
        } catch (e: Exception) {
            System.out.print(e.toString())
        }
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // The factory id must match the one registered in configureFlutterEngine, or the factory stays registered.
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(flutterEngine, "nativeAdView")
    }

    /**
     * length is passed straight to Toast, so Dart must send Toast.LENGTH_SHORT (0) or
     * Toast.LENGTH_LONG (1).
     */
    fun showToast(content: String, length: Int) {
        Toast.makeText(applicationContext, content, length).show();
    }

    /**
     * Copies every extra of the launch intent as a string, but only when the "wzrk_pn" key is
     * present, so ordinary launches leave pushPayload empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getIntent()?.extras != null) {
            val keys: Set<String> = getIntent().getExtras()!!.keySet()
            if(keys.contains("wzrk_pn")) {
                for (key in keys) {
                    pushPayload[key] = getIntent().getExtras()!!.getString(key).toString()
                }
            }
        }
    }

    /**
     * Handles intents delivered to the running activity in the same way. New keys are merged into
     * any payload Dart has not yet fetched, and repeated keys overwrite the older values.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.extras != null) {
            val keys: Set<String> = intent.getExtras()!!.keySet()
            if(keys.contains("wzrk_pn")) {
                for (key in keys) {
                    pushPayload[key] = intent.getExtras()!!.getString(key).toString()
                }
            }
        }
    }
}
