/*
 * Room entity holding a mutable timesUsed counter and an expiration value; id defaults to 1.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tools_uses")
data class ToolUsesDBModel(
    @PrimaryKey
    val id: Int? = 1,
    var timesUsed: Int,
    val expiration: Long
)
