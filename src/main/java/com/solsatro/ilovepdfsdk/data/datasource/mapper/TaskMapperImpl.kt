/*
 * Implements TaskMapper. Every method switches on the ApiResult case, wraps the converted payload
 * in DataResult.Success, and passes the exception from ApiResult.Error through unchanged.
 */
package com.solsatro.ilovepdfsdk.data.datasource.mapper

import com.solsatro.ilovepdfsdk.api.models.ApiResult
import com.solsatro.ilovepdfsdk.api.models.ServerFileApiModel
import com.solsatro.ilovepdfsdk.api.models.TaskApiModel
import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.models.TaskStatus

internal class TaskMapperImpl : TaskMapper {

    /**
     * The when has no else branch, so it already covers every ApiResult case; a new case would
     * stop this from compiling.
     */
    override fun mapApiTaskToData(result: ApiResult<TaskApiModel>): DataResult<TaskDataModel> =
        when (result) {
            is ApiResult.Success -> DataResult.Success(mapTask(result.data))
            is ApiResult.Error -> DataResult.Error(result.exception)
        }

    /**
     * Copies only server and taskId into the data model.
     */
    private fun mapTask(task: TaskApiModel): TaskDataModel {
        return TaskDataModel(task.server, task.taskId)
    }

    override fun mapApiUploadResultToDataResult(result: ApiResult<ServerFileApiModel>): DataResult<String> {
        return when (result) {
            is ApiResult.Success -> DataResult.Success(result.data.name)
            is ApiResult.Error -> DataResult.Error(result.exception)
        }
    }

    /**
     * The TaskStatus value is passed through as it is; only the wrapper changes from ApiResult to
     * DataResult.
     */
    override fun mapApiTaskStatusToDataResult(result: ApiResult<TaskStatus>): DataResult<TaskStatus> {
        return when (result) {
            is ApiResult.Success -> DataResult.Success(result.data)
            is ApiResult.Error -> DataResult.Error(result.exception)
        }
    }
}
