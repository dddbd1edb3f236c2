/*
 * One stored signature row: id is the primary key, strokes and color are kept as text and
 * createdAt as a Long.
 */
package com.solsatro.signaturekit.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SIGNATURES")
data class SignatureEntity(
    @field:PrimaryKey
    val id: String,
    val strokes: String,
    val color: String,
    val createdAt: Long,
)
