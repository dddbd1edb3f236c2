/*
 * Pairs a recognized shape kind with the snapped point lists drawn for it.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils

import androidx.compose.ui.geometry.Offset

data class DetectedShape(
    val kind: DetectedShapeKind,
    val paths: List<List<Offset>>
)
