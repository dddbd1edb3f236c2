/*
 * Declares sending a text to the companion, with a Boolean result.
 */
package com.android.domain.usecases

interface SendMessageToCompanionUseCase {
    suspend fun execute(text: String): Boolean

}
