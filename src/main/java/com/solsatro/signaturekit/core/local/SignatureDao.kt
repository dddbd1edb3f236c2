/*
 * Declares suspending access to the SIGNATURES table: saving with replace on conflict, listing
 * newest first, finding an id by exact strokes and color, and deleting by id.
 */
package com.solsatro.signaturekit.core.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SignatureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSignature(signature: SignatureEntity)

    @Query("SELECT * FROM SIGNATURES ORDER BY createdAt DESC")
    suspend fun getSignatures(): List<SignatureEntity>

    @Query("SELECT id FROM SIGNATURES WHERE strokes = :strokes AND color = :color LIMIT 1")
    suspend fun findSignatureId(strokes: String, color: String): String?

    @Query("DELETE FROM SIGNATURES WHERE id = :id")
    suspend fun deleteSignature(id: String)
}
