package com.android.ilovepdf.ui.screens.tool

class ListItemContentType<out T>(
    private val items: List<T>,
) : (Int) -> Any? {
    // Items share no content type; the lookup still touches the index.
    override fun invoke(index: Int): Any? {
        // Throws for an index outside items, as the other lookups do.
        items[index]
        return null
    }
}
