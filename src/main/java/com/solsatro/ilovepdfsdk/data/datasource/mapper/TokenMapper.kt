/*
 * Declares the conversion of a token API result into a DataResult holding just the token string.
 */
package com.solsatro.ilovepdfsdk.data.datasource.mapper

import com.solsatro.ilovepdfsdk.api.models.ApiResult
import com.solsatro.ilovepdfsdk.api.models.TokenApiModel
import com.solsatro.ilovepdfsdk.data.models.DataResult

internal interface TokenMapper {

    fun mapApiTokenToDataToken(apiResult: ApiResult<TokenApiModel>): DataResult<String>
}
