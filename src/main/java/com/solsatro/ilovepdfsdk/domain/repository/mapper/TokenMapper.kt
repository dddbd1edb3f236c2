/*
 * Declares the conversion of a data-layer token result into a domain result of the same case.
 */
package com.solsatro.ilovepdfsdk.domain.repository.mapper

import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.domain.models.DomainResult

internal interface TokenMapper {
    fun mapDataTokenToDomain(result: DataResult<String>): DomainResult<String>
}
