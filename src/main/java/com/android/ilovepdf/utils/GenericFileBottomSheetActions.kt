/*
 * Each action has its own power-of-two bit, so masks can combine them without overlap.
 */
package com.android.ilovepdf.utils

enum class GenericFileBottomSheetActions(val flag: Int) {
    TOOLS(1),
    SHARE(2),
    ADD_REMOVE_FAVORITE(4),
    GO_TO_FOLDER(8)
}
