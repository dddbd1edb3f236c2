/*
 * Keeps tools in named lists with a saved order and favorite flags. observeTools streams one list
 * by name, and updateFavorites applies batches of ids to mark and unmark in a single call.
 */
package com.android.data

import com.android.common.models.Tool

import kotlinx.coroutines.flow.Flow

interface ToolsStore {
    suspend fun observeTools(list: String): Flow<List<Tool>>
    suspend fun updateOrder(list: String, itemIds: List<String>)
    suspend fun updateFavorites(markAsFavorite: List<String>, unmarkAsFavorite: List<String>)
    suspend fun markFavorite(itemId: String)
    suspend fun unmarkFavorite(itemId: String)
    suspend fun isFavorite(itemId: String): Boolean
}
