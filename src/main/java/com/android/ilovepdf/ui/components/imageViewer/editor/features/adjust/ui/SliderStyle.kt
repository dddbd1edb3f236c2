/*
 * Two slider modes; AdjustmentSlider receives one as its sliderStyle argument.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

enum class SliderStyle {
    Scrollable,
    Fixed
}
