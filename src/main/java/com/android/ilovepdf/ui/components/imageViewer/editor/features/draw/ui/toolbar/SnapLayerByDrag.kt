package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

// ── Snap layer by a delta while being dragged ─────────────────────────────
internal suspend fun Animatable<Offset, AnimationVector2D>.snapLayerByDrag(
    dragAmount: Offset
) { snapTo(value + dragAmount) }
