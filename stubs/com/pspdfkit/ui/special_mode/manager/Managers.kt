// Stand-in for the Nutrient/PSPDFKit SDK editing-mode listeners (com.pspdfkit.ui.special_mode.manager; no registry
// serves the SDK).
package com.pspdfkit.ui.special_mode.manager

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.controller.ContentEditingController

interface AnnotationManager {
    interface OnAnnotationSelectedListener {
        fun onPrepareAnnotationSelection(controller: AnnotationSelectionController, annotation: Annotation, annotationCreated: Boolean): Boolean
        fun onAnnotationSelected(annotation: Annotation, annotationCreated: Boolean)
    }
}

interface ContentEditingManager {
    interface OnContentEditingContentChangeListener {
        fun onContentChange(contentId: String) {}
    }

    interface OnContentEditingModeChangeListener {
        fun onEnterContentEditingMode(controller: ContentEditingController)
        fun onExitContentEditingMode(controller: ContentEditingController)
    }
}
