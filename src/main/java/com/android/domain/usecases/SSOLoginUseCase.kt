/*
 * Declares a suspending single sign-on login that turns an auth code into a DomainResult of
 * SSOUserDomainModel.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult
import com.android.domain.models.SSOUserDomainModel

interface SSOLoginUseCase {

    suspend fun execute(authCode: String): DomainResult<SSOUserDomainModel>
}
