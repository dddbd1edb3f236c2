/*
 * Clamps a straighten angle to plus or minus CROP_ROTATION_RANGE_DEGREES and snaps anything within
 * 0.65 degrees of level to exactly 0.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import kotlin.math.abs

private const val STRAIGHTEN_SNAP_THRESHOLD_DEGREES = 0.65f

fun snapCropRotation(value: Float): Float {
    val coercedValue = value.coerceIn(-CROP_ROTATION_RANGE_DEGREES, CROP_ROTATION_RANGE_DEGREES)
    return if (abs(coercedValue) < STRAIGHTEN_SNAP_THRESHOLD_DEGREES) {
        0f
    } else {
        coercedValue
    }
}
