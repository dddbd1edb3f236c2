/*
 * Contract that returns a list of CloudStorageSection values.
 */
package com.android.domain.usecases.cloud

import com.android.domain.models.CloudStorageSection

interface GetAllTypeLoggedAccountsUseCase {
    suspend fun execute(): List<CloudStorageSection>
}
