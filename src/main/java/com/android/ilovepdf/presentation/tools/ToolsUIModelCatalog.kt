/*
 * Builds one ToolModel per tool from the provider's list, attaching title, description and icon
 * resources plus two sort keys. getDefaultOrder gives a position in the global list and
 * getDefaultOrderInCategory gives a position inside a category. The list is built once when the
 * object is first used, and get looks models up by id through a map built from that list.
 */
package com.android.ilovepdf.presentation.tools

import com.android.ilovepdf.presentation.models.ToolModel
import com.android.ilovepdf.utils.ResourceUtils

/**
 * Central place for building ToolModel models.
 *
 * Defines default ordering for:
 *  - the global tools list
 *  - the per-category lists
 */
object ToolsUIModelCatalog {

    /**
     * Default global order of tools.
     */
    private fun getDefaultOrder(tool: Tools): Int = when (tool) {
        // Values are spaced by ten so a tool can be slotted between two others, as CropPdf at 31
        // sits between Compress and PdfToWord. The when has no else branch, so every new Tools
        // entry needs a case here.
        Tools.Merge -> 10

        Tools.Split -> 20
        Tools.Compress -> 30
        Tools.CropPdf -> 31

        Tools.PdfToWord -> 40
        Tools.PdfToPowerpoint -> 50
        Tools.PdfToExcel -> 60

        Tools.WordToPdf -> 70
        Tools.PowerpointToPdf -> 80
        Tools.ExcelToPdf -> 90

        Tools.Annotate -> 100

        Tools.ImageToPdf -> 110
        Tools.PdfToImage -> 120

        Tools.Sign -> 130
        Tools.Watermark -> 140
        Tools.Rotate -> 150

        Tools.Unlock -> 160

        Tools.Protect -> 170

        Tools.Organize -> 180
        Tools.PdfA -> 181

        Tools.OcrPdf -> 190
        Tools.CreatePdf -> 200
        Tools.RepairPdf -> 210
        Tools.PageNumbers -> 220
        Tools.Ocr -> 230

        Tools.CompressImage -> 240
        Tools.ConvertToJpg -> 250
        Tools.ConvertFromJpg -> 260
        Tools.ResizeImage -> 270
    }

    /**
     * Default order of a tool within its category.
     */
    private fun getDefaultOrderInCategory(tool: Tools): Int = when (tool) {
        // The numbers restart for each group, so they only order tools within the same category;
        // sorting the whole list by them alone would interleave the categories.
        Tools.Merge -> 1
        Tools.Split -> 2
        Tools.Organize -> 3
        Tools.Ocr -> 4
        Tools.CreatePdf -> 5

        Tools.ImageToPdf -> 1
        Tools.WordToPdf -> 2
        Tools.ExcelToPdf -> 3
        Tools.PowerpointToPdf -> 4

        Tools.PdfToWord -> 1
        Tools.PdfToExcel -> 2
        Tools.PdfToPowerpoint -> 3
        Tools.PdfToImage -> 4
        Tools.PdfA -> 5

        Tools.Annotate -> 1
        Tools.Watermark -> 2
        Tools.PageNumbers -> 4
        Tools.Rotate -> 5
        Tools.CropPdf -> 6

        Tools.Protect -> 1
        Tools.Unlock -> 2
        Tools.Sign -> 3

        Tools.Compress -> 1
        Tools.OcrPdf -> 2
        Tools.RepairPdf -> 3

        Tools.CompressImage -> 1
        Tools.ConvertToJpg -> 2
        Tools.ConvertFromJpg -> 3
        Tools.ResizeImage -> 4
    }

    /**
     * Keeps the provider's order; callers must sort by the order fields themselves.
     */
    val tools: List<ToolModel> =
        ToolsModelProvider
            .getTools()
            .map { tool ->
                ToolModel(
                    tool.internalName,
                    ResourceUtils.getToolTitleRes(tool),
                    ResourceUtils.getToolDescRes(tool),
                    ResourceUtils.getBigToolIconRes(tool),
                    ResourceUtils.getToolIconResourceId(tool),
                    tool,
                    getDefaultOrder(tool),
                    getDefaultOrderInCategory(tool),
                )
            }

    /**
     * If two models share an id, associateBy keeps the last one.
     */
    private val toolById: Map<String, ToolModel> = tools.associateBy { it.id }
    /**
     * Returns null for an unknown id.
     */
    fun get(id: String): ToolModel? = toolById[id]
}
