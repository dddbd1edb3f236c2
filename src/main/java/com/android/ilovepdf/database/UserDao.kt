/*
 * Room DAO for the User table, which is read and written only through the row whose internalId is
 * 1, both as a one-time read and as a Flow that emits again when the row changes.
 */
package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.ilovepdf.database.models.UserDBModel
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    /**
     * REPLACE overwrites an existing row that has the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeUser(user: UserDBModel)

    /**
     * The single user slot, internalId 1; null when the table is empty.
     */
    @Query("SELECT * FROM User WHERE internalId = 1")
    fun queryUser(): UserDBModel?

    @Query("SELECT * FROM User WHERE internalId = 1")
    fun getUserFlow(): Flow<UserDBModel?>

    /**
     * Clears every row, not only internalId 1.
     */
    @Query("DELETE FROM User")
    fun deleteUser()


    /**
     * Returns null when the stored user is not a guest.
     */
    @Query("SELECT * FROM User WHERE internalId = 1 AND isGuest")
    fun queryGuestUser(): UserDBModel?

}
