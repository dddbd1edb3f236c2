/*
 * Declares how API results for tasks, uploads and task status become data-layer DataResult values,
 * keeping the success or error outcome while reshaping only the success payload.
 */
package com.solsatro.ilovepdfsdk.data.datasource.mapper

import com.solsatro.ilovepdfsdk.api.models.ApiResult
import com.solsatro.ilovepdfsdk.api.models.ServerFileApiModel
import com.solsatro.ilovepdfsdk.api.models.TaskApiModel
import com.solsatro.ilovepdfsdk.data.models.DataResult
import com.solsatro.ilovepdfsdk.data.models.TaskDataModel
import com.solsatro.ilovepdfsdk.models.TaskStatus

internal interface TaskMapper {

    fun mapApiTaskToData(result: ApiResult<TaskApiModel>): DataResult<TaskDataModel>

    /**
     * A success carries just the uploaded file's name.
     */
    fun mapApiUploadResultToDataResult(result: ApiResult<ServerFileApiModel>): DataResult<String>

    fun mapApiTaskStatusToDataResult(result: ApiResult<TaskStatus>): DataResult<TaskStatus>
}
