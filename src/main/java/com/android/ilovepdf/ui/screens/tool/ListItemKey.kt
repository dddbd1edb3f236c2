/*
 * Builds an index-based key lookup whose key function receives both the index and the item.
 */
package com.android.ilovepdf.ui.screens.tool

class ListItemKey<out T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
