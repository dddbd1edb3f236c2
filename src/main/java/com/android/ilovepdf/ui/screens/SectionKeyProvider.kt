package com.android.ilovepdf.ui.screens

import com.android.ilovepdf.ui.model.SectionUIModel

/** Maps a list index to the key of the section at that index. */
class SectionKeyProvider(
    private val key: (SectionUIModel) -> Any,
    private val items: List<SectionUIModel>
) : (Int) -> Any {
    /**
     * The index must lie within items; otherwise the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
