/*
 * Pairs an Adjustment tag with a display name and its minimum, maximum and default values.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain

import com.android.ilovepdf.ui.utils.UiText

data class AdjustmentFilter(
    val tag: Adjustment,
    val name: UiText,
    val minValue: Float,
    val maxValue: Float,
    val defaultValue: Float,
)
