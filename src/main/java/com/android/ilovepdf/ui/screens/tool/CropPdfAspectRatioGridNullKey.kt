/*
 * Key function that ignores its argument and always returns null.
 */
package com.android.ilovepdf.ui.screens.tool

private object CropPdfAspectRatioGridNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
