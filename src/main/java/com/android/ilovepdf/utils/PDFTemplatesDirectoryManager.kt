/*
 * Suspend operations that prepare PDF templates and list their paths or page models.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.ui.model.PdfPageUIModel

interface PDFTemplatesDirectoryManager {
    suspend fun setupPDFTemplates()
    suspend fun getTemplatePaths(): List<String>
    suspend fun getTemplates(): List<PdfPageUIModel>
}
