/*
 * Returns ASK_FOR_SAVING_MODE on every call without reading any state or dependency.
 */
package com.android.domain.usecases.cloud

import com.android.domain.models.CloudSavingMode

class GetCloudSavingModeUseCaseImpl : GetCloudSavingModeUseCase {
    override suspend fun execute(): CloudSavingMode {
        return CloudSavingMode.ASK_FOR_SAVING_MODE
    }

}
