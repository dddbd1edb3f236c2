/*
 * Turns each tool case into the fixed camel-case string that analytics reports for it, using one
 * exhaustive when over the sealed tool type.
 */
package com.android.ilovepdf.analytics

import com.android.ilovepdf.presentation.tools.Tools

class AnalyticsValuesManagerImpl : AnalyticsValuesManager {

    /**
     * The when is an expression with no else branch, so adding a tool case without a mapping stops
     * the build. Several strings differ from their case name: PdfToImage gives pdfToJpg,
     * ImageToPdf gives jpgToPdf, Annotate gives edit and RepairPdf gives repair, while OcrPdf and
     * CreatePdf are all lowercase.
     */
    override fun getValueByTool(tool: Tools): String = when (tool) {
        is Tools.Merge -> "merge"
        is Tools.Split -> "split"
        is Tools.Compress -> "compress"
        is Tools.PdfToWord -> "pdfToWord"
        is Tools.PdfToPowerpoint -> "pdfToPowerpoint"
        is Tools.PdfToExcel -> "pdfToExcel"
        is Tools.WordToPdf -> "wordToPdf"
        is Tools.PowerpointToPdf -> "powerpointToPdf"
        is Tools.ExcelToPdf -> "excelToPdf"
        is Tools.Unlock -> "unlock"
        is Tools.Protect -> "protect"
        is Tools.PdfToImage -> "pdfToJpg"
        is Tools.ImageToPdf -> "jpgToPdf"
        is Tools.Sign -> "sign"
        is Tools.Ocr -> "ocr"
        is Tools.Rotate -> "rotate"
        is Tools.Watermark -> "watermark"
        is Tools.PageNumbers -> "pageNumbers"
        is Tools.Organize -> "organize"
        is Tools.Annotate -> "edit"
        is Tools.CompressImage -> "compressImage"
        is Tools.ConvertToJpg -> "convertToJpg"
        is Tools.ConvertFromJpg -> "convertFromJpg"
        is Tools.ResizeImage -> "resizeImage"
        is Tools.RepairPdf -> "repair"
        is Tools.OcrPdf -> "ocrpdf"
        is Tools.CreatePdf -> "createpdf"
        is Tools.CropPdf -> "cropPdf"
        is Tools.PdfA -> "pdfA"
    }

}
