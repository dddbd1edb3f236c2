/*
 * Defines a user data contract where every member has a default body, so implementations override
 * only what they support. Flows that are not overridden complete without emitting any DataResult,
 * so collectors must cope with receiving no value.
 */
package com.android.data.datasource

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.ForgotPasswordDataModel
import com.android.data.models.SignUpParamsDataModel
import com.android.data.models.UserDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface UserDataSource {

    /**
     * The default returns null, the same as having no stored user.
     */
    suspend fun getLocalUser(): UserDataModel? = null

    suspend fun getLocalUserFlow(): Flow<UserDataModel?> = flow { }

    suspend fun getUser(): Flow<DataResult<UserDataModel>> = flow { }

    suspend fun signUp(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> = flow { }

    suspend fun logIn(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> = flow { }

    suspend fun logOut(): Flow<DataResult<Unit>> = flow { }

    suspend fun updateUser(params: SignUpParamsDataModel): Flow<DataResult<AuthDataModel>> = flow { }

    /**
     * The default discards the result, so nothing is stored unless overridden.
     */
    suspend fun storeUser(userResult: DataResult<UserDataModel>) {}

    suspend fun resetPassword(email: String): Flow<DataResult<ForgotPasswordDataModel>> = flow { }

    suspend fun getGuestUser(): UserDataModel? = null

    suspend fun updateAvatar(avatarPath: String): Flow<DataResult<String>> = flow { }
}
