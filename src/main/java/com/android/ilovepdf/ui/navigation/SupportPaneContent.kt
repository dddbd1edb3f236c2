/*
 * Models what the support pane shows, either nothing or a PDF preview of a path, and saves it
 * across state restoration as one tagged string that the restore side parses back.
 */
package com.android.ilovepdf.ui.navigation

import androidx.compose.runtime.saveable.Saver

sealed class SupportPaneContent {
    data object None : SupportPaneContent()
    data class PdfPreview(val path: String) : SupportPaneContent()

    companion object {
        val Saver: Saver<SupportPaneContent, Any> = Saver(
            save = { state ->
                // Serializamos como un String simple
                when (state) {
                    is None -> "None"
                    is PdfPreview -> "PdfPreview:${state.path}"
                }
            },
            restore = { savedString ->
                val value = savedString as? String
                when {
                    value == null -> None
                    value == "None" -> None
                    // Only the leading tag is stripped, so "PdfPreview:a:b" restores path "a:b";
                    // non-string or unknown values fall back to None.
                    value.startsWith("PdfPreview:") -> PdfPreview(value.removePrefix("PdfPreview:"))
                    else -> None
                }
            }
        )
    }
}
