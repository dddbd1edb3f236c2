/*
 * Contract for retrieving the currently logged-in cloud accounts, wrapped in a Result.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.Result
import com.android.domain.models.DomainCloudAccount

interface GetCloudLoggedAccountsUseCase {

    suspend fun execute(): Result<List<DomainCloudAccount>>
}
