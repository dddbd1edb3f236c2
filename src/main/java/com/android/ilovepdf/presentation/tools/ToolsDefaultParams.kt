/*
 * Contract for producing a tool's default SDK params from the selected files.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.presentation.models.FileModel
import com.solsatro.ilovepdfsdk.params.Params

interface ToolsDefaultParams {
    suspend fun getDefaultParams(tool: Tools, paths: List<FileModel>): Params
}
