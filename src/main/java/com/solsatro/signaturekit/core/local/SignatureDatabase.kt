/*
 * Declares the Room database, holding only the SIGNATURES entity at schema version 1, with its DAO
 * accessor and file name.
 */
package com.solsatro.signaturekit.core.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        SignatureEntity::class,
    ], exportSchema = false, version = 1
)
abstract class SignatureDatabase : RoomDatabase() {
    abstract fun signatureDao(): SignatureDao

    companion object {
        const val NAME = "SignatureKitDatabase"
    }
}
