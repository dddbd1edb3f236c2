/*
 * Passes the auth code unchanged to SSORepository.getSSOUser and returns its DomainResult as is;
 * errors are not mapped here.
 */
package com.android.domain.usecases

import com.android.domain.SSORepository
import com.android.domain.models.DomainResult
import com.android.domain.models.SSOUserDomainModel

internal class SSOLoginUseCaseImpl(private val ssoRepository: SSORepository) :
    SSOLoginUseCase {

    override suspend fun execute(authCode: String): DomainResult<SSOUserDomainModel> {
        return ssoRepository.getSSOUser(authCode)
    }

}
