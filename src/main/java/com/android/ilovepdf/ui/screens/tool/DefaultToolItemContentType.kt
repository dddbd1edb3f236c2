/*
 * Content-type provider that ignores its item and always returns null.
 */
package com.android.ilovepdf.ui.screens.tool

private object DefaultToolItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
