/*
 * Stand-in for PDFView of the "android-pdfview" library (com.joanzapata.pdfview), written for
 * this project because that library (a native PDF renderer) cannot be had here. Only the members
 * the app calls: fromFile(File) and, on the returned Configurator, defaultPage, showMinimap,
 * enableSwipe, onLoad and load. Not the library's code.
 *
 * It draws no pages. load() reads the file, checks that it is a PDF, counts its pages and
 * reports the count to the OnLoadCompleteListener. A file that cannot be read or is not a PDF
 * makes load() throw an IllegalArgumentException (PDFViewerActivity catches it and says the file
 * does not exist).
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends View {

    /** A page object: "/Type /Page" not followed by more name letters (that would be /Pages). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    /** The page count a page tree node states. */
    private static final Pattern COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)"
            + "|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern STREAM = Pattern.compile("stream\\r?\\n");

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Collects the options of one load; load() opens the file. */
    public class Configurator {
        private final File mFile;
        private OnLoadCompleteListener mOnLoad;

        Configurator(File file) {
            mFile = file;
        }

        /** Nothing is drawn, so there is no page to open at. */
        public Configurator defaultPage(int page) {
            return this;
        }

        /** Nothing is drawn, so there is no minimap to show. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        /** Nothing is drawn, so there are no pages to swipe. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoad = listener;
            return this;
        }

        public void load() {
            byte[] bytes;
            try {
                bytes = readAll(mFile);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read " + mFile, e);
            }
            int pages = countPages(bytes);
            if (mOnLoad != null) {
                // Called here, before load() returns and on the caller's thread; the library
                // decodes in the background and calls onLoad later on the main thread.
                mOnLoad.loadComplete(pages);
            }
        }
    }

    private static byte[] readAll(File file) throws IOException {
        if (file == null) {
            throw new IOException("no file");
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Counts the page objects in the file, also inside compressed (Flate) streams such as object
     * streams. When no page object is found, the largest /Count of a page tree node is used.
     */
    static int countPages(byte[] bytes) {
        // The count comes from a text scan, so page objects in streams it cannot inflate are
        // missed; the library takes the count from its decoder.
        String text = new String(bytes, latin1());
        if (!text.startsWith("%PDF-") && text.indexOf("%PDF-") < 0) {
            throw new IllegalArgumentException("Not a PDF file");
        }
        StringBuilder all = new StringBuilder(text);
        Matcher stream = STREAM.matcher(text);
        int from = 0;
        while (from < text.length() && stream.find(from)) {
            int start = stream.end();
            int end = text.indexOf("endstream", start);
            if (end < 0) {
                break;
            }
            String inflated = inflate(bytes, start, end - start);
            if (inflated != null) {
                all.append('\n').append(inflated);
            }
            from = end + "endstream".length();
        }
        int pages = 0;
        Matcher page = PAGE.matcher(all);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = COUNT.matcher(all);
            while (count.find()) {
                String n = count.group(1) != null ? count.group(1) : count.group(2);
                pages = Math.max(pages, Integer.parseInt(n));
            }
        }
        if (pages == 0) {
            throw new IllegalArgumentException("No pages in PDF file");
        }
        return pages;
    }

    /** The stream's data inflated, or null when it is not Flate data. */
    private static String inflate(byte[] bytes, int offset, int length) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(bytes, offset, length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            return out.size() == 0 ? null : new String(out.toByteArray(), latin1());
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    private static java.nio.charset.Charset latin1() {
        return java.nio.charset.Charset.forName("ISO-8859-1");
    }
}
