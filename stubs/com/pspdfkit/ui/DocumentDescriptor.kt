// Stand-in for the Nutrient/PSPDFKit SDK document descriptor (com.pspdfkit.ui.DocumentDescriptor; no registry
// serves the SDK): which document a viewer fragment opens (a PDF or image Uri, or data providers).
package com.pspdfkit.ui

import android.net.Uri
import android.os.Parcelable
import com.pspdfkit.document.providers.DataProvider
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class DocumentDescriptor internal constructor(
    internal val uri: Uri?,
    internal val isImage: Boolean,
    internal val dataProviders: @RawValue List<DataProvider>,
    internal val passwords: List<String?>,
    internal val titles: List<String?>,
) : Parcelable {
    companion object {
        @JvmStatic
        fun fromDataProviders(providers: List<DataProvider>, passwords: List<String?>, titles: List<String?>) =
            DocumentDescriptor(null, false, providers, passwords, titles)

        @JvmStatic
        fun imageDocumentFromUri(uri: Uri) = DocumentDescriptor(uri, true, emptyList(), emptyList(), emptyList())

        @JvmStatic
        fun fromUri(uri: Uri) = DocumentDescriptor(uri, false, emptyList(), emptyList(), emptyList())
    }
}
