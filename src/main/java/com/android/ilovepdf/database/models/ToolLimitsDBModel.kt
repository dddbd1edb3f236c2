/*
 * Room entity keyed by tool name, storing that tool's mb, files and expiration values.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tools_limits")
data class ToolLimitsDBModel(
    @PrimaryKey
    val tool: String,
    val mb: Int,
    val files: Int,
    val expiration: Long
)
