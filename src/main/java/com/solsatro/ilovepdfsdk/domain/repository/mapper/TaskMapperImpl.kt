/*
 * Implements the task mappings by matching each data result case and rebuilding the same case as a
 * domain result. An error keeps its exception and progress keeps its value. Only successes carry
 * data. A task success is reshaped into a domain model, while file and status successes pass their
 * value through unchanged.
 */
package com.solsatro.ilovepdfsdk.domain.repository.mapper

import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.models.TaskDomainModel
import com.solsatro.ilovepdfsdk.models.TaskStatus

internal class TaskMapperImpl : TaskMapper {

    override fun mapApiTaskToData(result: DataResult<TaskDataModel>): DomainResult<TaskDomainModel> {
        // Each case maps to the same kind, so callers see the same progress and error events the
        // data layer produced.
        return when (result) {
            is DataResult.Success -> DomainResult.Success(mapTask(result.data))
            is DataResult.Error -> DomainResult.Error(result.exception)
            is DataResult.Progress -> DomainResult.Progress(result.progress)
        }
    }

    /**
     * Keeps only the server and the task id, passed in that order to the domain constructor.
     */
    private fun mapTask(task: TaskDataModel): TaskDomainModel {
        return TaskDomainModel(task.server, task.taskId)
    }

    override fun mapApiFileToData(result: DataResult<String>): DomainResult<String> {
        return when (result) {
            is DataResult.Success -> DomainResult.Success(result.data)
            is DataResult.Error -> DomainResult.Error(result.exception)
            is DataResult.Progress -> DomainResult.Progress(result.progress)
        }
    }
    /**
     * Same shape as the file mapping: the status value passes through without conversion.
     */
    override fun mapDataStatusToDomain(result: DataResult<TaskStatus>): DomainResult<TaskStatus> {
        return when (result) {
            is DataResult.Success -> DomainResult.Success(result.data)
            is DataResult.Error -> DomainResult.Error(result.exception)
            is DataResult.Progress -> DomainResult.Progress(result.progress)
        }
    }
}
