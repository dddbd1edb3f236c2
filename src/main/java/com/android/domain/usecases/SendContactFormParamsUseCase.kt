/*
 * Declares sending contact form parameters, with the outcome delivered as a Flow of
 * DomainResult<Unit>.
 */
package com.android.domain.usecases

import com.android.domain.models.ContactFormParams
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow

interface SendContactFormParamsUseCase {
    suspend fun execute(params: ContactFormParams): Flow<DomainResult<Unit>>

}
