// Stand-in for the Nutrient/PSPDFKit SDK Compose viewer fragments (com.pspdfkit.internal; no registry serves the
// SDK). A plain fragment: it opens the first PDF its descriptors name (pdfbox-android through PdfDocumentLoader)
// and reports it to the listeners; it draws no pages. Instant (server sync) isn't available.
package com.pspdfkit.internal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.jetpack.compose.interactors.AnnotationListener
import com.pspdfkit.jetpack.compose.interactors.DocumentListener
import com.pspdfkit.jetpack.compose.interactors.FormListener
import com.pspdfkit.jetpack.compose.interactors.InstantDocumentListener
import com.pspdfkit.jetpack.compose.interactors.UiListener
import com.pspdfkit.ui.DocumentDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Of the Config hooks, only the document listener, the UI listener and the two callbacks are ever
 * called, once per successful load or failure.
 */
open class DocumentFragment : Fragment() {
    class Config {
        var documentListener: DocumentListener? = null
        var annotationListener: AnnotationListener? = null
        var uiListener: UiListener? = null
        var formListener: FormListener? = null
        var onMenuVisibleCallback: (Boolean) -> Unit = {}
        var onDocumentLoadedCallback: () -> Unit = {}
    }

    val config = Config()
    var document: PdfDocument? = null
        private set
    internal var onDocument: (PdfDocument?) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val descriptor = arguments?.getParcelableArrayList<DocumentDescriptor>(ARG_DESCRIPTORS)?.firstOrNull()
        // Descriptors with no Uri (data providers) or marked as images end here with no callback,
        // unlike the SDK, which opens both.
        val uri: Uri = descriptor?.uri?.takeIf { !descriptor.isImage } ?: return
        val password = descriptor.passwords.firstOrNull()
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) { runCatching { PdfDocumentLoader.openDocument(requireContext(), uri, password) } }
                .onSuccess { doc ->
                    document = doc
                    onDocument(doc)
                    config.documentListener?.onDocumentLoaded?.invoke(doc)
                    config.onDocumentLoadedCallback()
                    config.uiListener?.onUiVisible?.invoke(true)
                    config.onMenuVisibleCallback(true)
                }
                .onFailure { e -> config.documentListener?.onDocumentLoadFailed?.invoke(e) }
        }
    }

    companion object {
        const val ARG_DESCRIPTORS = "Nutri.DocumentDescriptors"
        const val ARG_CONFIGURATION = "Nutri.Configuration"
    }
}

class InstantDocumentFragment : DocumentFragment() {
    var instantListener: InstantDocumentListener? = null
}
