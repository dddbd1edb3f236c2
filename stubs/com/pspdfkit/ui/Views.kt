// Stand-in for the Nutrient/PSPDFKit SDK viewer views (com.pspdfkit.ui; no registry serves the SDK). Plain views
// that the app's layouts place; they draw no pages.
package com.pspdfkit.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.OnVisibilityChangedListener

class EmptyPdfActivityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class LocalizedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

class PdfFocusRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs)

class PdfOutlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class PdfThumbnailBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class PdfReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val listeners = LinkedHashSet<OnVisibilityChangedListener>()

    fun addOnVisibilityChangedListener(listener: OnVisibilityChangedListener) { listeners += listener }

    fun hide() {
        visibility = View.GONE
        notifyVisibility(false)
    }

    internal fun notifyVisibility(shown: Boolean) = listeners.toList().forEach { if (shown) it.onShow(this) else it.onHide(this) }
}

/** The page grid; document editing is a mode the listeners hear about when the document is saved or exported. */
class PdfThumbnailGrid @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnDocumentSavedListener {
        fun onDocumentSaved()
        fun onDocumentExported(uri: Uri)
    }

    internal var document: PdfDocument? = null
    private val savedListeners = LinkedHashSet<OnDocumentSavedListener>()
    private var editing = false
    private var saveAsEnabled = true

    fun addOnDocumentSavedListener(listener: OnDocumentSavedListener) { savedListeners += listener }

    fun enterDocumentEditingMode() {
        // Only sets a flag, unlike the SDK, which opens the page editor; nothing is saved or
        // exported here, so the saved listeners are never called.
        editing = true
    }

    fun setDocumentEditorSaveAsEnabled(enabled: Boolean) {
        saveAsEnabled = enabled
    }
}
