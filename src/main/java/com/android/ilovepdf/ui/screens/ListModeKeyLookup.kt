/*
 * Turns a list index into a key by applying key to items[index]; key must return a non-null value,
 * and an index outside items throws.
 */
package com.android.ilovepdf.ui.screens

import com.android.common.file_manager.FileItem

internal class ListModeKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<FileItem>,
) : (Int) -> Any?  {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
