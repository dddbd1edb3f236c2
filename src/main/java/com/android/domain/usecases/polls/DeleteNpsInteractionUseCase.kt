/*
 * Declares a single suspending execute operation that takes no arguments.
 */
package com.android.domain.usecases.polls

interface DeleteNpsInteractionUseCase {
    suspend fun execute()
}
