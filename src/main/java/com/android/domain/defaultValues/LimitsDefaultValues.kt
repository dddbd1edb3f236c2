package com.android.domain.defaultValues

import com.android.domain.models.LimitDomainModel

object LimitsDefaultValues {
    const val FILES = 100
    const val SIZE = 4000
    const val usesDefaultValue = 5
    const val expirationDefaultValue = 3600L
    const val scannerExpirationDefaultValue = 604800L
    const val infiniteUses = -1

    val default = listOf(
        LimitDomainModel(type = "merge", size = SIZE, files = FILES),
        LimitDomainModel(type = "split", size = SIZE, files = FILES),
        LimitDomainModel(type = "compress", size = SIZE, files = FILES),
        LimitDomainModel(type = "officePdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "wordPdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "powerpointPdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "excelPdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfOffice", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfWord", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfPowerpoint", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfExcel", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfJpg", size = SIZE, files = FILES),
        LimitDomainModel(type = "imagePdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "pageNumber", size = SIZE, files = FILES),
        LimitDomainModel(type = "watermark", size = SIZE, files = FILES),
        LimitDomainModel(type = "rotate", size = SIZE, files = FILES),
        LimitDomainModel(type = "unlock", size = SIZE, files = FILES),
        LimitDomainModel(type = "protect", size = SIZE, files = FILES),
        LimitDomainModel(type = "repair", size = SIZE, files = FILES),
        LimitDomainModel(type = "organize", size = SIZE, files = FILES),
        LimitDomainModel(type = "editPdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "sign", size = SIZE, files = FILES),
        LimitDomainModel(type = "ocr", size = SIZE, files = FILES),
        LimitDomainModel(type = "compressImage", size = SIZE, files = FILES),
        LimitDomainModel(type = "convertToJpg", size = SIZE, files = FILES),
        LimitDomainModel(type = "convertFromJpg", size = SIZE, files = FILES),
        LimitDomainModel(type = "ocrpdf", size = SIZE, files = FILES),
        LimitDomainModel(type = "pdfA", size = SIZE, files = FILES),
    )
}
