// Stand-in for the Nutrient/PSPDFKit SDK editing-mode controllers (com.pspdfkit.ui.special_mode.controller; no
// registry serves the SDK). The viewer stand-in keeps the chosen annotation tool and nothing more.
package com.pspdfkit.ui.special_mode.controller

enum class AnnotationTool {
    NONE, HIGHLIGHT, SQUIGGLY, STRIKEOUT, UNDERLINE, FREETEXT, NOTE, INK, SIGNATURE, IMAGE, STAMP, LINE, SQUARE, CIRCLE, POLYGON, POLYLINE, ERASER, REDACTION
}

class AnnotationToolVariant private constructor(val name: String?) {
    companion object {
        @JvmStatic
        fun defaultVariant(): AnnotationToolVariant = AnnotationToolVariant(null)
    }
}

interface AnnotatingController {
    val activeAnnotationTool: AnnotationTool?
    fun changeAnnotationCreationMode(tool: AnnotationTool, variant: AnnotationToolVariant)
}

interface AnnotationSelectionController

interface ContentEditingController

interface DocumentEditingController {
    val isUndoEnabled: Boolean
    val isRedoEnabled: Boolean
    fun undo()
    fun redo()
}
