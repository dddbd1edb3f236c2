package com.android.ilovepdf.lib.geom

/**
 * DIN A3 size
 *
 * **297 mm x 420 mm / 11.69 in x 16.54 in**
 */
data object A3Size : Size
