package com.android.ilovepdf.lib.geom

/**
 * Clockwise quarter turns coded 1 to 4, so 0 degrees is 1, not 0.
 */
enum class Rotation(val value: Int) {
    ROTATION_CW_0(1), ROTATION_CW_90(2), ROTATION_CW_180(3), ROTATION_CW_270(4);
}
