/*
 * Click callback that passes its stored bottom option to onItemClick each time it is invoked.
 */
package com.android.ilovepdf.ui.screens.tool

private class CropPdfBottomOptionClick(
    private val onItemClick: (CropPdfBottomOptions) -> Unit,
    private val option: CropPdfBottomOptions,
) : () -> Unit {
    override fun invoke() {
        onItemClick(option)
    }
}
