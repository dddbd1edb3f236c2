/*
 * Room DAO over TOOL_LIST_ENTRIES, where each row places one toolId at an `order` position in one
 * list. Orders start at 0: markFavorite appends at the highest order plus 1, and reorder renumbers
 * a list from 0 to n-1. The methods with several steps each run as one transaction. Inserts use
 * IGNORE, so adding a tool that is already in a list keeps the existing row and its order.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.ilovepdf.database.models.ToolListEntryDBModel
import kotlinx.coroutines.flow.Flow

/**
 * The ordered tool lists (the favourites among them), one row per tool in a list.
 */
@Dao
interface ToolListDao {

    /**
     * Returns the new row id, or -1 when IGNORE skipped the insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entry: ToolListEntryDBModel): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(entries: List<ToolListEntryDBModel>)

    /**
     * The orders are first moved out of the way, then each listed tool gets its index as order.
     */
    @Transaction
    suspend fun reorder(listId: String, orderedItemIds: List<String>) {
        // Each order becomes -(order+1), so 0, 1, 2 become -1, -2, -3, out of the way of the
        // indexes 0 to n-1 about to be written. For example, with a=0 and b=1 and the list
        // ["b","a"], the orders go to a=-1 and b=-2, then b=0 and a=1. A tool left out of
        // orderedItemIds keeps its negative order and sorts first.
        moveOrdersToTemporaryRange(listId)
        orderedItemIds.forEachIndexed { index, itemId -> updateOrder(listId, itemId, index) }
    }

    /** Appends the tool at the end of the favourites, unless it is there already. */
    @Transaction
    suspend fun markFavorite(itemId: String, favoritesListId: String) {
        if (!isFavorite(itemId, favoritesListId)) {
            // For an empty list getNextOrder gives COALESCE(NULL,-1)+1 = 0; when the highest order
            // is 4 it gives 5.
            insert(ToolListEntryDBModel(favoritesListId, itemId, getNextOrder(favoritesListId)))
        }
    }

    @Transaction
    suspend fun unmarkFavorite(itemId: String, favoritesListId: String) {
        delete(favoritesListId, itemId)
    }

    @Transaction
    suspend fun updateFavorites(
        markAsFavorite: List<String>,
        unmarkAsFavorite: List<String>,
        favoritesListId: String,
    ) {
        // Removals happen first, so a tool named in both lists ends up a favourite, added at the
        // end.
        if (unmarkAsFavorite.isNotEmpty()) deleteAll(favoritesListId, unmarkAsFavorite)
        markAsFavorite.forEach { markFavorite(it, favoritesListId) }
    }

    @Query("SELECT * FROM TOOL_LIST_ENTRIES WHERE listId = :listId ORDER BY `order` ASC")
    fun observeToolEntries(listId: String): Flow<List<ToolListEntryDBModel>>

    @Query("SELECT toolId FROM TOOL_LIST_ENTRIES WHERE listId = :listId ORDER BY `order` ASC")
    fun observeItemIds(listId: String): Flow<List<String>>

    @Query("SELECT toolId FROM TOOL_LIST_ENTRIES WHERE listId = :listId ORDER BY `order` ASC")
    suspend fun getItemIds(listId: String): List<String>

    @Query("SELECT EXISTS(SELECT 1 FROM TOOL_LIST_ENTRIES WHERE listId = :favoritesListId AND toolId = :itemId)")
    fun observeIsFavorite(itemId: String, favoritesListId: String): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM TOOL_LIST_ENTRIES WHERE listId = :favoritesListId AND toolId = :itemId)")
    suspend fun isFavorite(itemId: String, favoritesListId: String): Boolean

    @Query("SELECT COALESCE(MAX(`order`), -1) + 1 FROM TOOL_LIST_ENTRIES WHERE listId = :listId")
    suspend fun getNextOrder(listId: String): Int

    @Query("DELETE FROM TOOL_LIST_ENTRIES WHERE listId = :listId AND toolId = :itemId")
    suspend fun delete(listId: String, itemId: String)

    @Query("UPDATE TOOL_LIST_ENTRIES SET `order` = -(`order` + 1) WHERE listId = :listId")
    suspend fun moveOrdersToTemporaryRange(listId: String)

    @Query("UPDATE TOOL_LIST_ENTRIES SET `order` = :order WHERE listId = :listId AND toolId = :itemId")
    suspend fun updateOrder(listId: String, itemId: String, order: Int)

    /**
     * Room expands itemIds into one bound placeholder per id.
     */
    @Query("DELETE FROM TOOL_LIST_ENTRIES WHERE listId = :listId AND toolId IN (:itemIds)")
    suspend fun deleteAll(listId: String, itemIds: List<String>)
}
