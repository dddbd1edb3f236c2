/*
 * Declares SSO calls: exchanging an authorization code for a token and fetching user info with an
 * access token, both wrapped in DataResult.
 */
package com.android.data.datasource

import com.android.data.models.DataResult
import com.android.domain.models.SSOAuthTokenDataModel
import com.android.domain.models.SSOUserDomainModel

interface SSORemoteDataSource {
    suspend fun getSSOUserInfo(accessToken: String): DataResult<SSOUserDomainModel>

    suspend fun exchangeAuthCodeForToken(authCode: String): DataResult<SSOAuthTokenDataModel>
}
