/*
 * Opens the PDF viewer screen the way the app does, by sending launchViewer on the app channel. It
 * then drives the viewer's views, dialogs and sheets through Robolectric and reads what the viewer
 * sends back on VIEWER. The static PdfViewerChannel.enabled switch decides whether url, whatsapp
 * and print report to Dart or share, whatsapp and print are handled in the viewer. start therefore
 * resets the switch and builds a fresh Host before each test, and again mid-test where a second
 * launch must begin clean. resolveToChooser makes the file's view Intent resolve to the system
 * resolver, the case in which the make-default sheet appears.
 */
package com.fennera.documentscanner.camscanner.doc_scanner.pdfviewer;

import static app.flutter.pdf.PdfChannelActivityTest.pdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.example.DartExample.Host;
import app.pdf.viewer.FileOption;
import app.pdf.viewer.PdfSource;
import app.pdf.viewer.PdfViewerChannel;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.textfield.TextInputEditText;
import io.flutter.plugin.common.MethodCall;
import scan.pdf.document.camera.scanner.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {
    static final String VIEWER = "io.flutter.channel/pdf_viewer";

    Host host;
    File dir;

    @Before
    public void start() {
        // The switch is static, so a value set by an earlier test, such as the trial start that
        // turns it on, would carry over without this reset.
        PdfViewerChannel.enabled = false;
        host = new Host(new Intent(Intent.ACTION_MAIN));
        dir = host.activity.getFilesDir();
    }

    /**
     * option carries the PdfSource ordinal, and trialInDays is fixed at 5, which is where the
     * trial sheet's "5 days" comes from.
     */
    AppCompatActivity open(File file, PdfSource source, boolean trial, boolean makeDefault) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", file.getPath());
        args.put("option", source.ordinal());
        args.put("showDefaultDialog", makeDefault);
        args.put("showTrialDialog", trial);
        args.put("trialInDays", 5);
        host.dart.send("io.flutter.channel/app_methods", "launchViewer", args);
        // The cast below assumes the launched viewer is now the front activity.
        host.started();
        return (AppCompatActivity) host.front();
    }

    /**
     * Looks up in the front activity, so after a second open it finds the newer viewer's views.
     */
    View view(int id) {
        return host.front().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        host.dart.waitFor(50);
    }

    /**
     * Calls the viewer sent on VIEWER, oldest first; last() fails with an index error when none
     * were sent.
     */
    List<MethodCall> sent() {
        return host.dart.invoked(VIEWER);
    }

    MethodCall last() {
        return sent().get(sent().size() - 1);
    }

    @Test
    public void aTwoPagePdfOpensWithItsOptionsAndButtons() throws Exception {
        // A cloud source shows the url button and 12 options; below, a non-cloud source hides url,
        // shows share and lists 11.
        AppCompatActivity cloud = open(pdf(dir, "two.pdf", 2, null), PdfSource.Cloud, false, false);
        assertEquals("two.pdf", cloud.getSupportActionBar().getTitle());
        assertEquals(2, ((PDFView) view(R.id.pdfView)).getPageCount());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottomBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.url).getVisibility());
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());

        open(pdf(dir, "one.pdf", 1, null), PdfSource.NonCloud, false, false);
        assertEquals(11, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.url).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.share).getVisibility());
    }

    @Test
    public void aMissingFileShowsTheErrorText() {
        // A missing file shows the error text, stops the progress bar and never opens a password
        // dialog.
        open(new File(dir, "none.pdf"), PdfSource.Cloud, false, false);
        assertEquals(View.VISIBLE, view(R.id.errorText).getVisibility());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    TextView dialogText(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Types into the password field of the newest dialog, presses confirm, then waits on the host
     * before the caller checks the outcome.
     */
    void confirm(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.etv_password)).setText(password);
        dialog.findViewById(R.id.rl_confirm).performClick();
        host.dart.waitFor(100);
    }

    @Test
    public void aProtectedPdfAsksForItsPasswordUntilItIsRight() throws Exception {
        // The three-page locked file opens on the password dialog rather than on its pages.
        open(pdf(dir, "locked.pdf", 3, "secret"), PdfSource.Cloud, false, false);
        assertEquals("The PDF is password protected", dialogText(R.id.tv_title).getText().toString());
        // The field takes the focus and the keyboard comes up.
        assertTrue(dialogText(R.id.etv_password).isFocused());
        assertTrue(shadowOf((InputMethodManager) host.front().getSystemService(Context.INPUT_METHOD_SERVICE))
                .isSoftInputVisible());

        // An empty entry is rejected with an error on the field; a wrong one rewrites the dialog
        // title instead.
        confirm("");
        assertEquals("This field cannot be empty",
                ((TextInputEditText) dialogText(R.id.etv_password)).getError().toString());

        confirm("wrong");
        assertEquals("Please enter correct password", dialogText(R.id.tv_title).getText().toString());

        confirm("secret");
        // The right password closes the dialog and loads all three pages.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ((PDFView) view(R.id.pdfView)).getPageCount());
    }

    @Test
    public void cancellingThePasswordClosesTheViewer() throws Exception {
        open(pdf(dir, "locked.pdf", 1, "secret"), PdfSource.Cloud, false, false);
        // Cancelling gives up on the file: a toast says why and the viewer finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        assertEquals("PDF is password protected", ShadowToast.getTextOfLatestToast());
        assertTrue(host.front().isFinishing());
    }

    @Test
    public void buttonsAndOptionsSendTheirCalls() throws Exception {
        open(pdf(dir, "two.pdf", 2, null), PdfSource.Cloud, false, false);
        // With enabled false these buttons report to Dart in click order, and print sends no
        // arguments.
        click(R.id.url);
        click(R.id.whatsapp);
        click(R.id.print);
        assertEquals("url", sent().get(0).method);
        assertEquals("whatsapp", sent().get(1).method);
        assertEquals("print", sent().get(2).method);
        assertNull(sent().get(2).arguments);

        click(R.id.more);
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Without a measure and layout the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Position 1 is FileOption.AddWatermark; picking it sends that ordinal under fileOptions
        // and hides the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("fileOptions", last().method);
        assertEquals(FileOption.AddWatermark.ordinal(), last().arguments);
        assertEquals(View.GONE, list.getVisibility());

        // From a zipped source the share button sends the ShareOutside ordinal.
        open(pdf(dir, "one.pdf", 1, null), PdfSource.Zipped, false, false);
        click(R.id.share);
        assertEquals(FileOption.ShareOutside.ordinal(), last().arguments);
    }

    @Test
    public void withMoreHiddenShareWhatsappAndPrintAreHandledHere() throws Exception {
        PdfViewerChannel.enabled = true;
        // The file is locked, so print below works from a decrypted copy.
        open(pdf(dir, "locked.pdf", 1, "secret"), PdfSource.Cloud, false, false);
        confirm("secret");
        assertEquals(View.GONE, view(R.id.more).getVisibility());

        click(R.id.share);
        Intent chooser = shadowOf(host.front()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send Intent whose stream is the provider URI of the locked original,
        // not of a decrypted copy.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://scan.pdf.document.camera.scanner.provider/files/locked.pdf"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.whatsapp);
        Intent whatsapp = shadowOf(host.front()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());

        click(R.id.print);
        // The decrypted copy stays in the app's private cache, and goes with the screen.
        File[] copies = host.front().getCacheDir().listFiles((d, name) -> name.startsWith("decrypted"));
        assertEquals(1, copies.length);
        assertFalse(com.tom_roush.pdfbox.pdmodel.PDDocument.load(copies[0]).isEncrypted());
        // None of the three buttons sent a call to Dart.
        assertTrue(sent().isEmpty());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host.front());
        assertFalse(copies[0].exists());
    }

    @Test
    public void backSendsExitOnlyForOutsidePdfsAndFinishCloses() throws Exception {
        File file = pdf(dir, "two.pdf", 2, null);
        open(file, PdfSource.Cloud, false, false);
        // Back from a cloud source sends nothing.
        host.back();
        assertTrue(sent().isEmpty());

        open(file, PdfSource.OutsidePdf, false, false);
        // Dart can close the viewer by sending finish on VIEWER.
        host.dart.send(VIEWER, "finish", null, 10);
        assertTrue(host.front().isFinishing());

        open(file, PdfSource.OutsidePdf, false, false);
        host.back();
        // Back from an outside PDF reports exit to Dart.
        assertEquals("exit", last().method);
    }

    @Test
    public void aNewEngineReachesTheViewerThatIsOpenNotAnOlderHandler() throws Exception {
        // Clearing the static channel and leaving a do-nothing handler on the old instance stands
        // for an earlier engine. The finish sent from a second Host must still reach the viewer
        // opened after start.
        PdfViewerChannel.channel = null;
        PdfViewerChannel.instance.setMethodCallHandler((call, result) -> { });
        start();
        AppCompatActivity viewer = open(pdf(dir, "two.pdf", 2, null), PdfSource.Cloud, false, false);
        new Host(new Intent(Intent.ACTION_MAIN)).dart.send(VIEWER, "finish", null, 10);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pageChangesAndTapsShowAndHideTheBars() throws Exception {
        AppCompatActivity viewer = open(pdf(dir, "three.pdf", 3, null), PdfSource.Cloud, false, false);
        PDFView pdfView = (PDFView) view(R.id.pdfView);
        // Each tap on the page view toggles the action bar: hidden, then shown again.
        click(R.id.pdfView);
        assertFalse(viewer.getSupportActionBar().isShowing());
        click(R.id.pdfView);
        assertTrue(viewer.getSupportActionBar().isShowing());

        // Going back from page index 2 to index 1 hides the bars; moving forward to index 2 shows
        // them again.
        pdfView.jumpTo(2);
        pdfView.jumpTo(1);
        host.dart.waitFor(50);
        assertFalse(viewer.getSupportActionBar().isShowing());
        pdfView.jumpTo(2);
        host.dart.waitFor(50);
        assertTrue(viewer.getSupportActionBar().isShowing());

        click(R.id.more);
        // With the options list open, a tap on the page closes the list and leaves the bar
        // showing.
        click(R.id.pdfView);
        assertEquals(View.GONE, view(R.id.recyclerView).getVisibility());
        assertTrue(viewer.getSupportActionBar().isShowing());
    }

    /**
     * Makes the file's view Intent resolve to the system resolver, so no default PDF viewer is
     * set.
     */
    void resolveToChooser(File file) {
        Uri uri = Uri.parse("content://scan.pdf.document.camera.scanner.provider/files/" + file.getName());
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ResolverActivity";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), chooser);
    }

    @Test
    public void theTrialSheetStartsOrDismissesTheTrial() throws Exception {
        File file = pdf(dir, "two.pdf", 2, null);
        resolveToChooser(file);
        open(file, PdfSource.Cloud, true, false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("5 days premium for free", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        // Taking the trial sends startTrial, hides the more button and turns the static enabled
        // switch on.
        sheet.findViewById(R.id.set_default_now).performClick();
        assertEquals("startTrial", last().method);
        assertEquals(View.GONE, view(R.id.more).getVisibility());
        assertTrue(PdfViewerChannel.enabled);

        // start builds a new Host, so the one-time sheet is offered again; going back while it is
        // up sends dismissTrial.
        start();
        open(file, PdfSource.Cloud, true, false);
        host.back();
        assertEquals("dismissTrial", last().method);
    }

    @Test
    public void theMakeDefaultSheetSendsDefaultPdf() throws Exception {
        File file = pdf(dir, "two.pdf", 2, null);
        open(file, PdfSource.Cloud, false, true);
        // Without resolveToChooser no make-default sheet appears.
        assertNull(ShadowDialog.getLatestDialog());

        start();
        resolveToChooser(file);
        open(file, PdfSource.Cloud, false, true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.btn_mark_now));
        // Marking the default sends defaultPdf and dismisses the sheet.
        sheet.findViewById(R.id.btn_mark_now).performClick();
        assertEquals("defaultPdf", last().method);
        assertFalse(sheet.isShowing());
    }
}
