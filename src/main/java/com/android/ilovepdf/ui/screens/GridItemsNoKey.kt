/*
 * A key function that returns null for every item, so no explicit key is supplied.
 */
package com.android.ilovepdf.ui.screens

internal object GridItemsNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
