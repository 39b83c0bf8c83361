// Stand-in for AndroidPdfViewer (only what the app calls).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
