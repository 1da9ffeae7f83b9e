/*
 * Shows one PDF file in a PDFView and surrounds it with an action bar, a bottom bar of buttons and
 * a hidden list of file options. The launch intent supplies the file path, an index into
 * PdfSource, and flags that decide whether a trial sheet or a make-default sheet opens. loadPdf
 * starts rendering, and the viewer reports back through onInitiallyRendered, onError,
 * onPageChanged and onTap. When onError sees a password failure it asks for a password and calls
 * loadPdf again with it, and that stored password later lets print decrypt a copy with PDFBox.
 * Button actions run locally while PdfViewerChannel.enabled is true; otherwise they are passed on
 * through PdfViewerChannel.instance send calls, and an incoming "finish" call closes the screen.
 */
package com.fennera.documentscanner.camscanner.doc_scanner.pdfviewer

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.material.bottomappbar.BottomAppBar

import app.pdf.viewer.FileOption
import app.pdf.viewer.FileOptionsAdapter
import app.pdf.viewer.MakeDefaultSheet
import app.pdf.viewer.PasswordDialog
import app.pdf.viewer.PdfPrintAdapter
import app.pdf.viewer.PdfSource
import app.pdf.viewer.PdfViewerChannel
import app.pdf.viewer.TrialCardDialog

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File

import scan.pdf.document.camera.scanner.R

/**
 * Registers itself as the listener for the viewer, the buttons, the option list, the method
 * channel and the make-default sheet, so every callback below lands on this one instance.
 */
class PdfViewActivity : AppCompatActivity(), OnPageChangeListener, OnTapListener, View.OnClickListener,
    MethodChannel.MethodCallHandler, FileOptionsAdapter.OnOptionSelectedListener, OnErrorListener, OnRenderListener,
    MakeDefaultSheet.MakeDefaultCallback {

    private lateinit var actionBar: ActionBar
    private lateinit var pdfView: PDFView
    private lateinit var url: LinearLayout
    private lateinit var whatsapp: LinearLayout
    private lateinit var print: LinearLayout
    private lateinit var more: LinearLayout
    private lateinit var share: LinearLayout

    private lateinit var bottomAppBar: BottomAppBar

    /**
     * Last page index reported by onPageChanged, starting at 0; it is compared with each new index
     * to decide whether the bars are shown or hidden.
     */
    private var currentPage = 0

    /**
     * Password of the most recent loadPdf call, or null when the file was opened without one;
     * onClick uses it to decide whether printing needs a decrypted copy.
     */
    private var password: String? = null

    private lateinit var pdfViewerOption: PdfSource
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FileOptionsAdapter

    private lateinit var file: File

    private var showTrialDialog: Boolean = false
    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView

    private var trialInDays: Int = 0

    private var showDefaultDialog: Boolean = false

    /**
     * Kept in a field because the dialog's own callbacks dismiss it through this reference.
     */
    private var passwordDialog: PasswordDialog? = null

    // The decrypted copies made for printing, deleted when this screen is destroyed.
    private val decryptedCopies = ArrayList<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)



        pdfView = findViewById(R.id.pdfView)
        bottomAppBar = findViewById(R.id.bottomBar)

        whatsapp = findViewById(R.id.whatsapp)
        url = findViewById(R.id.url)
        print = findViewById(R.id.print)
        more = findViewById(R.id.more)
        share = findViewById(R.id.share)
        progressBar = findViewById(R.id.progressBar)
        errorTextView = findViewById(R.id.errorText)

        whatsapp.setOnClickListener(this)
        url.setOnClickListener(this)
        print.setOnClickListener(this)
        more.setOnClickListener(this)
        share.setOnClickListener(this)

        // Incoming channel calls are routed to onMethodCall; only "finish" is acted on there.
        PdfViewerChannel.instance.setMethodCallHandler(this)

        // The "path" extra is required, and a missing value throws here before any view is filled.
        val path = intent.getStringExtra("path")!!
        val option = intent.getIntExtra("option", 0)
        showTrialDialog = intent.getBooleanExtra("showTrialDialog", false)
        trialInDays = intent.getIntExtra("trialInDays", 0)

        // The trial sheet takes priority: whenever showTrialDialog is true, the default-sheet flag
        // is forced to false, whatever the intent carries.
        showDefaultDialog = if (!showTrialDialog) {
            intent.getBooleanExtra("showDefaultDialog", false)
        } else {
            false
        }
        // The "option" extra is an ordinal, so 0 picks the first PdfSource constant, and an index
        // past the last constant throws.
        pdfViewerOption = PdfSource.values()[option]

        setupActionBar(path)
        initRecyclerView()
        // Only Cloud files keep the url button; every other source swaps it for share.
        if (pdfViewerOption != PdfSource.Cloud) {
            hideUrlShowShare()
        }

        file = File(path)
        loadPdf();
        // PdfViewerChannel.enabled lives outside this instance, so once any screen sets it, later
        // screens also start with more hidden and share shown.
        if (PdfViewerChannel.enabled) {
            hideMoreButton()
        }
        // This check runs after file is assigned, because openDialogIfNeeded reads
        // file.absolutePath.
        openDialogIfNeeded()

    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FileOptionsAdapter(this, fileOptions(), this)
        recyclerView.adapter = adapter
    }

    /**
     * Cloud and the other sources get the same options, except that only Cloud adds ShareOutside
     * at the end.
     */
    private fun fileOptions(): List<FileOption> {
        return when (pdfViewerOption) {
            PdfSource.Cloud -> {
                arrayListOf(
                    FileOption.Edit,
                    FileOption.AddWatermark,
                    FileOption.InvertPdf,
                    FileOption.RemoveCopies,
                    FileOption.LockFile,
                    FileOption.PDF_TO_JPEG,
                    FileOption.PDF_TO_PNG,
                    FileOption.PDF_TO_XLS,
                    FileOption.PDF_TO_PPT,
                    FileOption.PDF_TO_ZIP,
                    FileOption.PDF_TO_DOC,
                    FileOption.ShareOutside
                )
            }
            PdfSource.OutsidePdf, PdfSource.Zipped, PdfSource.NonCloud -> {
                arrayListOf(
                    FileOption.Edit,
                    FileOption.AddWatermark,
                    FileOption.InvertPdf,
                    FileOption.RemoveCopies,
                    FileOption.LockFile,
                    FileOption.PDF_TO_JPEG,
                    FileOption.PDF_TO_PNG,
                    FileOption.PDF_TO_XLS,
                    FileOption.PDF_TO_PPT,
                    FileOption.PDF_TO_ZIP,
                    FileOption.PDF_TO_DOC
                )
            }
        }
    }

    private fun setupActionBar(title: String) {
        actionBar = supportActionBar!!
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            actionBar.setBackgroundDrawable(
                ColorDrawable(
                    resources.getColor(
                        R.color.colorAccent,
                        theme
                    )
                )
            )
        }
        // Only the last path segment becomes the title, for example "/storage/docs/a.pdf" gives
        // "a.pdf".
        actionBar.setTitle(title.split("/").last())
    }

    /**
     * Each call reloads the whole file, which is how a retry after a wrong password works. The
     * password is stored before loading so that onError and showPasswordDialog can see which
     * attempt failed.
     */
    private fun loadPdf(password: String? = null) {
        showProgress()
        this.password = password
        pdfView.fromFile(file)
            .onPageChange(this)
            .onTap(this)
            .pageFitPolicy(FitPolicy.BOTH)
            .password(password)
            .onError(this)
            .onRender(this)
            .load()

    }

    /**
     * The bottom bar stays hidden until the first render succeeds, so a file that fails to load
     * shows no actions.
     */
    override fun onInitiallyRendered(page: Int) {
        bottomAppBar.visibility = View.VISIBLE
        hideProgress();
    }

    /**
     * Moving forward shows the bars and moving back hides them. For example, going from page 2 to
     * 3 calls showBars, going from 3 to 1 calls hideBars, and staying on the same index changes
     * nothing.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        when {
            currentPage < page -> showBars();
            currentPage > page -> hideBars()
        }
        currentPage = page
    }

    /**
     * Nothing is sent back through result, including for "finish".
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "finish") {
            finish()
        }
    }

    private fun toggleRecyclerView() {
        recyclerView.visibility = if (recyclerView.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun shareFile() {
        val share = Intent(Intent.ACTION_SEND)
        val packageName = this.applicationContext.packageName
        // The authority is the package name plus ".provider", so the app's FileProvider must be
        // declared with that same authority for getUriForFile to succeed.
        val fileProvider = "$packageName.provider"
        val url = FileProvider.getUriForFile(
            this,
            fileProvider,
            file
        )
        share.type = "*/*"
        share.putExtra(Intent.EXTRA_STREAM, url)
        // The read-URI grant lets the receiving app open the content URI without storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share pdf using"))
    }

    /**
     * The intent is limited to one of two fixed packages chosen by isBusiness. If that app is not
     * installed, startActivity throws and the catch shows the exception message as a toast.
     */
    private fun shareToWhatsapp(url: String, textToShare: String, isBusiness: Boolean) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            if (isBusiness) {
                intent.setPackage("com.whatsapp.w4b")
            } else {
                intent.setPackage("com.whatsapp")
            }
            intent.putExtra(Intent.EXTRA_TEXT, textToShare)

            // With a path, the file goes out as a content URI stream along with the text; with an
            // empty path, only the text is sent as plain text.
            if (!TextUtils.isEmpty(url)) {
                intent.type = "*/*"
                System.out.print("$url" + "url is not empty")
                val imageFileToShare = File(url)
                val contentUri = FileProvider.getUriForFile(
                    this,
                    this.applicationContext
                        .packageName + ".provider",
                    imageFileToShare
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            } else {
                intent.type = "text/plain"
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The progress bar only times out after 2000 ms, because nothing here waits for a reply to
     * sendUrl.
     */
    @Suppress("DEPRECATION")
    private fun onUrlClicked() {
        showProgress()
        PdfViewerChannel.instance.sendUrl();
        Handler().postDelayed(Runnable {
            hideProgress();
        }, 2000)
    }

    /**
     * Besides hiding the button, this sets the shared enabled flag, so from then on onClick
     * handles share, print and the whatsapp button locally.
     */
    private fun hideMoreButton() {
        more.visibility = View.GONE
        hideUrlShowShare()
        PdfViewerChannel.enabled = true
    }

    private fun hideUrlShowShare() {
        url.visibility = View.GONE
        share.visibility = View.VISIBLE
    }

    /**
     * Buttons are told apart by identity against the stored views. While the channel flag is off,
     * whatsapp, print and share are passed on through the channel, and only more is always handled
     * here.
     */
    override fun onClick(v: View?) {
        if (v === url) {
            onUrlClicked()
        } else if (v === whatsapp) {
            if (PdfViewerChannel.enabled) {
                shareToWhatsapp(file.absolutePath, "", false)
            } else {
                PdfViewerChannel.instance.sendWhatsapp()
            }
        } else if (v === print) {
            if (PdfViewerChannel.enabled) {
                // A non-null password means the file is encrypted, so a decrypted copy is printed;
                // an unprotected file is printed directly.
                val printFile = if (password != null) {
                    decryptPdf()
                } else {
                    file
                }
                printPdf(printFile)
            } else {
                // The password goes out as well, possibly null, so the receiver can open a
                // protected file.
                PdfViewerChannel.instance.sendPrint(password)
            }
        } else if (v === more) {
            toggleRecyclerView()
        } else if (v === share) {
            if (PdfViewerChannel.enabled) {
                shareFile()
            } else {
                PdfViewerChannel.instance.sendFileOptions(FileOption.ShareOutside)
            }
        }
    }

    /**
     * The copy is registered for deletion before anything is written, so onDestroy also removes a
     * partial copy if loading or saving throws. The exception still reaches the click handler.
     */
    private fun decryptPdf(): File {
        val decryptedFile = createDecryptedFile()
        decryptedCopies.add(decryptedFile)
        // PDFBox opens the file with the password that last loaded it in the viewer.
        val document = PDDocument.load(file, password)
        try {
            // Removing all security makes the saved copy readable without a password by the print
            // adapter.
            document.setAllSecurityToBeRemoved(true)
            document.save(decryptedFile)
        } finally {
            document.close()
        }
        return decryptedFile
    }

    private fun printPdf(file: File) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        val attributes: PrintAttributes =
            PrintAttributes.Builder().build()
        // The print job runs asynchronously through PdfPrintAdapter, which is why decrypted copies
        // are only deleted in onDestroy and not right after this call.
        printManager.print("Document", PdfPrintAdapter(file), attributes)
    }

    /**
     * A millisecond timestamp keeps names apart across prints, for example decrypted12345.pdf.
     */
    private fun createDecryptedFile(): File {
        return File(cacheDirectory(), "decrypted" + System.currentTimeMillis() + ".pdf")
    }

    private fun cacheDirectory(): File {
        var myCacheDir = cacheDir
        // The app's private cache, which other apps can't read. Should it be missing, the private
        // files directory is used.
        if (myCacheDir == null || !myCacheDir.exists()) {
            // Fall back to the application's private internal files directory
            myCacheDir = this.filesDir
        }
        // The non-null assertion relies on filesDir being available whenever cacheDir is missing.
        return myCacheDir!!
    }

    override fun onDestroy() {
        // Android's print framework lets go of this screen's print adapters as it is destroyed, so
        // no copy is read after this.
        decryptedCopies.forEach { it.delete() }
        super.onDestroy()
    }

    /**
     * Hides the top action bar and slides the bottom bar away, leaving the page full screen.
     */
    private fun hideBars() {
        actionBar.hide()
        bottomAppBar.performHide()
    }

    private fun showBars() {
        actionBar.show()
        bottomAppBar.performShow()
        // A visible option list is closed 100 ms after the bars reappear.
        if (recyclerView.visibility == View.VISIBLE) {
            Handler().postDelayed({
                recyclerView.visibility = View.GONE
            }, 100)
        }
    }

    /**
     * A tap first closes an open option list; only when the list is closed does it toggle both
     * bars, using the action bar's visibility as the state.
     */
    override fun onTap(event: MotionEvent?): Boolean {
        if (recyclerView.visibility == View.VISIBLE) {
            recyclerView.visibility = View.GONE;
        } else {
            if (!actionBar.isShowing) {
                showBars()
            } else {
                hideBars()
            }
        }
        // Returning true tells the viewer the tap was handled.
        return true;
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    private fun showErrorText() {
        errorTextView.visibility = View.VISIBLE
    }

    /**
     * For OutsidePdf only, an exit message goes through the channel before normal back handling
     * closes the screen.
     */
    override fun onBackPressed() {
        if (pdfViewerOption == PdfSource.OutsidePdf) {
            PdfViewerChannel.instance.sendExit()
        }
        return super.onBackPressed()
    }

    /**
     * Errors are told apart by text, so only a message containing lowercase "password" opens the
     * dialog. A null error or any other message hides the spinner and shows the error text.
     */
    override fun onError(error: Throwable?) {
        if (error?.localizedMessage?.contains("password") == true) {
            showPasswordDialog()
        } else {
            hideProgress()
            showErrorText()
        }
    }

    private fun showPasswordDialog() {

        // A null stored password means no attempt has been made yet; otherwise the last attempt
        // failed, so the title asks for the correct one.
        val title = if (password == null) "The PDF is password protected" else "Please enter correct password"

        passwordDialog = PasswordDialog.Builder()
            .setActivity(this)
            .setTitle(title)
            .setCallback(object : PasswordDialog.PasswordCallback {
                // Confirming reloads the file with the entered password, and a wrong one comes
                // back through onError to this dialog with the retry title.
                override fun onConfirm(password: String) {
                    passwordDialog!!.dismiss()
                    loadPdf(password)
                }

                // Cancelling closes the screen, because the document cannot be shown without its
                // password.
                override fun onCancel() {
                    passwordDialog!!.dismiss()
                    Toast.makeText(this@PdfViewActivity,
                        "PDF is password protected",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            })
            .build()
        passwordDialog!!.show()
    }

    /**
     * The list closes first, and the chosen option is passed through the channel without being
     * handled here.
     */
    override fun onOptionSelected(fileOptions: FileOption) {
        recyclerView.visibility = View.GONE
        PdfViewerChannel.instance.sendFileOptions(fileOptions)
    }

    /**
     * Called when the trial sheet is dismissed; it only reports a dismissal when the trial flag
     * was set at launch.
     */
    override fun onDismiss() {
        if (showTrialDialog) {
            PdfViewerChannel.instance.sendDismissTrial()
        }
    }

    /**
     * The default flag is checked first, although onCreate never leaves both flags true. Either
     * way hideMoreButton runs, which turns on local handling for this and later screens.
     */
    override fun onConfirm() {
        if (showDefaultDialog) {
            PdfViewerChannel.instance.sendDefaultPdf()
        } else if (showTrialDialog) {
            PdfViewerChannel.instance.sendStartTrial()
        }
        hideMoreButton()
    }

    /**
     * A sheet opens only when no single viewer is the default for this PDF, and the trial sheet
     * wins over the default sheet.
     */
    private fun openDialogIfNeeded() {

        if (isResolvedToAndroid(file.absolutePath)) {
            if (showTrialDialog) {
                showTrialSheet()
            } else if (showDefaultDialog) {
                openMakeDefaultSheet()
            }
        }
    }

    /**
     * When several apps can open the intent and none is the default, Android resolves it to its
     * chooser activity, whose package is "android".
     */
    private fun isResolvedToAndroid(path: String): Boolean {
        return "android" == resolveViewerPackage(path)
    }

    /**
     * Return package name of app that will resolve chooser window for specified PDF.
     */
    private fun resolveViewerPackage(pdf: String): String? {
        val viewIntent = Intent(
            Intent.ACTION_VIEW,
            FileProvider.getUriForFile(
                this, this.packageName + ".provider",
                File(pdf)
            )
        )
        // MATCH_DEFAULT_ONLY limits matching to activities that accept the default category, as a
        // normal view launch would.
        val resolveInfo = packageManager.resolveActivity(
            viewIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // Returns null when no activity can open the URI, and isResolvedToAndroid then treats that
        // as false.
        return resolveInfo?.activityInfo?.packageName
    }

    /**
     * The sheet reads the file path from its "path" argument, and its callbacks return to this
     * activity's onConfirm and onDismiss.
     */
    private fun openMakeDefaultSheet() {
        val makeDefaultSheet = MakeDefaultSheet(this)
        val bundle = Bundle()
        bundle.putString("path", file.absolutePath)
        makeDefaultSheet.arguments = bundle
        makeDefaultSheet.show(supportFragmentManager, "makeDefaultBs")
    }

    /**
     * The trial length in days comes from the launch intent, and the sheet also gets the file path
     * through its arguments.
     */
    private fun showTrialSheet() {
        val trialCardDialog = TrialCardDialog(this, trialInDays)
        val bundle = Bundle()
        bundle.putString("path", file.absolutePath)
        trialCardDialog.arguments = bundle
        trialCardDialog.show(supportFragmentManager, "startTrialBs")
    }
}
