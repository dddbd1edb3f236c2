/*
 * Turns a list index into a content type by passing items[index] to contentType; an index outside
 * items throws.
 */
package com.android.ilovepdf.ui.screens

import com.android.common.file_manager.FileItem

internal class ListModeContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<FileItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
