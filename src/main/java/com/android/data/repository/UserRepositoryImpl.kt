/*
 * Serves user data to the domain layer by combining a remote user source, a local user store and
 * local settings, and converting each data-layer result into a domain result through the mappers.
 * Reads emit the stored user first and then every remote result, writing each one back to local
 * storage. Sign-up, log-in, user-update and avatar calls wrap the remote flow in a dedicated flow
 * class that is handed this repository. The internal members are visible within the module, so
 * classes given this instance can reach them.
 */
package com.android.data.repository

import com.android.data.datasource.SettingsDataSource
import com.android.data.datasource.UserDataSource
import com.android.data.mapper.DataToDomainMapper
import com.android.data.mapper.DomainToDataMapper
import com.android.data.models.DataResult
import com.android.data.models.UserDataModel
import com.android.domain.UserRepository
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class UserRepositoryImpl(
    private val remoteUserDataSource: UserDataSource,
    internal val localUserDataSource: UserDataSource,
    private val localSettingsDataSource: SettingsDataSource,
    internal val mapper: DataToDomainMapper,
    private val domainToDataMapper: DomainToDataMapper
) : UserRepository {

    override suspend fun getUser(): Flow<DomainResult<UserDomainModel>> = flow {
        // A stored user, if there is one, is emitted before any network result; with no stored
        // user, the first emission comes from the remote source.
        localUserDataSource.getLocalUser()?.let { userDataModel ->
            emit(mapper.mapUserDataToDomainResult(DataResult.Success(userDataModel)))
        }
        remoteUserDataSource.getUser().collect { dataResult ->
            localUserDataSource.storeUser(dataResult)
            emit(mapper.mapUserDataToDomainResult(dataResult))
            // Because emit suspends until the collector has handled the value, limits are saved
            // only after downstream has seen the user.
            storeUserLimits(dataResult)
        }
    }

    internal suspend fun storeUserLimits(result: DataResult<UserDataModel>) {
        // Error results, and successes whose limits are null, leave any previously stored limits
        // unchanged.
        if (result is DataResult.Success && result.data.limits != null) {
            localSettingsDataSource.storeLimits(DataResult.Success(result.data.limits!!))
        }
    }

    override suspend fun getGuestUser(): Flow<DomainResult<UserDomainModel>> = flow {
        val result =
            localUserDataSource.getGuestUser()?.let { DataResult.Success(it) } ?: DataResult.Error(Exception())
        emit(mapper.mapUserDataToDomainResult(result))
    }

    override suspend fun signUp(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>> {
        // The mapped sign-up params go to the remote source, and the wrapper is given this
        // repository.
        return SignUpFlow(remoteUserDataSource.signUp(domainToDataMapper.mapDomainSignUpParams(params)), this)
    }

    override suspend fun logIn(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>> {
        return LogInFlow(remoteUserDataSource.logIn(domainToDataMapper.mapDomainSignUpParams(params)), this)
    }

    override suspend fun logOut(): Flow<DomainResult<Unit>> {
        return localUserDataSource.logOut().map {
            // Success carries no payload into the domain, and Error keeps only its exception.
            when (it) {
                is DataResult.Success -> DomainResult.Success(Unit)
                is DataResult.Error -> DomainResult.Error(it.exception)
            }
        }
    }

    override suspend fun getLocalUserFlow(): Flow<UserDomainModel?> {
        return LocalUserFlow(localUserDataSource.getLocalUserFlow(), this)
    }

    override suspend fun updateAvatar(avatarPath: String): Flow<DomainResult<String>> {
        return UpdateAvatarFlow(remoteUserDataSource.updateAvatar(avatarPath), this)
    }

    // Keeps the locally stored user in sync with the new avatar
    internal suspend fun onAvatarUpdated(newAvatar: String) {
        // Without a stored user this does nothing; otherwise only the avatar field is replaced
        // before the user is stored again.
        localUserDataSource.getLocalUser()?.let { userDataModel ->
            val updatedUser = userDataModel.copy(avatar = newAvatar)
            localUserDataSource.storeUser(DataResult.Success(updatedUser))
        }
    }

    override suspend fun updateUser(params: SignUpParamsDomainModel): Flow<DomainResult<AuthDomainModel>> {
        return UpdateUserFlow(
            remoteUserDataSource.updateUser(domainToDataMapper.mapDomainSignUpParams(params)), this
        )
    }

    override suspend fun resetPassword(email: String): Flow<DomainResult<String>> {
        return remoteUserDataSource.resetPassword(email).map {
            when (it) {
                is DataResult.Success -> DomainResult.Success(it.data.status)
                is DataResult.Error -> DomainResult.Error(it.exception)
            }
        }
    }
}
