/*
 * Adapts ToolListDao to ToolsStore. Every favorite operation targets the list whose id is
 * ToolListId.FAVORITES.value, while ordering works on any list id given.
 */
package com.android.ilovepdf.database.store

import com.android.common.models.Tool
import com.android.common.models.ToolListId
import com.android.data.ToolsStore
import com.android.ilovepdf.database.ToolListDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ToolsStoreImpl(
    private val toolListDao: ToolListDao
) : ToolsStore {

    /**
     * Emits again whenever either the list entries or the favorite ids change, once both have
     * emitted. Output order follows the entries. With entries [merge, split] and favorites
     * [split], it yields merge marked not favorite and split marked favorite. distinctUntilChanged
     * drops a list equal to the previous one.
     */
    override suspend fun observeTools(list: String): Flow<List<Tool>> =
        toolListDao.observeToolEntries(list)
            .combine(toolListDao.observeItemIds(ToolListId.FAVORITES.value)) { entries, favoritesIds ->
                val favoriteSet = favoritesIds.toSet()
                entries.map { toolEntry ->
                    Tool(
                        id = toolEntry.toolId,
                        isFavorite = favoriteSet.contains(toolEntry.toolId)
                    )
                }
            }
            .distinctUntilChanged()

    override suspend fun isFavorite(itemId: String): Boolean =
        toolListDao.isFavorite(itemId, ToolListId.FAVORITES.value)

    override suspend fun markFavorite(itemId: String) =
        toolListDao.markFavorite(itemId, ToolListId.FAVORITES.value)

    override suspend fun unmarkFavorite(itemId: String) =
        toolListDao.unmarkFavorite(itemId, ToolListId.FAVORITES.value)

    override suspend fun updateOrder(list: String, itemIds: List<String>) =
        toolListDao.reorder(list, itemIds)

    override suspend fun updateFavorites(markAsFavorite: List<String>, unmarkAsFavorite: List<String>) =
        toolListDao.updateFavorites(markAsFavorite, unmarkAsFavorite, ToolListId.FAVORITES.value)
}
