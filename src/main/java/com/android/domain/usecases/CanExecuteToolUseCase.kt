/*
 * Contract for deciding whether a tool may run right now.
 */
package com.android.domain.usecases

interface CanExecuteToolUseCase {
    suspend fun execute(): Boolean
}
