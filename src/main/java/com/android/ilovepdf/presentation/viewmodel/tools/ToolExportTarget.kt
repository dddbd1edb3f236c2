/*
 * Links each export format to its label string resource, its task tool and a conversion tool that
 * defaults to the task tool.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools

enum class ToolExportTarget(
    val labelResource: Int,
    val taskTool: Tools,
    val conversionTool: Tools? = taskTool,
) {
    IMAGE(R.string.tool_export_image, Tools.PdfToImage),
    /**
     * PDF alone has no conversion tool.
     */
    PDF(R.string.tool_export_pdf, Tools.CropPdf, conversionTool = null),
    WORD(R.string.tool_export_word, Tools.PdfToWord),
    POWERPOINT(R.string.tool_export_powerpoint, Tools.PdfToPowerpoint),
    EXCEL(R.string.tool_export_excel, Tools.PdfToExcel),
}
