/*
 * Declares a builder that turns page UI settings, a document name and a page number into
 * CreatePdfParams, with parentPath defaulting to null.
 */
package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.presentation.tools.local.task.create_pdf.CreatePdfParams
import com.android.ilovepdf.ui.model.PdfPageUIModel

interface CreatePDFParamsUtils {
    fun getParamsForCreation(
        parentPath: String? = null,
        page: PdfPageUIModel,
        documentName: String,
        orientation: Int,
        pageColor: String,
        pageSize: PdfPageUIModel.PageSize,
        pattern: PdfPageUIModel.Pattern,
        pageNumber: Int
    ): CreatePdfParams
}
