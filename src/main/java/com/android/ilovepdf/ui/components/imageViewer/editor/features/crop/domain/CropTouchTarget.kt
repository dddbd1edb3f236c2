/*
 * Names which part of the crop frame a touch hits: one of four sides, one of four corners, or the
 * interior.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

sealed interface CropTouchTarget {
    enum class Side : CropTouchTarget {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    enum class Corner : CropTouchTarget {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    object InsideFrame : CropTouchTarget
}
