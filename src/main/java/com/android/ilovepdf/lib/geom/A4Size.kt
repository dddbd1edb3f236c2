package com.android.ilovepdf.lib.geom

/**
 * DIN A4 size
 *
 * **210 mm x 297 mm / 8.27 in x 11.69 in**
 */
data object A4Size : Size
