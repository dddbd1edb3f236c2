package com.android.ilovepdf.ui.screens.tool

/**
 * Key lookup that returns null for every item, whatever its type.
 */
object GridNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
