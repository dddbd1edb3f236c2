/*
 * Converts a token result case by case. The success string passes through unchanged, an error
 * keeps its exception, and progress keeps its value.
 */
package com.solsatro.ilovepdfsdk.domain.repository.mapper

import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.domain.models.DomainResult

internal class TokenMapperImpl : TokenMapper {
    override fun mapDataTokenToDomain(result: DataResult<String>): DomainResult<String> {
        return when (result) {
            is DataResult.Success -> DomainResult.Success(result.data)
            is DataResult.Error -> DomainResult.Error(result.exception)
            is DataResult.Progress -> DomainResult.Progress(result.progress)
        }
    }
}
