/*
 * An annotation selection listener that ignores selection events and returns false from the
 * prepare step. Under PSPDFKit's listener contract that refuses the selection, so annotations
 * cannot be selected while it is registered.
 */
package com.android.ilovepdf.ui.activity

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager

class PdfReaderAnnotationSelectionListener internal constructor() : AnnotationManager.OnAnnotationSelectedListener {
    override fun onAnnotationSelected(annotation: Annotation, annotationCreated: Boolean) {
    }

    override fun onPrepareAnnotationSelection(
        controller: AnnotationSelectionController,
        annotation: Annotation,
        annotationCreated: Boolean,
    ): Boolean {
        return false
    }
}
