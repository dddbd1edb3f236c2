/*
 * Contract for closing the banner with the given id.
 */
package com.android.domain.usecases

interface CloseBannerUseCase {

    suspend fun execute(bannerId: String)
}
