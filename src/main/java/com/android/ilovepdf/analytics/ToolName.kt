/*
 * Holds the analytics parameter key for a tool name together with the string values that can be
 * sent under it, all as compile-time constants in a stateless singleton, so no call order or setup
 * is needed.
 */
package com.android.ilovepdf.analytics

object ToolName {
    /**
     * The key of the tool name parameter (used in the analytics when sending an event).
     */
    const val PARAM = "tool_name"

    /**
     * Values with from, edit, merge, split, from_tool
     */
    const val FROM = "from"
    const val EDIT = "edit"
    const val MERGE = "merge"
    const val SPLIT = "split"
    const val FROM_TOOL = "from_tool"

    //Stable tools api names
    const val CREATE_PDF = "createpdf"
    /**
     * Each value is sent exactly as written, including its case, so a constant can be renamed
     * freely but editing its string changes the value recorded.
     */
    const val COMPRESS_IMAGE = "compressImage"
    const val RESIZE_IMAGE = "resizeImage"
    const val ORGANIZE = "organize"
    const val COMPRESS = "compress"
    const val CONVERT_TO_JPG = "convertToJpg"
    const val CONVERT_FROM_JPG = "convertFromJpg"
    const val JPG_TO_PDF = "jpgToPdf"
    const val PDF_TO_JPG = "pdfToJpg"
    const val POWERPOINT_TO_PDF = "powerpointToPdf"
    const val PDF_TO_PPT = "pdfToPowerpoint"
    const val WORD_TO_PDF = "wordToPdf"
    const val EXCEL_TO_PDF = "excelToPdf"
    const val PDF_TO_WORD = "pdfToWord"
    const val PDF_TO_EXCEL = "pdfToExcel"
    const val PDF_A = "pdfA"
    const val REPAIR_PDF = "repair"
    /**
     * OCR and OCR_PDF are separate values ("ocr" and "ocrpdf") and must not be merged.
     */
    const val OCR = "ocr"
    const val OCR_PDF = "ocrpdf"
    const val UNLOCK = "unlock"
    const val PROTECT = "protect"
    const val ROTATE = "rotate"
    const val PAGE_NUMBERS = "pageNumbers"
    const val SCANNER = "scanner"
    const val WATERMARK = "watermark"
    const val CROP_PDF = "cropPdf"
    const val SIGN = "sign"
}
