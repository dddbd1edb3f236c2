/*
 * Bottom-actions key function that ignores its item, always returning null.
 */
package com.android.ilovepdf.ui.screens.tool

private object CropPdfBottomActionsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
