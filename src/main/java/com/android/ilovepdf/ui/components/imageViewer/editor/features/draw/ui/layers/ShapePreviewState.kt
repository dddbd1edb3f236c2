/*
 * Holds one DetectedShape as the state of a shape preview.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils.DetectedShape

data class ShapePreviewState(val shape: DetectedShape)
