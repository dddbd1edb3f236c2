/*
 * Contract for loading one page of cloud files under an optional parent, sorted by the given
 * criteria and paged by a string token.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.Page
import com.android.common.models.Result
import com.android.common.utils.OrderCriteria
import com.android.domain.models.DomainCloudFile

interface GetCloudFilesUseCase {

    suspend fun execute(
        parentId: String? = null,
        orderCriteria: OrderCriteria,
        nextPage:String?,
        pageSize:Int?
    ): Result<Page<String, DomainCloudFile>>
}
