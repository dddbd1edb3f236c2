/*
 * Declares a suspending execute that takes a file path and its text.
 */
package com.android.domain.usecases

interface StoreOCRUseCase {
    suspend fun execute(path: String, text: String)
}
