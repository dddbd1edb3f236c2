/*
 * Room rows placing a tool in a list with an order value; deleting the parent ToolListDBModel row
 * also deletes its entries.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Entrada que asocia una herramienta a una lista.
 */
@Entity(
    tableName = "tool_list_entries",
    primaryKeys = ["listId", "toolId"],
    foreignKeys = [ForeignKey(
        entity = ToolListDBModel::class,
        parentColumns = ["listId"],
        childColumns = ["listId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("listId")]
)
/**
 * The (listId, toolId) key lets a tool appear at most once in each list.
 */
data class ToolListEntryDBModel(
    val listId: String,
    val toolId: String,
    val order: Int
)
