/*
 * Declares a suspending exchange of an auth code for an SSOUserDomainModel wrapped in
 * DomainResult.
 */
package com.android.domain

import com.android.domain.models.DomainResult
import com.android.domain.models.SSOUserDomainModel

interface SSORepository {
    suspend fun getSSOUser(authCode: String): DomainResult<SSOUserDomainModel>
}
