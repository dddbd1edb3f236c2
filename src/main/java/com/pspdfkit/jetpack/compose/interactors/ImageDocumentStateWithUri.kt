package com.pspdfkit.jetpack.compose.interactors

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.core.net.toFile
import androidx.fragment.app.Fragment

import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.ui.DocumentDescriptor

import java.util.ArrayList

import kotlin.io.nameWithoutExtension

/**
 * Uri based implementation of [DocumentState].
 */
class ImageDocumentStateWithUri internal constructor(
    context: Context,
    val documentUri: Uri,
    configuration: PdfActivityConfiguration,
    override var state: MutableState<Fragment.SavedState?>
) : DocumentState(context, configuration) {
    /**
     * @return A [Bundle] with the [PdfFragment] arguments set.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        val descriptors = ArrayList<DocumentDescriptor>()
        // A single descriptor for one image. No Parcelable check is needed here, unlike with a
        // DataProvider, because a Uri is itself Parcelable.
        descriptors.add(DocumentDescriptor.imageDocumentFromUri(this.documentUri))
        result.putParcelableArrayList("Nutri.DocumentDescriptors", descriptors)
        result.putParcelable("Nutri.Configuration", this.configuration)
        return result
    }

    override fun getTitle(): String {
        return try {
            // toFile() accepts only file-scheme URIs and throws otherwise. Only the last extension
            // is dropped, so a file named report.v2.png gives the title "report.v2".
            this.documentUri.toFile().nameWithoutExtension
        } catch (e: Exception) {
            // If we can't get the document name from the URI (e.g. if it doesn't point to a file), return blank title.
            ""
        }
    }
}
