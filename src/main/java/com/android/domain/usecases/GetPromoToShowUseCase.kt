/*
 * Contract for choosing which in-app promo to show, returning its id or null.
 */
package com.android.domain.usecases

interface GetPromoToShowUseCase {
    suspend fun execute(): String?
}
