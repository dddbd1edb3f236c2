/*
 * Default limit values: named constants for file counts, sizes, uses and expirations. It also
 * holds a fallback per-tool limit list with the same element type that
 * SettingsRepository.getLimits emits.
 */
package com.android.domain.defaultValues

import com.android.domain.models.LimitDomainModel

object LimitsDefaultValues {
    /**
     * FILES and SIZE feed every entry in default below, as files and mb, so changing either one
     * changes the limits for all tools at once.
     */
    const val FILES = 100
    const val SIZE = 4000
    const val usesDefaultValue = 5
    const val expirationDefaultValue = 3600L
    const val scannerExpirationDefaultValue = 604800L
    const val infiniteUses = -1

    /**
     * Holds 28 entries, each keyed by an exact tool string, with mb = 4000 and files = 100. The
     * keys are case-sensitive, so ocr and ocrpdf are separate tools. A tool not listed here has no
     * default entry.
     */
    val default = listOf(
        LimitDomainModel(tool = "merge", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "split", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "compress", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "officePdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "wordPdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "powerpointPdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "excelPdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfOffice", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfWord", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfPowerpoint", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfExcel", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfJpg", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "imagePdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pageNumber", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "watermark", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "rotate", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "unlock", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "protect", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "repair", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "organize", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "editPdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "sign", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "ocr", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "compressImage", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "convertToJpg", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "convertFromJpg", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "ocrpdf", mb = SIZE, files = FILES),
        LimitDomainModel(tool = "pdfA", mb = SIZE, files = FILES),
    )
}
