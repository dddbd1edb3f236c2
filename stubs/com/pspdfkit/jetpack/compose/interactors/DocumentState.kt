// Stand-in for the Nutrient/PSPDFKit SDK Compose document state (com.pspdfkit.jetpack.compose.interactors; no
// registry serves the SDK): what a DocumentView shows and the callbacks its fragment reports to.
package com.pspdfkit.jetpack.compose.interactors

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.sharing.DocumentSharingManager
import com.pspdfkit.document.sharing.ShareAction
import com.pspdfkit.internal.DocumentFragment
import com.pspdfkit.internal.ToolbarMenuConfiguration
import com.pspdfkit.ui.PdfActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.pspdfkit.ui.DocumentDescriptor

abstract class DocumentState(protected val context: Context, val configuration: PdfActivityConfiguration) : DocumentSource() {
    abstract var state: MutableState<Fragment.SavedState?>

    var customPdfActions: Fragment? = null
    var onDocumentLoadedCallback: () -> Unit = {}
    var onMenuVisibleCallback: (Boolean) -> Unit = {}
    var document: PdfDocument? = null
        private set

    internal val menuConfiguration = MutableStateFlow(ToolbarMenuConfiguration(emptyList(), enabled = false))
    val menuConfigurationState: StateFlow<ToolbarMenuConfiguration> = menuConfiguration
    private val activeView = MutableStateFlow<Int?>(null)
    val activeViewState: StateFlow<Int?> = activeView

    /** Makes the menu item the active view, or clears it when it already is; share sends the document at once. */
    fun toggleView(item: Int) {
        if (item == PdfActivity.MENU_OPTION_SHARE) {
            document?.let { DocumentSharingManager.shareDocument(context, it, ShareAction.SEND) }
            return
        }
        activeView.value = if (activeView.value == item) null else item
    }

    fun setDocumentConnection(fragment: DocumentFragment) {
        fragment.onDocument = { document = it }
        document = fragment.document
    }

    fun onDispose() {
        customPdfActions = null
        document = null
    }
}

private class UriDocumentState(context: Context, val uri: Uri, configuration: PdfActivityConfiguration) : DocumentState(context, configuration) {
    override var state: MutableState<Fragment.SavedState?> = mutableStateOf(null)

    override fun getArguments(): Bundle = Bundle().apply {
        putParcelableArrayList(DocumentFragment.ARG_DESCRIPTORS, arrayListOf(DocumentDescriptor.fromUri(uri)))
        putParcelable(DocumentFragment.ARG_CONFIGURATION, configuration)
    }

    override fun getTitle(): String = uri.lastPathSegment?.substringAfterLast('/')?.substringBeforeLast('.') ?: ""
}

@Composable
fun rememberDocumentState(uri: Uri, configuration: PdfActivityConfiguration? = null): DocumentState {
    val context = LocalContext.current
    return remember(uri, configuration) {
        UriDocumentState(context, uri, configuration ?: PdfActivityConfiguration.Builder(context).build())
    }
}

/** What a DocumentView reports: the loaded document and page changes. */
class DocumentListener(
    val onDocumentLoaded: ((PdfDocument) -> Unit)? = null,
    val onDocumentLoadFailed: ((Throwable) -> Unit)? = null,
)

/**
 * Empty here, so nothing about annotations or forms is ever reported, whereas the SDK's Compose
 * annotation and form listeners carry callbacks.
 */
class AnnotationListener
class FormListener

open class DocumentManager(
    val documentListener: DocumentListener = DocumentListener(),
    val annotationListener: AnnotationListener = AnnotationListener(),
    val uiListener: UiListener = UiListener(),
    val formListener: FormListener = FormListener(),
)

class InstantDocumentManager(
    documentListener: DocumentListener = DocumentListener(),
    annotationListener: AnnotationListener = AnnotationListener(),
    uiListener: UiListener = UiListener(),
    formListener: FormListener = FormListener(),
    val instantListener: InstantDocumentListener = InstantDocumentListener(),
) : DocumentManager(documentListener, annotationListener, uiListener, formListener)

@Composable
fun getDefaultDocumentManager(): DocumentManager = remember { DocumentManager() }

@Composable
fun getDefaultInstantDocumentManager(): InstantDocumentManager = remember { InstantDocumentManager() }
