/*
 * Contract for running a tool: fetch default SDK params for the chosen files, execute the tool as
 * a flow of task results, and delete a tool's stored params.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.presentation.models.FileModel
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.flow.Flow

interface ToolManager {
    suspend fun getDefaultParams(tool: Tools, paths: List<FileModel>): Params
    suspend fun executeTool(tool: Tools, params: Params): Flow<TaskResult>
    suspend fun deleteToolParams(tool: Tools)
}
