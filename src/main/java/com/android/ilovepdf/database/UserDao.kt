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
     * REPLACE deletes any existing row with the same key and writes the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun storeUser(user: UserDBModel)

    /**
     * LIMIT 1 means only one row is returned, and null when the table is empty.
     */
    @Query("SELECT * FROM User LIMIT 1")
    fun queryUser(): UserDBModel?

    @Query("SELECT * FROM User LIMIT 1")
    fun getUserFlow(): Flow<UserDBModel?>

    @Query("DELETE FROM User")
    fun deleteUser()


    /**
     * LIKE here has no wildcards, so it matches one fixed address, ignoring ASCII case.
     */
    @Query("SELECT * FROM User WHERE email like 'tester+invitado@mail.example'")
    fun queryGuestUser(): UserDBModel?

}
