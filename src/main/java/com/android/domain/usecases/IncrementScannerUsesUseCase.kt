/*
 * Contract for recording one more scanner use, with no return value.
 */
package com.android.domain.usecases

interface IncrementScannerUsesUseCase {
    suspend fun execute()
}
