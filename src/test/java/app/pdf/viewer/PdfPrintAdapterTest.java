/*
 * Checks PdfPrintAdapter against the Android print callbacks without a print service. Layout is
 * driven with hand-built attributes and a capturing LayoutResultCallback. Writes go to a
 * ParcelFileDescriptor on a TemporaryFolder file, and the Write callback records which outcome
 * fired. The last test compares the all() lists of PdfSource and FileOption with their enum
 * values.
 */
package app.pdf.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfPrintAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records the last outcome that ran (null if none did) and the pages reported on success; one
     * instance serves one onWrite call.
     */
    static final class Write extends PrintDocumentAdapter.WriteResultCallback {
        String outcome;
        PageRange[] pages;

        @Override
        public void onWriteFinished(PageRange[] pages) {
            outcome = "finished";
            this.pages = pages;
        }

        @Override
        public void onWriteCancelled() {
            outcome = "cancelled";
        }

        @Override
        public void onWriteFailed(CharSequence error) {
            outcome = "failed";
        }
    }

    @Test
    public void layoutReportsTheFileNameAndWhetherTheLayoutChanged() throws Exception {
        PdfPrintAdapter adapter = new PdfPrintAdapter(new File(tmp.getRoot(), "report.pdf"));
        // One-element arrays hold the results because the anonymous callback can capture only
        // effectively final locals.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        boolean[] changed = new boolean[1];
        PrintDocumentAdapter.LayoutResultCallback callback = new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo i, boolean c) {
                info[0] = i;
                changed[0] = c;
            }
        };
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        // With no old attributes the layout counts as changed; the second call, with equal old and
        // new attributes, reports no change.
        adapter.onLayout(null, a4, new CancellationSignal(), callback, null);
        assertEquals("report.pdf", info[0].getName());
        assertEquals(true, changed[0]);
        adapter.onLayout(a4, a4, new CancellationSignal(), callback, null);
        assertEquals(false, changed[0]);
    }

    @Test
    public void writeCopiesTheWholeFileAndReportsAllPages() throws Exception {
        // 100,000 bytes from a fixed seed keep the test repeatable. They need not form a real PDF,
        // since the check compares raw bytes.
        byte[] data = new byte[100_000];
        new Random(1).nextBytes(data);
        File source = tmp.newFile("doc.pdf");
        Files.write(source.toPath(), data);
        File target = tmp.newFile("out.pdf");
        Write callback = new Write();
        // Only page 0 is asked for, yet the reply is ALL_PAGES and the whole file is copied, so
        // the requested range does not trim the output.
        new PdfPrintAdapter(source).onWrite(new PageRange[]{new PageRange(0, 0)},
                ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), callback);
        assertEquals("finished", callback.outcome);
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, callback.pages);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void writeReportsCancelledAndFailed() throws Exception {
        File source = tmp.newFile("doc.pdf");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        CancellationSignal cancelled = new CancellationSignal();
        // The signal is cancelled before the call, so the write reports cancelled; null page
        // ranges are accepted on this path and the next.
        cancelled.cancel();
        Write callback = new Write();
        new PdfPrintAdapter(source).onWrite(null,
                ParcelFileDescriptor.open(tmp.newFile("a.pdf"), ParcelFileDescriptor.MODE_WRITE_ONLY),
                cancelled, callback);
        assertEquals("cancelled", callback.outcome);

        Write failed = new Write();
        // A source that does not exist ends in onWriteFailed rather than an exception out of
        // onWrite.
        new PdfPrintAdapter(new File(tmp.getRoot(), "missing.pdf")).onWrite(null,
                ParcelFileDescriptor.open(tmp.newFile("b.pdf"), ParcelFileDescriptor.MODE_WRITE_ONLY),
                new CancellationSignal(), failed);
        assertEquals("failed", failed.outcome);
    }

    @Test
    public void allListsEveryConstantInOrder() {
        // all() must match values() element by element, order included.
        assertArrayEquals(PdfSource.values(), PdfSource.all());
        assertArrayEquals(FileOption.values(), FileOption.all());
        assertNotNull(FileOption.valueOf("ShareWhatsapp"));
    }
}
