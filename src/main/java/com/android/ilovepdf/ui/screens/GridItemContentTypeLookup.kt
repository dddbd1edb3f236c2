/*
 * Maps a grid index to contentType(items[index]), turning an item-based lambda into an index-based
 * one.
 */
package com.android.ilovepdf.ui.screens

internal class GridItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
