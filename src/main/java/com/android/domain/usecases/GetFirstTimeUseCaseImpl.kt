/*
 * Wraps AppManager.isFirstTime in a cold flow, so the manager is called on each collection, not
 * when execute runs.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import kotlinx.coroutines.flow.flow

class GetFirstTimeUseCaseImpl(
    private val appManager: AppManager
) : GetFirstTimeUseCase {
    override suspend fun execute() = flow {
        emit(appManager.isFirstTime())
    }
}
