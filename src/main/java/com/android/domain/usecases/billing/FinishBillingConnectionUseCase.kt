/*
 * Contract for a suspending step that finishes the billing connection.
 */
package com.android.domain.usecases.billing

interface FinishBillingConnectionUseCase {
    suspend fun execute()
}
