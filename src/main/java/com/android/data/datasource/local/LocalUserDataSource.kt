/*
 * Reads, stores and removes the local user through the injected StoreManager; storeUser writes
 * only Success results, and logOut wraps removal in a Flow that reports success or failure.
 */
package com.android.data.datasource.local

import com.android.data.datasource.StoreManager
import com.android.data.datasource.UserDataSource
import com.android.data.models.DataResult
import com.android.data.models.UserDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class LocalUserDataSource(
    private val storeManager: StoreManager
) : UserDataSource {

    override suspend fun getLocalUser(): UserDataModel? {
        return storeManager.getUser()
    }

    override suspend fun getGuestUser(): UserDataModel {
        return storeManager.getGuestUser()
    }

    override suspend fun storeUser(userResult: DataResult<UserDataModel>) {
        when(userResult) {
            is DataResult.Success -> {
                storeManager.storeUser(userResult.data)
            }

            else -> {}
        }
    }

    /**
     * The flow is cold, so removeUser runs only when the flow is collected, once per collection;
     * any Exception it throws is emitted as DataResult.Error instead of reaching the collector.
     */
    override suspend fun logOut(): Flow<DataResult<Unit>> = flow {
        try {
            storeManager.removeUser()
            emit(DataResult.Success(Unit))
        } catch (e: Exception) {
            emit(DataResult.Error(e))
        }
    }

    override suspend fun getLocalUserFlow(): Flow<UserDataModel?> {
        return storeManager.getUserFlow()
    }
}
