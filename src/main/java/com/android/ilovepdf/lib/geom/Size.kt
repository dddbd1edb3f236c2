package com.android.ilovepdf.lib.geom

/**
 * Standard sizes
 *
 * Use these as the page size of ImageToPdfParams.
 */
sealed interface Size
