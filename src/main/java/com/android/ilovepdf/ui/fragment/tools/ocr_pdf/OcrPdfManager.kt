/*
 * Declares suspend calls that save the chosen OCR languages and read them back.
 */
package com.android.ilovepdf.ui.fragment.tools.ocr_pdf

interface OcrPdfManager {
  suspend fun setSelectedLanguages(languages: List<String>)
  suspend fun getStoredLanguages(): List<String>
}
