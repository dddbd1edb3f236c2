/*
 * The contract each local tool implements: it names its tool type and turns parameters into a flow
 * of task results.
 */
package com.android.ilovepdf.presentation.tools.local.task

import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult

import kotlinx.coroutines.flow.Flow

interface LocalToolTask {

    val type: Tools

    suspend fun executeTask(params: Params): Flow<TaskResult>

}
