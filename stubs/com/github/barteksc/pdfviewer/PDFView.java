package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;

/**
 * Stand-in for the PDF viewer library's PDFView (its native renderer does not load here; pages are
 * not drawn). load() opens the file with pdfbox-android and the given password in the background,
 * then reports on the main thread: onRender and onPageChanged(0, pages), or onError with pdfbox's
 * exception. A tap (or click) on the view reaches onTap; jumpTo moves to a page as a scroll would.
 */
public class PDFView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Configurator configurator;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void jumpTo(int page) {
        // A page outside 0 to pageCount-1 is dropped in this stub, while the library clamps it to
        // the nearest valid page before it moves.
        if (configurator != null && page >= 0 && page < pageCount && page != currentPage) {
            currentPage = page;
            if (configurator.pageChangeListener != null) {
                configurator.pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tap(event);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        tap(null);
        return true;
    }

    private void tap(MotionEvent event) {
        if (configurator != null && configurator.tapListener != null) {
            configurator.tapListener.onTap(event);
        }
    }

    private void opened(Configurator source, int pages) {
        configurator = source;
        pageCount = pages;
        currentPage = 0;
        if (source.renderListener != null) {
            source.renderListener.onInitiallyRendered(pages);
        }
        if (source.pageChangeListener != null) {
            source.pageChangeListener.onPageChanged(0, pages);
        }
    }

    public class Configurator {
        private final File file;
        private String password;
        private OnPageChangeListener pageChangeListener;
        private OnTapListener tapListener;
        private OnErrorListener errorListener;
        private OnRenderListener renderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            tapListener = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            // The policy is ignored in this stub, so pages are never sized by it, while the
            // library's Configurator keeps it to fit each page to the view's width, height or
            // both.
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            renderListener = listener;
            return this;
        }

        public void load() {
            new Thread(() -> {
                try (PDDocument document = PDDocument.load(file, password == null ? "" : password)) {
                    int pages = document.getNumberOfPages();
                    main.post(() -> opened(this, pages));
                } catch (Throwable e) {
                    main.post(() -> {
                        if (errorListener != null) {
                            errorListener.onError(e);
                        }
                    });
                }
            }).start();
        }
    }
}
