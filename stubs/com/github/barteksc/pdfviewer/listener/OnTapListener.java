package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

/** Stand-in for the PDF viewer library's tap listener. */
public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
