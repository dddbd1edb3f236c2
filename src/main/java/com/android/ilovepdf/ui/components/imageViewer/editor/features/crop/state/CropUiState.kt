/*
 * Holds an immutable snapshot of the crop editor's image path, crop state, configuration and
 * aspect-ratio choices.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.state

import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig

/**
 * availableRatios keeps list order, while enabledRatios is a set queried by membership.
 */
data class CropUiState(
    val imagePath: String,
    val cropState: CropState,
    val cropOptions: CropConfig,
    val selectedAspectRatio: AspectRatioOption,
    val availableRatios: List<AspectRatioOption>,
    val enabledRatios: Set<AspectRatioOption>
)
