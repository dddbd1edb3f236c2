package com.android.ilovepdf.lib.geom

/**
 * US legal size
 *
 * **215.9 mm x 355.6 mm / 8.5 in x 14 in**
 */
data object LegalSize : Size
