/*
 * Implements TokenMapper by unwrapping the token string on success and forwarding the error's
 * exception unchanged.
 */
package com.solsatro.ilovepdfsdk.data.datasource.mapper

import com.solsatro.ilovepdfsdk.api.models.ApiResult
import com.solsatro.ilovepdfsdk.api.models.TokenApiModel
import com.solsatro.ilovepdfsdk.data.models.DataResult

internal class TokenMapperImpl: TokenMapper {

    override fun mapApiTokenToDataToken(apiResult: ApiResult<TokenApiModel>): DataResult<String> {
        // Both branches return directly, so the exhaustive when is the method's result.
        return when (apiResult) {
            is ApiResult.Success -> {
                DataResult.Success(apiResult.data.token)
            }

            is ApiResult.Error -> {
                DataResult.Error(apiResult.exception)
            }
        }
    }
}
