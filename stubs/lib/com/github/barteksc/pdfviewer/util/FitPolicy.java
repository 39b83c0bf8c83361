// Stand-in for AndroidPdfViewer (only what the app calls).
package com.github.barteksc.pdfviewer.util;

/** 页面缩放方式：WIDTH 为页宽占满视图宽 */
public enum FitPolicy {
    WIDTH
}
