package com.android.ilovepdf.lib.geom

/**
 * DIN A5 size
 *
 * **148 mm x 210 mm / 5.83 in x 8.27 in**
 */
data object A5Size : Size
