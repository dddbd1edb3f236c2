/*
 * Contract for a suspending use case that returns a single Boolean.
 */
package com.android.domain.usecases

interface GetIsPremiumUseCase {
    suspend fun execute(): Boolean
}
