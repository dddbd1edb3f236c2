// Stand-in for the Nutrient/PSPDFKit SDK listener interfaces (com.pspdfkit.listeners; no registry serves the SDK).
package com.pspdfkit.listeners

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.toolbar.popup.TextSelectionPopupToolbar

/**
 * Lacks the SDK listener's load-failure, save-failure and page-change callbacks.
 */
interface DocumentListener {
    fun onPageClick(document: PdfDocument, pageIndex: Int, event: MotionEvent?, pagePosition: PointF?, clickedAnnotation: Annotation?): Boolean = false
    fun onDocumentLoaded(document: PdfDocument) {}
    fun onDocumentSaved(document: PdfDocument) {}
}

interface OnPreparePopupToolbarListener {
    fun onPrepareTextSelectionPopupToolbar(toolbar: TextSelectionPopupToolbar) {}
}

interface OnVisibilityChangedListener {
    fun onShow(view: View)
    fun onHide(view: View)
}
