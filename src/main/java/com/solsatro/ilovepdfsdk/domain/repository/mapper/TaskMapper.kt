/*
 * Declares how data-layer results become domain results for a task, a file string and a task
 * status, with each mapping keeping the success, error or progress case it receives.
 */
package com.solsatro.ilovepdfsdk.domain.repository.mapper

import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.models.TaskDomainModel
import com.solsatro.ilovepdfsdk.models.TaskStatus

internal interface TaskMapper {
    fun mapApiTaskToData(result: DataResult<TaskDataModel>): DomainResult<TaskDomainModel>

    fun mapApiFileToData(result: DataResult<String>): DomainResult<String>

    fun mapDataStatusToDomain(result: DataResult<TaskStatus>): DomainResult<TaskStatus>
}
