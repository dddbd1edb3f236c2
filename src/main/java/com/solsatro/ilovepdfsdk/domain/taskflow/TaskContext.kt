/*
 * Carries the tool and params through one task run, plus a download file name that starts null.
 */
package com.solsatro.ilovepdfsdk.domain.taskflow

import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Tool

internal class TaskContext(
    val tool: Tool,
    val params: Params,
) {
    val shouldStartNewTask: Boolean = params.serverUrl == null
    var downloadFileName: String? = null
}
