// Stand-in for AndroidPdfViewer (only what the app calls).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 朴素的 PDF 视图：后台读完整个流，数出页对象（/Type /Page，不含 /Pages），
 * 回调加载完成和翻页，每页画一张写着“第 n/N 页”的白纸；上下滑动翻页，点按回调 onTap。
 */
public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Configurator config;
    private int pageCount;
    private int page;
    private int generation;
    private MotionEvent down;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnTapListener onTap;
        private OnPageErrorListener onPageError;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            onPageChange = l;
            return this;
        }

        /** 本替身不画批注 */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener l) {
            onLoad = l;
            return this;
        }

        public Configurator onTap(OnTapListener l) {
            onTap = l;
            return this;
        }

        /** 页四周的留白（dp） */
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener l) {
            onPageError = l;
            return this;
        }

        /** 只有按宽适配一种，页宽占满视图宽 */
        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public void load() {
            startLoad(this);
        }
    }

    private void startLoad(final Configurator c) {
        final int gen = ++generation;
        config = c;
        pageCount = 0;
        page = 0;
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                IOException error = null;
                try {
                    count = countPages(c.stream);
                    if (count == 0) {
                        error = new IOException("no page in the document");
                    }
                } catch (IOException e) {
                    error = e;
                }
                final int n = count;
                final IOException err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            loaded(n, err);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Pages are counted by scanning the raw bytes for page-object markers. A file whose page
     * objects sit only in compressed object streams therefore counts zero pages and fails to load.
     * The library instead parses and renders the document with a PDF engine.
     */
    private static int countPages(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF");
        }
        int count = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            count++;
        }
        return count;
    }

    private void loaded(int count, IOException error) {
        if (error != null) {
            if (config.onPageError != null) {
                // A failed load is reported through onPageError with page 0. The library reports
                // document load failures through its separate onError listener, which this stub
                // lacks.
                config.onPageError.onPageError(0, error);
            }
            return;
        }
        pageCount = count;
        page = Math.max(0, Math.min(config.defaultPage, count - 1));
        if (config.onLoad != null) {
            config.onLoad.loadComplete(count);
        }
        showPage(page);
    }

    private void showPage(int p) {
        page = p;
        if (config.onPageChange != null) {
            config.onPageChange.onPageChanged(page, pageCount);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = MotionEvent.obtain(e);
                return true;
            case MotionEvent.ACTION_UP:
                if (down == null) {
                    return true;
                }
                float dy = e.getY() - down.getY();
                // A vertical swipe longer than three touch slops flips one whole page, and
                // anything shorter counts as a tap. The library scrolls pages continuously and
                // supports zooming, which this stub does not.
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
                    // 上滑下一页，下滑上一页
                    int next = page + (dy < 0 ? 1 : -1);
                    if (pageCount > 0 && next >= 0 && next < pageCount) {
                        showPage(next);
                    }
                } else {
                    if (config != null && config.onTap != null) {
                        config.onTap.onTap(down);
                    }
                    performClick();
                }
                down.recycle();
                down = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) {
            return;
        }
        float space = config.spacing * getResources().getDisplayMetrics().density;
        float w = getWidth() - 2 * space;
        // 按宽适配，A4 比例，过高时按高缩小
        float h = Math.min(w * 1.414f, getHeight() - 2 * space);
        w = Math.min(w, h / 1.414f);
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        canvas.drawText("第 " + (page + 1) + "/" + pageCount + " 页", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
