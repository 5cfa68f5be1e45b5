/*
 * Renders page 0 of a PDF file into a white ARGB bitmap at the page's size, one pixel per point,
 * and shows it through ShareImageView. Try-with-resources closes the page, renderer and descriptor
 * in reverse order, even on failure.
 */
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * A shared PDF document: its first page.
 */
public class SharePDFView extends ShareImageView {

    public SharePDFView(Context context) {
        super(context);
    }

    public boolean load(String pdfPath, String description) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(0)) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // The renderer draws onto the bitmap as it is, so without the white fill the page's
            // unpainted areas would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setContentDescription(description);
            return loadBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            // A missing file, an unreadable PDF or a document with no pages ends here with false.
            // The shown content and the description stay unchanged.
            return false;
        }
    }
}
