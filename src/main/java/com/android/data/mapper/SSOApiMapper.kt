/*
 * Turns single sign-on API responses into app models: one method keeps only the access and refresh
 * tokens, the other only the user's email, given name and id.
 */
package com.android.data.mapper

import com.android.data.api.models.SSOAuthTokenResponse
import com.android.data.api.models.SSOUserApiResponse
import com.android.domain.models.SSOAuthTokenDataModel
import com.android.domain.models.SSOUserDomainModel

class SSOApiMapper {
    fun mapToken(response: SSOAuthTokenResponse): SSOAuthTokenDataModel {
        return SSOAuthTokenDataModel(
            access_token = response.access_token,
            refresh_token = response.refresh_token
        )
    }

    fun mapUser(response: SSOUserApiResponse): SSOUserDomainModel {
        return SSOUserDomainModel(
            email = response.email,
            given_name = response.given_name,
            id = response.id
        )
    }
}
