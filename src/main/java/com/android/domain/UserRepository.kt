/*
 * Contract for the current user's account: reading the locally stored user, fetching the user or a
 * guest user, logging in, signing up, updating, logging out, resetting the password and changing
 * the avatar. Every call except getLocalUserFlow returns a Flow of DomainResult; getLocalUserFlow
 * emits a nullable user without that wrapper. logIn, signUp and updateUser all take
 * SignUpParamsDomainModel.
 */
package com.android.domain

import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    suspend fun getLocalUserFlow(): Flow<UserDomainModel?>
    suspend fun getUser(): Flow<DomainResult<UserDomainModel>>
    suspend fun getGuestUser(): Flow<DomainResult<UserDomainModel>>
    suspend fun logIn(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>>
    suspend fun signUp(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>>
    suspend fun updateUser(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>>
    suspend fun logOut(): Flow<DomainResult<Unit>>
    suspend fun resetPassword(email: String): Flow<DomainResult<String>>
    suspend fun updateAvatar(avatarPath: String): Flow<DomainResult<String>>
}
