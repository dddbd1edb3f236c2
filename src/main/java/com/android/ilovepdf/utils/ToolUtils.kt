/*
 * Decides, for each tool, whether the file's password must be checked before processing.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.tools.Tools

object ToolUtils {
    /**
     * This when is exhaustive with no else, so each new Tools value must be listed in the true
     * group (checked) or the false group (skipped). Sign and Watermark return true; Protect and
     * Unlock return false.
     */
    fun shouldCheckPasswordToProcess(tool: Tools) = when (tool) {
        Tools.Annotate,
        Tools.ImageToPdf,
        Tools.Merge,
        Tools.Ocr,
        Tools.Organize,
        Tools.PageNumbers,
        Tools.Sign,
        Tools.Split,
        Tools.OcrPdf,
        Tools.CropPdf,
        Tools.PdfA,
        Tools.Watermark -> true

        Tools.WordToPdf,
        Tools.Unlock,
        Tools.PdfToPowerpoint,
        Tools.PdfToWord,
        Tools.PowerpointToPdf,
        Tools.PdfToExcel,
        Tools.PdfToImage,
        Tools.ExcelToPdf,
        Tools.CompressImage,
        Tools.ConvertToJpg,
        Tools.ConvertFromJpg,
        Tools.ResizeImage,
        Tools.RepairPdf,
        Tools.Protect,
        Tools.Rotate,
        Tools.CreatePdf,
        Tools.Compress -> false
    }
}
