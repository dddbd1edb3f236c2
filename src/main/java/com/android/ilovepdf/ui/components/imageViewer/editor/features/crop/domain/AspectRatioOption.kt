/*
 * Enumerates crop aspect-ratio choices: keep the original, use a fixed preset, or go custom. Only
 * a preset yields a frame spec or a label.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

sealed class AspectRatioOption {
    data object Original : AspectRatioOption()

    data class Preset(
        val widthPart: Int,
        val heightPart: Int
    ) : AspectRatioOption() {
        init {
            require(widthPart > 0) { "widthPart must be greater than 0" }
            require(heightPart > 0) { "heightPart must be greater than 0" }
        }

        /**
         * Preset(16, 9) yields aspectRatio 9/16 = 0.5625, because the spec stores height over
         * width.
         */
        fun toFrameSpec(): CropFrameSpec {
            return CropFrameSpec(
                width = widthPart,
                height = heightPart
            )
        }

        fun ratioText(): String {
            return "$widthPart:$heightPart"
        }
    }

    data object Custom : AspectRatioOption()
}
