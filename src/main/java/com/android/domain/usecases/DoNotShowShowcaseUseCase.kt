/*
 * Contract for stopping a showcase, given by id, from appearing again.
 */
package com.android.domain.usecases

interface DoNotShowShowcaseUseCase {
    suspend fun execute(showcaseId: String)
}
