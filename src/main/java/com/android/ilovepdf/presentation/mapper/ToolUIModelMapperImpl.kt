/*
 * Builds ToolUIModel values by looking up each Tool's id in ToolsUIModelCatalog. Title,
 * description, icons, tool, category order and categories all come from the catalog entry. Only
 * the favorite flag is taken from the incoming Tool. mapTools just runs mapTool over the list in
 * order.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.Tool
import com.android.ilovepdf.presentation.tools.ToolsUIModelCatalog
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.model.getToolCategory

class ToolUIModelMapperImpl : ToolUIModelMapper{
    override fun mapTool(tool: Tool): ToolUIModel {
        // If the id has no catalog entry, a generic Exception is thrown. Categories come from
        // getToolCategory on the catalog entry's tool, not on the argument.
        return ToolsUIModelCatalog.get(tool.id)?.let {
            ToolUIModel(
                id = it.id,
                title = it.title,
                description = it.description,
                icon = it.icon,
                tinyIcon = it.tinyIcon,
                isFavorite = tool.isFavorite,
                tool = it.tool,
                categories = getToolCategory(it.tool),
                orderInsideCategory = it.orderInCategory
            )
        }?: throw Exception("Tool not found")
    }

    override fun mapTools(tools: List<Tool>): List<ToolUIModel> {
        // Nothing is caught here, so a single unknown id makes the whole list call throw.
        return tools.map {
            mapTool(it)
        }
    }
}
