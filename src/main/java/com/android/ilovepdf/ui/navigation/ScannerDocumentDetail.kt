/*
 * Serializable navigation key that opens one scanned document, identified by its documentId
 * string.
 */
package com.android.ilovepdf.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ScannerDocumentDetail(val documentId: String) : NavKey
