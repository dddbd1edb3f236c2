/*
 * Each execute call forwards to AppManager.increaseTimesInApp, with nothing returned or kept here.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

class StoreAppStartedUseCaseImpl(
    private val appManager: AppManager
) : StoreAppStartedUseCase {
    override suspend fun execute() {
        appManager.increaseTimesInApp()
    }
}
