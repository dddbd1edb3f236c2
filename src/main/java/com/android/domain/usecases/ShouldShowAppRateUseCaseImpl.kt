/*
 * Emits one Boolean in a flow saying whether to show the rating prompt, using the app manager's
 * flag and count.
 */
package com.android.domain.usecases

import com.android.domain.AppManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ShouldShowAppRateUseCaseImpl(
    private val appManager: AppManager
) : ShouldShowAppRateUseCase {

    override suspend fun execute(): Flow<Boolean> {
        if (!appManager.shouldShowRateDialog()) return flow { emit(false) }
        // Counts divisible by three pass: 0, 3 and 6 emit true, while 4 emits false.
        if (appManager.getTimesInApp() % 3 == 0) return flow { emit(true) }
        return flow { emit(false) }
    }
}
