/*
 * Feeds an existing file, unchanged, to the Android print framework. onLayout describes the job as
 * a document named after the file with an unknown page count. onWrite then streams every byte of
 * the file into the destination descriptor and reports all pages, whatever ranges were asked for.
 * Both steps report cancellation through their callback.
 */
package app.pdf.viewer;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import kotlin.io.ByteStreamsKt;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
    public final File file;

    public PdfPrintAdapter(File file) {
        super();
        this.file = file;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            if (callback != null) {
                callback.onLayoutCancelled();
            }
        } else {
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();

            if (callback != null) {
                // The layout counts as changed unless the old and new attributes are equal by
                // Objects.equals, which also treats two nulls as equal.
                callback.onLayoutFinished(info,!Objects.equals(oldAttributes,newAttributes));
            }
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(file);
            FileDescriptor fileDescriptor = destination.getFileDescriptor();
            output = new FileOutputStream(fileDescriptor);
            // Copies the whole file into the print destination.
            ByteStreamsKt.copyTo(input, output, 8 * 1024);
            if (cancellationSignal.isCanceled()) {
                if (callback != null) {
                    callback.onWriteCancelled();
                }
            } else {
                // ALL_PAGES is reported because the copy never picks pages from pageRanges.
                if(callback!=null)
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or an I/O error during the copy, is reported
            // with the exception message, which may be null.
            if (callback != null) {
                callback.onWriteFailed(e.getMessage());
            }
            Log.e("PDFDocumentAdapter", "Could not write: " + e.getLocalizedMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                // A close failure escapes as the original IOException even though onWrite declares
                // no checked exceptions; fixing T to RuntimeException lets the call compile.
                PdfPrintAdapter.<RuntimeException>rethrow(e);
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable is thrown exactly as
        // it was passed in.
        throw (T) thrown;
    }
}
