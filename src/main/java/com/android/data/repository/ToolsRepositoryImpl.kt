/*
 * Forwards tool-list and favourite operations to a ToolsDataSource unchanged, exposing them to the
 * domain layer through ToolsRepository.
 */
package com.android.data.repository

import com.android.common.models.Tool
import com.android.data.datasource.ToolsDataSource
import com.android.domain.ToolsRepository
import kotlinx.coroutines.flow.Flow

class ToolsRepositoryImpl(
    private val dataSource: ToolsDataSource
) : ToolsRepository {

    /**
     * The Flow from the data source is returned as is, so what it emits and when is decided there.
     */
    override suspend fun observeTools(list: String): Flow<List<Tool>> =
        dataSource.observeTools(list = list)

    override suspend fun isFavorite(itemId: String): Boolean =
        dataSource.isFavorite(itemId = itemId)

    override suspend fun markFavorite(itemId: String){
        dataSource.markFavorite(itemId = itemId)
    }

    override suspend fun unmarkFavorite(itemId: String)  {
        dataSource.unmarkFavorite(itemId = itemId)
    }

    override suspend fun updateOrder(list: String, itemIds: List<String>) {
       dataSource.updateOrder(list = list, itemIds = itemIds)
    }

    /**
     * Both lists go to the data source in a single call, not one markFavorite or unmarkFavorite
     * call per id.
     */
    override suspend fun updateFavorites(markAsFavorite: List<String>, unmarkAsFavorite: List<String>) {
        dataSource.updateFavorites(markAsFavorite = markAsFavorite, unmarkAsFavorite = unmarkAsFavorite)
    }

}
