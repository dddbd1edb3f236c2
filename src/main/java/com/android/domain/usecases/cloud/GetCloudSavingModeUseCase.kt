/*
 * Declares the use case that reports which cloud saving mode applies.
 */
package com.android.domain.usecases.cloud

import com.android.domain.models.CloudSavingMode

interface GetCloudSavingModeUseCase {
    suspend fun execute(): CloudSavingMode
}
