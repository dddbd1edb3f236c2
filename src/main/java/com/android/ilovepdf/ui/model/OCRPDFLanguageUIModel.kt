/*
 * UI entry for one OCR language: key, string resource, selection and enabled flags.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.StringRes

data class OCRPDFLanguageUIModel(
    val languageKey: String,
    @StringRes val  languageRes: Int,
    val selected: Boolean? = false,
    val isEnabled: Boolean = true
)
