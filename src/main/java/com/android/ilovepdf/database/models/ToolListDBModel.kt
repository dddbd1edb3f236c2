package com.android.ilovepdf.database.models

/**
 * A named list of tools (e.g. the favourites); its entries are [ToolListEntryDBModel] rows.
 */
data class ToolListDBModel(
    val listId: String
)
