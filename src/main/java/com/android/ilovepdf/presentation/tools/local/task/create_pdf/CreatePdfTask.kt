/*
 * Suspending contract that builds a PDF from CreatePdfParams, returning a Boolean; may throw
 * IOException.
 */
package com.android.ilovepdf.presentation.tools.local.task.create_pdf

import java.io.IOException

interface CreatePdfTask {
    /**
     * Create PDF file
     */
    @Throws(IOException::class)
    suspend fun createPdf(params: CreatePdfParams): Boolean
}
