/*
 * Bundles the editor's selected filter, adjustment, transform and draw states into one data value
 * with read-only properties.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen

import androidx.compose.runtime.Stable

import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

/**
 * Every property has a default, so MasterEditState() gives a state with no filter and each
 * sub-state at its own default.
 */
@Stable
data class MasterEditState (
    val filter: ImageFilter? = null,
    val adjustState: AdjustState = AdjustState(),
    val transformState: ImageTransformState = ImageTransformState(),
    val drawState: DrawState = DrawState(),
)
