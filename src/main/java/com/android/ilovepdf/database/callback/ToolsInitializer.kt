/*
 * Appends tool ids to the GENERAL list in TOOL_LIST_ENTRIES without touching entries already
 * there. It first collects the ids already in the list and the next free order value. It then
 * inserts only the new ids, giving them consecutive orders after the current maximum.
 */
package com.android.ilovepdf.database.callback

import androidx.sqlite.db.SupportSQLiteDatabase

import com.android.common.models.ToolListId

object ToolsInitializer {
    fun seedToolGeneralItems(db: SupportSQLiteDatabase, itemIds: List<String>) {
        val listId = ToolListId.GENERAL.value
        val existingItemIds = LinkedHashSet<String>()
        var orderValue = 0

        db.query(
            "SELECT toolId FROM TOOL_LIST_ENTRIES WHERE listId = ?",
            arrayOf(listId)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                existingItemIds += cursor.getString(0)
            }
        }

        // MAX is NULL for an empty list, so COALESCE turns it into -1 and the next order becomes
        // 0. If the highest order is 4, the next is 5.
        db.query(
            "SELECT COALESCE(MAX(`order`), -1) + 1 FROM TOOL_LIST_ENTRIES WHERE listId = ?",
            arrayOf<Any>(listId)
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                orderValue = cursor.getInt(0)
            }
        }

        // distinct plus the set's add result skips repeats. For example, existing [a, b] with max
        // order 1 and input [b, c, c, d] inserts c at 2 and d at 3.
        itemIds.distinct().forEach { itemId ->
            if (existingItemIds.add(itemId)) {
                db.execSQL(
                    """
                    INSERT OR IGNORE INTO TOOL_LIST_ENTRIES (
                        listId,
                        toolId,
                        `order`
                    )
                    VALUES (?, ?, ?)
                    """.trimIndent(),
                    arrayOf<Any>(listId, itemId, orderValue)
                )
                // Incremented only after an actual insert, so the new orders stay contiguous.
                orderValue++
            }
        }
    }
}
