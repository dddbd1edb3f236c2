/*
 * Maps a grid index to key(items[index]), giving a lazy grid its index-based key lookup.
 */
package com.android.ilovepdf.ui.screens

internal class GridItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
