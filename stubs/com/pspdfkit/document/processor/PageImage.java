// Stand-in for the Nutrient/PSPDFKit SDK page image (com.pspdfkit.document.processor; no registry serves the SDK):
// a bitmap to draw on a new page, at a rectangle in PDF points or at a position. Java, as callers use both
// setJpegQuality(...) and the jpegQuality property.
package com.pspdfkit.document.processor;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class PageImage {
    final Bitmap bitmap;
    final RectF rect;
    final PagePosition position;
    private int jpegQuality = 80;

    public PageImage(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.rect = rect;
        this.position = null;
    }

    public PageImage(Bitmap bitmap, PagePosition position) {
        this.bitmap = bitmap;
        this.rect = null;
        this.position = position;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }
}
