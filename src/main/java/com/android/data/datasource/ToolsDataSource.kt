/*
 * Declares tool ordering and favorites per named list: updateOrder takes item ids for a list,
 * updateFavorites applies mark and unmark lists in one call, and observeTools streams a list's
 * tools as a Flow.
 */
package com.android.data.datasource

import com.android.common.models.Tool
import kotlinx.coroutines.flow.Flow

interface ToolsDataSource {
    suspend fun updateOrder(
        list: String,
        itemIds: List<String>,
    )

    suspend fun updateFavorites(
        markAsFavorite: List<String>,
        unmarkAsFavorite: List<String>,
    )

    suspend fun markFavorite(itemId: String)

    suspend fun unmarkFavorite(itemId: String)

    suspend fun isFavorite(itemId: String): Boolean

    suspend fun observeTools(list: String): Flow<List<Tool>>
}
