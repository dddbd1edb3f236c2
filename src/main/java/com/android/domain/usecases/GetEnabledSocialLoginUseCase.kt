/*
 * Contract returning the enabled social login options as strings.
 */
package com.android.domain.usecases

interface GetEnabledSocialLoginUseCase {
    suspend fun execute(): List<String>
}
