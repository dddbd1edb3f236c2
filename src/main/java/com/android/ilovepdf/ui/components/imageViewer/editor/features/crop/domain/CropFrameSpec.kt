/*
 * Describes a crop frame's shape as one height-to-width ratio.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

data class CropFrameSpec(
    val aspectRatio: Float
) {
    /**
     * Divides height by width, so (4, 3) gives 0.75. A zero width gives a non-finite ratio, which
     * init rejects.
     */
    constructor(width: Int, height: Int) : this(
        aspectRatio = height.toFloat() / width.toFloat()
    )

    init {
        require(aspectRatio.isFinite() && aspectRatio > 0) {
            "aspectRatio must be finite and greater than 0"
        }
    }
}
