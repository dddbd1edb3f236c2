/*
 * The outline kinds that a DrawShape's kind field can hold.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

enum class DrawShapeKind {
    RECTANGLE,
    ROUNDED_RECTANGLE,
    ELLIPSE,
    TRIANGLE
}
