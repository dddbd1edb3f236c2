/*
 * Maps a list index to the content type of that section; out-of-range indexes throw.
 */
package com.android.ilovepdf.ui.screens

import com.android.ilovepdf.ui.model.SectionUIModel

class SectionContentTypeProvider(
    private val contentType: (SectionUIModel) -> Any?,
    private val items: List<SectionUIModel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
