/*
 * String values for toolbar actions. AnalyticsSender.ViewerAction wraps each one as a typed
 * object, and PARAM holds the separate key name "toolbar_action".
 */
package com.android.ilovepdf.analytics

object Action {
    const val TOOLS = "tools"
    const val BOOKMARK = "bookmark"
    const val SHARE = "share"
    const val OCR = "ocr"
    const val EDIT = "edit"
    const val PRINT = "print"
    const val LIST = "list"
    const val GRID = "grid"
    const val SEARCH = "search"
    const val SHOW_IN_FOLDER = "showInFolder"
    const val FAVORITE = "favorite"

    const val PARAM = "toolbar_action"
}
