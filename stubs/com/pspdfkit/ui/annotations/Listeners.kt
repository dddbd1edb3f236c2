// Stand-in for the Nutrient/PSPDFKit SDK annotation-mode listeners (com.pspdfkit.ui.annotations; no registry
// serves the SDK).
package com.pspdfkit.ui.annotations

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.ui.special_mode.controller.AnnotatingController
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController

interface OnAnnotatingModeChangeListener {
    fun onEnterAnnotatingMode(controller: AnnotatingController)
    fun onExitAnnotatingMode(controller: AnnotatingController)
    fun onChangeAnnotatingMode(controller: AnnotatingController)
}

interface OnAnnotationSelectedListener {
    fun onPrepareAnnotationSelection(controller: AnnotationSelectionController, annotation: Annotation, annotationCreated: Boolean): Boolean
    fun onAnnotationSelected(annotation: Annotation, annotationCreated: Boolean)
}
