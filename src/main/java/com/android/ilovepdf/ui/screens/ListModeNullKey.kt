/*
 * Lambda object that returns null whatever item is passed in.
 */
package com.android.ilovepdf.ui.screens

internal object ListModeNullKey :
    (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
