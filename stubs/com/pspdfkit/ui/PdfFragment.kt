// Stand-in for the Nutrient/PSPDFKit SDK page view (com.pspdfkit.ui.PdfFragment; no registry serves the SDK).
// A plain fragment: it holds the document and current page, keeps the listeners, and runs the annotation and
// content-editing modes as states that the listeners are told about. It draws no pages.
package com.pspdfkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.listeners.OnPreparePopupToolbarListener
import com.pspdfkit.ui.annotations.OnAnnotatingModeChangeListener
import com.pspdfkit.ui.annotations.OnAnnotationSelectedListener
import com.pspdfkit.ui.special_mode.controller.AnnotatingController
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import com.pspdfkit.ui.special_mode.controller.ContentEditingController
import com.pspdfkit.ui.special_mode.manager.ContentEditingManager
import com.pspdfkit.undo.UndoManager

class PdfFragment : Fragment() {
    var document: PdfDocument? = null
        private set
    /**
     * Stays 0 after each load, as nothing here turns pages; in the SDK it follows the page on
     * screen.
     */
    var pageIndex: Int = 0
        private set
    val undoManager = UndoManager()

    private var backgroundColor = android.graphics.Color.LTGRAY
    private var scrollingEnabled = true
    private var popupToolbarListener: OnPreparePopupToolbarListener? = null
    private val documentListeners = LinkedHashSet<DocumentListener>()
    private val annotatingListeners = LinkedHashSet<OnAnnotatingModeChangeListener>()
    private val selectionListeners = LinkedHashSet<OnAnnotationSelectedListener>()
    private val contentChangeListeners = LinkedHashSet<ContentEditingManager.OnContentEditingContentChangeListener>()
    private val contentModeListeners = LinkedHashSet<ContentEditingManager.OnContentEditingModeChangeListener>()
    private var annotating: Controller? = null
    private var contentEditing: ContentEditingController? = null

    private class Controller : AnnotatingController {
        override var activeAnnotationTool: AnnotationTool? = AnnotationTool.NONE

        override fun changeAnnotationCreationMode(tool: AnnotationTool, variant: AnnotationToolVariant) {
            activeAnnotationTool = tool
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(backgroundColor) }

    internal fun setDocument(document: PdfDocument) {
        this.document = document
        pageIndex = 0
        // Only onDocumentLoaded is sent; page-change and save callbacks never come from this stub,
        // unlike the SDK.
        documentListeners.toList().forEach { it.onDocumentLoaded(document) }
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        view?.setBackgroundColor(color)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    fun setOnPreparePopupToolbarListener(listener: OnPreparePopupToolbarListener?) {
        // Kept but never called here, as no text-selection popup is shown; the SDK calls it before
        // that popup opens.
        popupToolbarListener = listener
    }

    fun addDocumentListener(listener: DocumentListener) { documentListeners += listener }
    fun addOnAnnotatingModeChangeListener(listener: OnAnnotatingModeChangeListener) { annotatingListeners += listener }
    fun removeOnAnnotatingModeChangeListener(listener: OnAnnotatingModeChangeListener) { annotatingListeners -= listener }
    /**
     * Never called here, as nothing gets selected; the SDK calls them when an annotation is
     * selected.
     */
    fun addOnAnnotationSelectedListener(listener: OnAnnotationSelectedListener) { selectionListeners += listener }
    fun addOnContentEditingContentChangeListener(listener: ContentEditingManager.OnContentEditingContentChangeListener) { contentChangeListeners += listener }
    fun addOnContentEditingModeChangeListener(listener: ContentEditingManager.OnContentEditingModeChangeListener) { contentModeListeners += listener }

    fun enterAnnotationCreationMode() {
        exitCurrentlyActiveMode()
        val controller = Controller().also { annotating = it }
        annotatingListeners.toList().forEach { it.onEnterAnnotatingMode(controller) }
    }

    fun enterContentEditingMode() {
        exitCurrentlyActiveMode()
        val controller = object : ContentEditingController {}.also { contentEditing = it }
        contentModeListeners.toList().forEach { it.onEnterContentEditingMode(controller) }
    }

    /** Leaves annotation or content editing; false when neither was active. */
    fun exitCurrentlyActiveMode(): Boolean {
        annotating?.let { c -> annotating = null; annotatingListeners.toList().forEach { it.onExitAnnotatingMode(c) }; return true }
        contentEditing?.let { c -> contentEditing = null; contentModeListeners.toList().forEach { it.onExitContentEditingMode(c) }; return true }
        return false
    }
}
