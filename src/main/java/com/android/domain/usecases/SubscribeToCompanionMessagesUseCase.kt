/*
 * Declares a suspending execute that returns a flow of strings.
 */
package com.android.domain.usecases

import kotlinx.coroutines.flow.Flow

interface SubscribeToCompanionMessagesUseCase {
    suspend fun execute(): Flow<String>
}
