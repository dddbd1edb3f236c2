package com.android.ilovepdf.lib.geom

/**
 * US letter size
 *
 * **216 mm x 279 mm / 8.5 in x 11 in**
 */
data object LetterSize : Size
