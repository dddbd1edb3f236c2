// Stand-in for the Nutrient/PSPDFKit SDK viewer activity (com.pspdfkit.ui.PdfActivity; no registry serves the
// SDK). A plain host: it applies the configuration's theme and layout, opens the document with the PdfDocument
// stand-in (pdfbox-android), hands it to a PdfFragment that shows the current page, builds the options menu from
// onGenerateMenuItemIds, toggles the layout's thumbnail grid / reader / search / outline views, and autosaves.
package com.pspdfkit.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.sharing.DocumentSharingManager
import com.pspdfkit.document.sharing.ShareAction
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PdfActivity : AppCompatActivity(), DocumentListener {

    /** What the SDK's back handling closes first: an open view, then annotation mode. */
    inner class Implementation internal constructor() {
        fun onBackPressed(): Boolean {
            if (pspdfKitViews.hideActiveView()) return true
            return pdfFragment?.exitCurrentlyActiveMode() == true
        }
    }

    private var config = PdfActivityConfiguration()
    private var lifecycleListener: ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener? = null
    private var movementListener: ToolbarCoordinatorLayout.OnContextualToolbarMovementListener? = null

    val configuration: PdfActivityConfiguration get() = config
    val pdfFragment: PdfFragment? get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? PdfFragment
    val document: PdfDocument? get() = pdfFragment?.document
    val pspdfKitViews: PSPDFKitViews by lazy { PSPDFKitViews(this) }
    val implementation = Implementation()

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getParcelableExtra<PdfActivityConfiguration>(EXTRA_CONFIGURATION)?.let { config = it }
        if (config.theme != 0) setTheme(config.theme)
        super.onCreate(savedInstanceState)
        applyLayout()
        val uri = intent.getParcelableExtra<Uri>(EXTRA_URI) ?: return
        val password = intent.getStringExtra(EXTRA_PASSWORD)
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) { runCatching { PdfDocumentLoader.openDocument(this@PdfActivity, uri, password) } }
            loaded.onSuccess { doc ->
                pdfFragment?.setDocument(doc)
                invalidateOptionsMenu()
            }.onFailure { onDocumentLoadFailed(it) }
        }
    }

    private fun applyLayout() {
        if (config.layout != 0) setContentView(config.layout) else setContentView(FrameLayout(this).apply { id = View.generateViewId() })
        if (pdfFragment == null) {
            val container = sdkView<View>("pspdf__activity_fragment_container")
                ?: findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).also { if (it.id == View.NO_ID) it.id = View.generateViewId() }
            supportFragmentManager.beginTransaction().add(container.id, PdfFragment(), FRAGMENT_TAG).commitNow()
        }
        // The fragment reports the loaded document to the activity's DocumentListener hooks.
        pdfFragment?.addDocumentListener(this)
    }

    /** A view of the layout that the SDK finds by its resource name (the layouts name them pspdf__…). */
    internal fun <T : View> sdkView(name: String): T? =
        resources.getIdentifier(name, "id", packageName).takeIf { it != 0 }?.let { findViewById(it) }

    fun setConfiguration(configuration: PdfActivityConfiguration) {
        config = configuration
        intent.putExtra(EXTRA_CONFIGURATION, configuration)
        recreate()
    }

    fun setOnContextualToolbarLifecycleListener(listener: ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener?) {
        lifecycleListener = listener
    }

    fun setOnContextualToolbarMovementListener(listener: ToolbarCoordinatorLayout.OnContextualToolbarMovementListener?) {
        movementListener = listener
    }

    open fun onGenerateMenuItemIds(menuItems: MutableList<Int>): MutableList<Int> = menuItems

    open fun onUserInterfaceVisibilityChanged(visible: Boolean) {}

    /** The document could not be opened (a wrong password among others): the viewer closes. */
    protected open fun onDocumentLoadFailed(exception: Throwable) {
        // There is no password prompt: a locked document without the right password closes the
        // viewer here, where the SDK activity asks the user for the password.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val ids = onGenerateMenuItemIds(DEFAULT_MENU_ITEMS.toMutableList())
        ids.forEach { id -> menu.add(Menu.NONE, id, Menu.NONE, MENU_TITLES[id] ?: runCatching { resources.getResourceEntryName(id) }.getOrDefault("")) }
        return true
    }

    /**
     * Settings and document info fall through to the platform default and do nothing, while the
     * SDK opens its settings dialog and document info view.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        MENU_OPTION_THUMBNAIL_GRID -> pspdfKitViews.toggleView(PSPDFKitViews.Type.VIEW_THUMBNAIL_GRID)
        MENU_OPTION_SEARCH -> pspdfKitViews.toggleView(PSPDFKitViews.Type.VIEW_SEARCH)
        MENU_OPTION_OUTLINE -> pspdfKitViews.toggleView(PSPDFKitViews.Type.VIEW_OUTLINE)
        MENU_OPTION_READER_VIEW -> pspdfKitViews.toggleView(PSPDFKitViews.Type.VIEW_READER)
        MENU_OPTION_EDIT_ANNOTATIONS -> { pdfFragment?.enterAnnotationCreationMode(); true }
        MENU_OPTION_EDIT_CONTENT -> { pdfFragment?.enterContentEditingMode(); true }
        MENU_OPTION_SHARE -> { document?.let { DocumentSharingManager.shareDocument(this, it, ShareAction.SEND) }; true }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        val doc = document ?: return
        if (config.isAutosaveEnabled && runCatching { doc.saveIfModified() }.getOrDefault(false)) onDocumentSaved(doc)
    }

    companion object {
        const val MENU_OPTION_THUMBNAIL_GRID = 0x7f0b1001
        const val MENU_OPTION_SEARCH = 0x7f0b1002
        const val MENU_OPTION_OUTLINE = 0x7f0b1003
        const val MENU_OPTION_EDIT_ANNOTATIONS = 0x7f0b1004
        const val MENU_OPTION_SHARE = 0x7f0b1006
        const val MENU_OPTION_SETTINGS = 0x7f0b1007
        const val MENU_OPTION_EDIT_CONTENT = 0x7f0b1008
        const val MENU_OPTION_DOCUMENT_INFO = 0x7f0b1009
        const val MENU_OPTION_READER_VIEW = 0x7f0b100a

        internal const val EXTRA_URI = "com.pspdfkit.ui.PdfActivity.URI"
        internal const val EXTRA_PASSWORD = "com.pspdfkit.ui.PdfActivity.PASSWORD"
        internal const val EXTRA_CONFIGURATION = "com.pspdfkit.ui.PdfActivity.CONFIGURATION"
        private const val FRAGMENT_TAG = "com.pspdfkit.ui.PdfActivity.FRAGMENT"

        internal val DEFAULT_MENU_ITEMS = listOf(MENU_OPTION_THUMBNAIL_GRID, MENU_OPTION_SEARCH, MENU_OPTION_OUTLINE, MENU_OPTION_EDIT_ANNOTATIONS,
            MENU_OPTION_EDIT_CONTENT, MENU_OPTION_SHARE, MENU_OPTION_SETTINGS, MENU_OPTION_DOCUMENT_INFO, MENU_OPTION_READER_VIEW)
        internal val MENU_TITLES = mapOf(MENU_OPTION_THUMBNAIL_GRID to "Thumbnails", MENU_OPTION_SEARCH to "Search", MENU_OPTION_OUTLINE to "Outline",
            MENU_OPTION_EDIT_ANNOTATIONS to "Annotate", MENU_OPTION_SHARE to "Share", MENU_OPTION_SETTINGS to "Settings",
            MENU_OPTION_EDIT_CONTENT to "Edit content", MENU_OPTION_DOCUMENT_INFO to "Document info", MENU_OPTION_READER_VIEW to "Reader view")
    }
}

object PdfActivityMenuManager {
    const val MENU_OPTION_EDIT_ANNOTATIONS = PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS
}

class PdfActivityIntentBuilder private constructor(private val context: Context, private val uri: Uri) {
    private var password: String? = null
    private var configuration: PdfActivityConfiguration? = null
    private var activityClass: Class<out Activity> = PdfActivity::class.java

    /**
     * Only the first password is kept, as this builder takes a single Uri, whereas the SDK's
     * fromUri accepts several documents, each matched to a password.
     */
    fun passwords(vararg passwords: String?): PdfActivityIntentBuilder = apply { password = passwords.firstOrNull() }
    fun configuration(configuration: PdfActivityConfiguration?): PdfActivityIntentBuilder = apply { this.configuration = configuration }
    fun activityClass(activityClass: Class<out Activity>): PdfActivityIntentBuilder = apply { this.activityClass = activityClass }

    fun build(): Intent = Intent(context, activityClass)
        .putExtra(PdfActivity.EXTRA_URI, uri)
        .putExtra(PdfActivity.EXTRA_PASSWORD, password)
        .putExtra(PdfActivity.EXTRA_CONFIGURATION, configuration)

    companion object {
        @JvmStatic
        fun fromUri(context: Context, uri: Uri): PdfActivityIntentBuilder = PdfActivityIntentBuilder(context, uri)
    }
}

/** The activity layout's SDK views, found by their pspdf__ ids, shown and hidden one at a time. */
class PSPDFKitViews internal constructor(private val activity: PdfActivity) {
    enum class Type { VIEW_NONE, VIEW_THUMBNAIL_GRID, VIEW_SEARCH, VIEW_OUTLINE, VIEW_READER }

    val thumbnailGridView: PdfThumbnailGrid? get() = activity.sdkView("pspdf__activity_thumbnail_grid")
    val readerView: PdfReaderView? get() = activity.sdkView("pspdf__activity_reader_view")

    private fun viewOf(type: Type): View? = when (type) {
        Type.VIEW_NONE -> null
        Type.VIEW_THUMBNAIL_GRID -> thumbnailGridView
        Type.VIEW_SEARCH -> activity.sdkView("pspdf__activity_search_view_modular")
        Type.VIEW_OUTLINE -> activity.sdkView("pspdf__activity_outline_view")
        Type.VIEW_READER -> readerView
    }

    fun getActiveViewType(): Type = Type.entries.firstOrNull { viewOf(it)?.visibility == View.VISIBLE } ?: Type.VIEW_NONE

    /** Shows the view (hiding the active one) or hides it if it is showing; false when the layout has no such view. */
    fun toggleView(type: Type): Boolean {
        val view = viewOf(type) ?: return false
        val show = view.visibility != View.VISIBLE
        hideActiveView()
        if (show) {
            view.visibility = View.VISIBLE
            (view as? PdfReaderView)?.notifyVisibility(true)
            (view as? PdfThumbnailGrid)?.document = activity.document
        }
        return true
    }

    internal fun hideActiveView(): Boolean {
        val view = viewOf(getActiveViewType()) ?: return false
        if (view is PdfReaderView) view.hide() else view.visibility = View.GONE
        return true
    }
}
