// Stand-in for AndroidPdfViewer (only what the app calls).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
