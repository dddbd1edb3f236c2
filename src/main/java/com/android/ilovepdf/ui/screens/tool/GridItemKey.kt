/*
 * Turns a per-item key function into an index-based key lookup.
 */
package com.android.ilovepdf.ui.screens.tool

class GridItemKey<out T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
