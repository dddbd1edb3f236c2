/*
 * Strip key function that ignores its item and always returns null.
 */
package com.android.ilovepdf.ui.screens.tool

private object CropPdfAspectRatioStripNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
