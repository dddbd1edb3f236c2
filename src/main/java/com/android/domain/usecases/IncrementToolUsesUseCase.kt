/*
 * Contract for recording one more tool use, with no return value.
 */
package com.android.domain.usecases

interface IncrementToolUsesUseCase {
    suspend fun execute()
}
