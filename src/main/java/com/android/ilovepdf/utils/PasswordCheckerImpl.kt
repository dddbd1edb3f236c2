/*
 * Answers password questions for documents at file paths by delegating to PDFDocumentUtils,
 * treating any file without a PDF extension as unprotected.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.lib.PDFNativeLib
import java.io.File

class PasswordCheckerImpl(
    private val context: Context,
    private val pdfNativeLib: PDFNativeLib
) : PasswordChecker {

    override fun documentNeedsPassword(path: String): Boolean {
        // A non-PDF extension returns false without opening the file.
        return if (File(path).extension.isPdf()) {
            PDFDocumentUtils.documentNeedsPassword(context, path)
        } else {
            false
        }
    }

    override fun isCorrectPassword(path: String, password: String): Boolean {
        // No extension check here; the path goes to PDFDocumentUtils as given.
        return PDFDocumentUtils.documentPasswordIsValid(context, path, password)
    }
}
