/*
 * Maps each crop aspect-ratio option to display text: Custom and Original use fixed string
 * resources, while a Preset builds its text at runtime from ratioText().
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.utils.UiText

/**
 * The when has no else branch, so any new AspectRatioOption subtype needs its own case here.
 */
internal fun AspectRatioOption.toUiText(): UiText = when (this) {
    AspectRatioOption.Custom -> UiText.StringResource(
        resId = R.string.img_viewer_crop_aspect_ratio_custom,
    )

    AspectRatioOption.Original -> UiText.StringResource(
        resId = R.string.img_viewer_crop_aspect_ratio_original,
    )

    is AspectRatioOption.Preset -> UiText.DynamicString(value = ratioText())
}
