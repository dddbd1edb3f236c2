/*
 * Defines the tool categories, each with a sort key and a string name, and maps Tools values to a
 * category through one when expression. The mapping returns neither ALL nor NEW_TOOLS.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.presentation.tools.Tools

/**
 * order rises by 10 in declaration order, from ALL at 10 to I_LOVE_IMG at 90. internalName is a
 * separate string from the constant name, e.g. EDIT_PDF carries "editPDF".
 */
enum class ToolCategory(val order: Int, val internalName: String) {
    ALL(10, "all"),
    NEW_TOOLS(20, "newTools"),
    ORGANIZE(30, "organize"),
    OPTIMIZE_PDF(40, "optimize"),
    CONVERT_TO_PDF(50, "convertToPDF"),
    CONVERT_FROM_PDF(60, "convertFromPDF"),
    EDIT_PDF(70, "editPDF"),
    PDF_SECURITY(80, "security"),
    I_LOVE_IMG(90, "iloveimg")
}

/**
 * The when has no else branch, so as an expression it compiles only while it names every Tools
 * value; a new tool needs a branch here.
 */
fun getToolCategory(tool: Tools): ToolCategory {
    return when (tool) {
        Tools.Merge -> ToolCategory.ORGANIZE
        Tools.Split -> ToolCategory.ORGANIZE
        Tools.Ocr -> ToolCategory.ORGANIZE
        Tools.CreatePdf -> ToolCategory.ORGANIZE
        Tools.Organize -> ToolCategory.ORGANIZE
        Tools.ImageToPdf -> ToolCategory.CONVERT_TO_PDF
        Tools.WordToPdf -> ToolCategory.CONVERT_TO_PDF
        Tools.ExcelToPdf -> ToolCategory.CONVERT_TO_PDF
        Tools.PdfA -> ToolCategory.CONVERT_TO_PDF
        Tools.PowerpointToPdf -> ToolCategory.CONVERT_TO_PDF
        Tools.PdfToWord -> ToolCategory.CONVERT_FROM_PDF
        Tools.PdfToExcel -> ToolCategory.CONVERT_FROM_PDF
        Tools.PdfToPowerpoint -> ToolCategory.CONVERT_FROM_PDF
        Tools.PdfToImage -> ToolCategory.CONVERT_FROM_PDF
        Tools.Annotate -> ToolCategory.EDIT_PDF
        Tools.Watermark -> ToolCategory.EDIT_PDF
        Tools.PageNumbers -> ToolCategory.EDIT_PDF
        Tools.CreatePdf -> ToolCategory.EDIT_PDF
        Tools.CropPdf -> ToolCategory.EDIT_PDF
        Tools.Rotate -> ToolCategory.EDIT_PDF
        Tools.Protect -> ToolCategory.PDF_SECURITY
        Tools.Unlock -> ToolCategory.PDF_SECURITY
        Tools.Sign -> ToolCategory.PDF_SECURITY
        Tools.Compress -> ToolCategory.OPTIMIZE_PDF
        Tools.OcrPdf -> ToolCategory.OPTIMIZE_PDF
        Tools.RepairPdf -> ToolCategory.OPTIMIZE_PDF
        Tools.CompressImage -> ToolCategory.I_LOVE_IMG
        Tools.ConvertFromJpg -> ToolCategory.I_LOVE_IMG
        Tools.ConvertToJpg -> ToolCategory.I_LOVE_IMG
        Tools.ResizeImage -> ToolCategory.I_LOVE_IMG
    }
}
