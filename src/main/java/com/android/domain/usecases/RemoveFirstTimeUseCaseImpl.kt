/*
 * Delegates the first-time removal to AppManager.removeFirstTime and adds no logic.
 */
package com.android.domain.usecases

import com.android.domain.AppManager

internal class RemoveFirstTimeUseCaseImpl(private val appManager: AppManager) : RemoveFirstTimeUseCase {

    override suspend fun execute() {
        appManager.removeFirstTime()
    }
}
