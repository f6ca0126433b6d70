// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served here).
// load() reads the file and counts its page objects ("/Type /Page"); the view draws one blank sheet per
// page, spacing(dp) apart. getPageCount() is 0 until a file loaded (or when it could not be read).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint sheet = new Paint();
    private int pageCount;
    private int spacingPx;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        sheet.setColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every sheet is 1.414 times the view's width tall; the library sizes each page from the
        // document.
        float height = getWidth() * 1.414f;
        for (int page = 0; page < pageCount; page++) {
            float top = page * (height + spacingPx);
            canvas.drawRect(0, top, getWidth(), top + height, sheet);
        }
    }

    public class Configurator {
        private final File file;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator spacing(int spacingDp) {
            spacing = spacingDp;
            return this;
        }

        public void load() {
            spacingPx = Math.round(spacing * getResources().getDisplayMetrics().density);
            pageCount = 0;
            try {
                // A text search misses pages in compressed object streams; the library counts
                // parsed pages.
                Matcher pages = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (pages.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                Log.e("PDFView", "load pdf error", e);
            }
            invalidate();
        }
    }
}
