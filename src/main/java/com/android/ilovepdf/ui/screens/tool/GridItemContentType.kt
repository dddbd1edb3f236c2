/*
 * Turns a per-item content-type function into an index-based lookup for a grid.
 */
package com.android.ilovepdf.ui.screens.tool

class GridItemContentType<out T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
