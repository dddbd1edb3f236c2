/*
 * Room entity for tool and scanner usage limits plus dataExpiration; id defaults to 1, so rows
 * built without an id share key 1.
 */
package com.android.ilovepdf.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class SettingsDBModel(
    @PrimaryKey
    val id: Int? = 1,
    val toolUsesByTime: Int,
    val toolsTimeLimit: Long,
    val scannerUsesByTime: Int,
    val scannerTimeLimits: Long,
    val dataExpiration: Long
)
