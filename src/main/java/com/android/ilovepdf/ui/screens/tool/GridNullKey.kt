package com.android.ilovepdf.ui.screens.tool

/**
 * Key lookup that returns null for every index, whatever its type.
 */
object GridNullKey : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
