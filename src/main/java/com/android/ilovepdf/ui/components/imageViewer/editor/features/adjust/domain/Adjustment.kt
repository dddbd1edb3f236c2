/*
 * Lists the seven adjustment kinds that an AdjustmentFilter can be tagged with.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain

enum class Adjustment {
    CONTRAST,
    BRIGHTNESS,
    SATURATION,
    SHADOWS,
    HIGHLIGHTS,
    VIGNETTE,
    ROTATE;
}
