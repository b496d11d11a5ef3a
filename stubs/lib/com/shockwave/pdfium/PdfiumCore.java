/*
 * Stand-in for pdfium-android's PdfiumCore (com.github.mhiew:pdfium-android): the served class calls
 * Android's native pdfium libraries, which can't load on this machine's JVM. This one opens and
 * draws the document with Apache PDFBox; the library's own PdfDocument, Meta, Bookmark and Size
 * are used as they are served. Links are not read (none listed).
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PdfiumCore {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, PDDocument> DOCS = new ConcurrentHashMap<>();
    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException { return newDocument(fd, null); }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Reads the whole file into memory and parses it with PDFBox, whereas pdfium-android
        // passes the descriptor to native pdfium.
        PdfDocument document = newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data) throws IOException { return newDocument(data, null); }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        document.mNativeDocPtr = NEXT.getAndIncrement();
        DOCS.put(document.mNativeDocPtr, password == null ? Loader.loadPDF(data) : Loader.loadPDF(data, password));
        return document;
    }

    private static PDDocument doc(PdfDocument d) { return DOCS.get(d.mNativeDocPtr); }

    public int getPageCount(PdfDocument doc) { return doc(doc).getNumberOfPages(); }

    public long openPage(PdfDocument doc, int pageIndex) {
        // No page is actually opened: the handle is just the index plus one, unlike the library's
        // native page pointer.
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex + 1);
        return pageIndex + 1;
    }

    public long[] openPage(PdfDocument doc, int fromIndex, int toIndex) {
        long[] pages = new long[toIndex - fromIndex + 1];
        for (int i = fromIndex; i <= toIndex; i++) pages[i - fromIndex] = openPage(doc, i);
        return pages;
    }

    private static PDRectangle box(PdfDocument doc, int index) { return doc(doc).getPage(index).getMediaBox(); }

    public int getPageWidth(PdfDocument doc, int index) { return (int) (box(doc, index).getWidth() * mCurrentDpi / 72); }

    public int getPageHeight(PdfDocument doc, int index) { return (int) (box(doc, index).getHeight() * mCurrentDpi / 72); }

    public int getPageWidthPoint(PdfDocument doc, int index) { return (int) box(doc, index).getWidth(); }

    public int getPageHeightPoint(PdfDocument doc, int index) { return (int) box(doc, index).getHeight(); }

    public Size getPageSize(PdfDocument doc, int index) { return new Size(getPageWidth(doc, index), getPageHeight(doc, index)); }

    /**
     * Draws nothing, unlike the library, which renders the page region onto the Surface.
     */
    public void renderPage(PdfDocument doc, Surface surface, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {}

    public void renderPage(PdfDocument doc, Surface surface, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {}

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /** Draws the page, scaled to drawSizeX x drawSizeY and moved by startX, startY, into the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // The renderAnnot flag is ignored and PDFBox decides whether annotations are drawn,
        // whereas the library draws them only when the flag is true.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setBackground(Color.WHITE); // PDFBox clears the page with it
        g.translate(startX, startY);
        PDRectangle box = box(doc, pageIndex);
        g.scale(drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        try {
            synchronized (DOCS) { new PDFRenderer(doc(doc)).renderPageToGraphics(pageIndex, g); }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            g.dispose();
        }
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
    }

    public void closeDocument(PdfDocument doc) {
        PDDocument document = DOCS.remove(doc.mNativeDocPtr);
        try {
            if (document != null) document.close();
            if (doc.parcelFileDescriptor != null) doc.parcelFileDescriptor.close();
        } catch (IOException ignored) {
        }
        doc.mNativePagesPtr.clear();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PDDocumentInformation info = doc(doc).getDocumentInformation();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = info.getTitle();
        meta.author = info.getAuthor();
        meta.subject = info.getSubject();
        meta.keywords = info.getKeywords();
        meta.creator = info.getCreator();
        meta.producer = info.getProducer();
        meta.creationDate = info.getCustomMetadataValue("CreationDate");
        meta.modDate = info.getCustomMetadataValue("ModDate");
        return meta;
    }

    /**
     * Always empty here; the library reads the document's bookmark tree.
     */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) { return new ArrayList<>(); }

    /**
     * Always empty here; the library returns the page's link annotations.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) { return new ArrayList<>(); }

    /**
     * rotate is ignored and the page is mapped as unrotated, flipping y from PDF's bottom-up
     * points; the library applies the rotation.
     */
    public Point mapPageCoordsToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, double pageX, double pageY) {
        PDRectangle box = box(doc, pageIndex);
        return new Point((int) (startX + pageX * sizeX / box.getWidth()), (int) (startY + (box.getHeight() - pageY) * sizeY / box.getHeight()));
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        Point lt = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.left, coords.top);
        Point rb = mapPageCoordsToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.right, coords.bottom);
        return new RectF(lt.x, lt.y, rb.x, rb.y);
    }
}
