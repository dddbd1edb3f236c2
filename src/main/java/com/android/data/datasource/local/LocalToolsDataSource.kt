/*
 * Forwards tool-list observation, favourite flags and ordering to the injected ToolsStore, one to
 * one onto the same-named store methods.
 */
package com.android.data.datasource.local

import com.android.common.models.Tool
import com.android.data.ToolsStore
import com.android.data.datasource.ToolsDataSource
import kotlinx.coroutines.flow.Flow

internal class LocalToolsDataSource(
    private val store: ToolsStore
) : ToolsDataSource {
    override suspend fun observeTools(list: String): Flow<List<Tool>> =
        store.observeTools(list)

    override suspend fun isFavorite(itemId: String): Boolean =
        store.isFavorite(itemId)

    override suspend fun markFavorite(itemId: String) =
        store.markFavorite(itemId)

    override suspend fun unmarkFavorite(itemId: String) =
        store.unmarkFavorite(itemId)

    /**
     * Sends the whole ordered id list for one named list, so the new order is given in full rather
     * than as single moves.
     */
    override suspend fun updateOrder(
        list: String,
        itemIds: List<String>
    ) = store.updateOrder(
        list = list,
        itemIds = itemIds
    )

    /**
     * Takes ids to mark and ids to unmark in a single call.
     */
    override suspend fun updateFavorites(
        markAsFavorite: List<String>,
        unmarkAsFavorite: List<String>
    ) = store.updateFavorites(
        markAsFavorite = markAsFavorite,
        unmarkAsFavorite = unmarkAsFavorite
    )
}
