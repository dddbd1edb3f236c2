/*
 * Names each shape a freehand stroke can be snapped to.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils

enum class DetectedShapeKind { LINE, CIRCLE, ELLIPSE, RECTANGLE, SQUARE, TRIANGLE, HEART }
