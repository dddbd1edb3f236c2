/*
 * Builds the badge shown for a file once a tool has processed it. The badge pairs the file id with
 * localized text from ToolBadgeUtil and a category chosen from the tool. getProcessedBadge is the
 * single entry point, and getTypeByTool sorts every tool into one of five categories.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.ToolBadgeUtil

class ToolProcessedToolProviderImpl(private val context: Context) : ToolProcessedToolProvider {
    override fun getProcessedBadge(fileId: FileId, tool: Tools): ProcessBadge {
        return ProcessBadge(
            fileId = fileId,
            text = ToolBadgeUtil.getText(context, tool),
            type = getTypeByTool(tool),
        )
    }

    private fun getTypeByTool(tool: Tools): ProcessBadge.Type {
        // This when has no else branch, so it must cover every Tools value; a newly added tool
        // will not compile until it is placed in a category here. For example, Tools.OcrPdf yields
        // OPTIMIZE and Tools.PdfA yields CONVERT.
        return when (tool) {
            Tools.Merge,
            Tools.Split,
            Tools.Organize -> ProcessBadge.Type.ORGANIZE

            Tools.Compress,
            Tools.CompressImage,
            Tools.ResizeImage,
            Tools.RepairPdf,
            Tools.Ocr,
            Tools.OcrPdf -> ProcessBadge.Type.OPTIMIZE

            Tools.ImageToPdf,
            Tools.ConvertToJpg,
            Tools.ConvertFromJpg,
            Tools.WordToPdf,
            Tools.PowerpointToPdf,
            Tools.ExcelToPdf,
            Tools.PdfToImage,
            Tools.PdfToWord,
            Tools.PdfToPowerpoint,
            Tools.PdfA,
            Tools.PdfToExcel -> ProcessBadge.Type.CONVERT

            Tools.Rotate,
            Tools.PageNumbers,
            Tools.Watermark,
            Tools.CreatePdf,
            Tools.CropPdf,
            Tools.Annotate -> ProcessBadge.Type.EDIT

            Tools.Unlock,
            Tools.Protect,
            Tools.Sign -> ProcessBadge.Type.SECURITY
        }
    }
}
