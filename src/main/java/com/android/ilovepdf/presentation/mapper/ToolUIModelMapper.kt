/*
 * Contract for converting domain Tool values into ToolUIModel, one at a time or as a whole list.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.Tool
import com.android.ilovepdf.ui.model.ToolUIModel

interface ToolUIModelMapper{
    fun mapTool(tool: Tool): ToolUIModel
    fun mapTools(tools: List<Tool>): List<ToolUIModel>
}
