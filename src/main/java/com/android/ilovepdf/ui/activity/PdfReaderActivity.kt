/*
 * Shows a PDF with PSPDFKit in one of five modes (read, edit, organize, sign, create), chosen by a
 * MODE extra, and adapts menus, contextual toolbars, back handling and saving to that mode. Each
 * public companion open function builds an intent with a mode-specific configuration and extras,
 * and starts this activity only once the PDF SDK initializer is ready. currentMode stays READ_MODE
 * until onGenerateMenuItemIds reads the extra; onDocumentLoaded and the menu, toolbar and back
 * code all branch on it. A PdfReaderViewModel receives user events and replies with actions
 * through LiveData, and onActionReceived turns those actions into dialogs, premium prompts, cloud
 * saves and reader-view changes. Signing records a placement, opens the signature screen through
 * an activity result contract, and turns a confirmed result into an annotation at that spot.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.res.Resources
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.analytics.CloudAction
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.findActivity
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.pdf.signature.SignaturePdfAnnotationAdapter
import com.android.ilovepdf.pdf.signature.SignaturePlacement
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.utils.getCloudModel
import com.android.ilovepdf.presentation.viewmodel.PdfReaderViewModel
import com.android.ilovepdf.service.cloud.SaveCloudFileAsCopyService
import com.android.ilovepdf.service.cloud.UpdateCloudFileCommand
import com.android.ilovepdf.service.cloud.UpdateCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.ui.activity.tools.CropPdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.PdfReaderSettingsBottomSheet
import com.android.ilovepdf.ui.dialog.ReaderBottomSheet
import com.android.ilovepdf.ui.dialog.SaveCloudFileDialogFragment
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.model.PDFReaderSettings
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.utils.FloatingFeedback
import com.android.ilovepdf.ui.utils.NavigationPathUtils
import com.android.ilovepdf.ui.utils.PDFReaderConfigurationManager
import com.android.ilovepdf.utils.ContextUtils
import com.android.ilovepdf.utils.ExportOutputOrigin
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShowcaseActivityContract
import com.android.ilovepdf.utils.mapAppFromToAppReferrer
import com.android.ilovepdf.utils.mapSettingsToExtras
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.solsatro.signaturekit.SignatureActivityContract
import com.solsatro.signaturekit.core.ui.theme.toArgb
import com.solsatro.signaturekit.draw.presentation.SignatureResult
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.addAnnotationToPageBlocking
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.activity.ThumbnailBarMode
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.configuration.forms.SignaturePickerOrientation
import com.pspdfkit.configuration.page.PageFitMode
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.document.PageBinding
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.printing.DocumentPrintManager
import com.pspdfkit.document.printing.PrintOptions
import com.pspdfkit.document.sharing.DocumentSharingManager
import com.pspdfkit.document.sharing.ShareAction
import com.pspdfkit.document.sharing.SharingOptions
import com.pspdfkit.listeners.DocumentListener
import com.pspdfkit.listeners.OnPreparePopupToolbarListener
import com.pspdfkit.listeners.OnVisibilityChangedListener
import com.pspdfkit.ui.PSPDFKitViews.Type
import com.pspdfkit.ui.PdfActivity
import com.pspdfkit.ui.PdfActivityIntentBuilder
import com.pspdfkit.ui.PdfThumbnailGrid
import com.pspdfkit.ui.annotations.OnAnnotatingModeChangeListener
import com.pspdfkit.ui.annotations.OnAnnotationSelectedListener
import com.pspdfkit.ui.dialog.DocumentPrintDialog
import com.pspdfkit.ui.dialog.DocumentSharingDialog
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration
import com.pspdfkit.ui.special_mode.controller.AnnotatingController
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import com.pspdfkit.ui.special_mode.controller.ContentEditingController
import com.pspdfkit.ui.special_mode.manager.ContentEditingManager
import com.pspdfkit.ui.toolbar.AnnotationToolbar
import com.pspdfkit.ui.toolbar.ContextualToolbar
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout
import com.pspdfkit.ui.toolbar.popup.TextSelectionPopupToolbar
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/**
 * Returns the resource's entry name, for example "save_document" for R.id.save_document. An
 * unknown id returns null instead of letting NotFoundException escape.
 */
fun getResourceNameById(context: Context, resourceId: Int): String? = try {
    context.resources.getResourceEntryName(resourceId)
} catch (_: Resources.NotFoundException) {
    null
}

/**
 * The implemented interfaces let the toolbar coordinator, the tool, reader and settings bottom
 * sheets, the confirmation and cloud-save dialogs, and the thumbnail grid call back into this
 * activity.
 */
class PdfReaderActivity : PdfActivity(),
    ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener,
    ToolsBottomSheetDialogFragment.ToolCallback,
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener,
    ReaderBottomSheet.ReaderBottomSheetListener,
    PdfReaderSettingsBottomSheet.ReaderSettingsListener, SaveCloudFileDialogFragment.Callback,
    PdfThumbnailGrid.OnDocumentSavedListener {

    /**
     * Resolved lazily through Koin. Its actionsLiveData is observed from onPostCreate, and most
     * user actions below are reported to it.
     */
    private val viewModel: PdfReaderViewModel by viewModel()

    private val analyticsSender: AnalyticsSender by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    private val uiPreferences: UIPreferences by inject()

    private val contextUtils: ContextUtils by inject()

    /**
     * Read from the MODE extra in onGenerateMenuItemIds. Until then it is READ_MODE, which is also
     * the value used when the extra is missing.
     */
    private var currentMode = Mode.READ_MODE

    /**
     * Set on the first entry into content editing so the view model hears of that entry only once.
     * Only a forced requestContentEditorEntry resets it.
     */
    private var hasHandledContentEditorEntry = false
    /**
     * Stops requestContentEditorEntry from entering content editing a second time until a forced
     * request clears it.
     */
    private var contentEditorEntryRequested = false
    /**
     * Tags of content-editor dialogs already shown since the last forced entry.
     * canShowContentEditorDialog adds to this set, and a forced entry clears it, so each of these
     * dialogs shows at most once per entry.
     */
    private val shownContentEditorDialogTags = mutableSetOf<String>()

    /**
     * Installed just before showDocumentNotSavedAlertDialog and run by onAcceptPressed. Each
     * caller sets its own pair of actions, so the last pair set is the one the dialog runs.
     */
    private var actionAfterConfirmSaveFromDialog: (() -> Unit)? = null
    private var actionWhenRejectSaveFromDialog: (() -> Unit)? = null
    /**
     * Set by any save. tryToFinishAndRedirectToPath redirects to the file location only when it is
     * true.
     */
    private var documentSaved = false
    /**
     * Set by the sign-mode save confirmation, so onDocumentSaved finishes the activity once the
     * requested save completes.
     */
    private var shouldFinish = false
    /**
     * Set by content edits and by any click on the text-selection popup. Back handling treats it
     * like a modified document when deciding whether to save a cloud file.
     */
    private var shouldSaveFromOtherModes = false

    /**
     * The contextual toolbar captured in organize mode. It is cleared whenever any contextual
     * toolbar is removed, and while it is null an organize back press simply finishes.
     */
    private var organizeToolbar: ContextualToolbar<*>? = null
    /**
     * Tracks annotation creation mode, so that back in creation mode first leaves that mode
     * instead of finishing.
     */
    private var isInAnnotationMode = false
    /**
     * Set when the user chooses to exit organize mode without saving, so the close button and back
     * skip the save dialog. It is reset each time an organize toolbar is displayed.
     */
    private var forceExitFromOrganizeMenu = false

    /**
     * Starts as true until the view model's SetupToolbarMenu or UpdatePremium action says
     * otherwise. Non-premium users get premium icons and are sent to the premium screen for
     * redaction and for saving document edits.
     */
    private var isPremiumUser = true

    private var currentMenu: Menu? = null

    /**
     * When true, the sign-mode menu includes the save item. It is set when a contextual toolbar is
     * removed while the document is modified, and cleared after a save in sign mode.
     */
    private var showSaveDocumentAction = false

    /**
     * Page index and PDF coordinates for the next signature. It is set before the signature screen
     * opens and consumed once by onSignatureResult, which ignores a result that arrives while this
     * is null.
     */
    private var signaturePlacement: SignaturePlacement? = null
    /**
     * True while the toolbar's signature item is the chosen tool. It lets page taps start signing
     * outside sign mode and makes the code re-highlight that item whenever the controller or
     * toolbar resets it.
     */
    private var signatureToolSelected = false
    /**
     * The annotation toolbar that holds the signature item, kept so that its selection can be
     * restored. It is dropped when that exact toolbar is removed.
     */
    private var signatureToolbar: AnnotationToolbar? = null

    private val signaturePdfAnnotationAdapter = SignaturePdfAnnotationAdapter()

    /**
     * Launched with the localised "sign" title. The result comes back in onSignatureResult.
     */
    private val signatureLauncher =
        registerForActivityResult(SignatureActivityContract()) { result ->
            onSignatureResult(result)
        }

    /**
     * Crop runs as a separate activity. Only RESULT_OK reopens the reader so the document is
     * loaded again; any other result leaves the current view as it is.
     */
    private val cropPdfLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                reopenReaderWithUpdatedPdf()
            }
        }

    private fun reopenReaderWithUpdatedPdf() {
        // A copy of the current intent keeps every extra (mode, path, file model, source), so the
        // new instance sets up exactly as this one did.
        val restartIntent = Intent(intent).apply {
            setClass(this@PdfReaderActivity, PdfReaderActivity::class.java)
            // Clearing the flags drops any the original launch carried, so the restart is a plain
            // start of this activity.
            flags = 0
        }

        finish()
        startActivity(restartIntent)
    }

    /**
     * Listeners are wired here, after the base activity's onCreate has run. Each null-safe call on
     * pdfFragment or a PSPDFKit view is skipped if that object is not present yet.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setOnContextualToolbarLifecycleListener(this)

        addAnnotationListener()

        pdfFragment?.setBackgroundColor(ResourceUtils.getColor(this@PdfReaderActivity, com.android.ilovepdf.R.color.pdf_reader_background))
        showCreationFeedback()
        sendOpenScreenEvent()
        // Registers the back callback once. It stays enabled for the whole life of the activity,
        // so every back press goes through its chain of checks.
        onBack()
        // Actions are delivered to onActionReceived only while this activity is at least started,
        // as LiveData observation requires.
        viewModel.actionsLiveData.observe(this) { onActionReceived(it) }

        // Saves made from the thumbnail grid's document editor arrive in the no-argument
        // onDocumentSaved, which asks the view model for a cloud save.
        pspdfKitViews.thumbnailGridView?.addOnDocumentSavedListener(this@PdfReaderActivity)

        addPopupToolbarListener()

        // Page taps go through signaturePageClickListener, which starts signing in sign mode or
        // while the signature tool is selected.
        pdfFragment?.addDocumentListener(signaturePageClickListener)

        pdfFragment?.addOnContentEditingContentChangeListener(contentEditorListener)
        pdfFragment?.addOnContentEditingModeChangeListener(contentEditorEnterListener)

        setOnContextualToolbarMovementListener(toolbarMovementListener)

        setReaderViewModeVisibilityListener()
    }

    /**
     * While the reader view is showing, the page underneath cannot scroll. Hiding the reader view
     * restores scrolling and tells the view model.
     */
    private fun setReaderViewModeVisibilityListener() {
        pspdfKitViews.readerView?.addOnVisibilityChangedListener(object :
            OnVisibilityChangedListener {
            override fun onShow(v: View) {
                pdfFragment?.setScrollingEnabled(false)
            }

            override fun onHide(v: View) {
                pdfFragment?.setScrollingEnabled(true)
                viewModel.onReaderViewModeHidden()
            }
        })
    }

    private fun addPopupToolbarListener() {
        pdfFragment?.setOnPreparePopupToolbarListener(object :
            OnPreparePopupToolbarListener {
            override fun onPrepareTextSelectionPopupToolbar(
                textSelectionPopupToolbar: TextSelectionPopupToolbar,
            ) {
                textSelectionPopupToolbar.menuItems = textSelectionPopupToolbar.menuItems
                // Any popup item click marks the document as needing a save. Returning true
                // consumes the click: only redaction by a non-premium user is consumed, and it
                // opens the premium screen instead. Every other item returns false and keeps its
                // default action.
                textSelectionPopupToolbar.setOnPopupToolbarItemClickedListener { item ->
                    shouldSaveFromOtherModes = true
                    if (item.id == com.android.ilovepdf.R.id.pspdf__text_selection_toolbar_item_redact) {
                        if (!isPremiumUser) {
                            launchPremiumABTestActivity(
                                from = PremiumFrom.REDACTION,
                                limitsReached = false
                            )
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
        })
    }

    /**
     * Shows the "PDF created" floating message only when SHOW_FEEDBACK is true. It is posted to
     * the reader view so it runs on a later main-thread pass, and nothing shows if the reader view
     * is null.
     */
    private fun showCreationFeedback() {
        if (intent.getBooleanExtra(SHOW_FEEDBACK, false)) {
            pspdfKitViews.readerView?.post {
                FloatingFeedback.make(
                    this,
                    com.android.ilovepdf.R.drawable.ic_round_check,
                    com.android.ilovepdf.R.string.pdf_created,
                    com.android.ilovepdf.R.string.pdf_created_desc,
                ).show()
            }
        }
    }

    /**
     * Hides the system bars while the PDF UI is hidden and shows them again when the UI returns.
     */
    override fun onUserInterfaceVisibilityChanged(visible: Boolean) {
        super.onUserInterfaceVisibilityChanged(visible)
        if (visible) {
            exitImmersiveMode()
        } else {
            enterImmersiveMode()
        }
    }

    /**
     * Applies the stored page binding to each loaded document, then runs the setup for the current
     * mode. Creation, edit and read modes share the reader setup.
     */
    override fun onDocumentLoaded(document: PdfDocument) {
        super.onDocumentLoaded(document)
        viewModel.onDocumentLoaded(document)
        setDocumentPageBinding(
            document, PDFReaderConfigurationManager
                .getPageBinding(this)
        )

        when (currentMode) {
            Mode.CREATION_MODE, Mode.EDITION_MODE, Mode.READ_MODE -> setupReaderMode()
            Mode.ORGANIZE_MODE -> setupOrganizeMode()
            Mode.SIGN_MODE -> setupSignMode()
        }
    }

    private fun setupReaderMode() {
        // In edit mode this enters annotation creation before the view model is initialised.
        checkIfShouldEnterToEditMode()

        // When both FILE_MODEL and PATH are present, both init overloads run, one after the other.
        intent.getParcelableExtra<FileModel>(FILE_MODEL)?.let { viewModel.init(it) }

        intent.getStringExtra(PATH)?.let { path ->
            val appFrom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(APP_FROM, AppFrom::class.java)
            else intent.getParcelableExtra<AppFrom>(APP_FROM)

            val source = appFrom ?: AppFrom.Unknown
            // Only launches from home, search, the files explorer, PDF creation or the cloud file
            // explorer pass true. Any other source passes false, including a missing APP_FROM
            // extra, which becomes Unknown.
            val isFile = with(source) {
                this is AppFrom.Home || this is AppFrom.Search
                    || this is AppFrom.FilesExplorer || this is AppFrom.CreatePdf || this is AppFrom.CloudFileExplorer
            }
            viewModel.init(path, isFile)
        }

        // Set by openFromIntentFilter to open straight into content editing. This is the first
        // request, so it is not forced.
        if (intent.getBooleanExtra(OPEN_CONTENT_EDITOR, false)) {
            requestContentEditorEntry()
        }
    }

    private fun addAnnotationListener() {
        pdfFragment?.addOnAnnotatingModeChangeListener(
            object : OnAnnotatingModeChangeListener {
                override fun onEnterAnnotatingMode(annotatingController: AnnotatingController) {
                    isInAnnotationMode = true
                }

                override fun onExitAnnotatingMode(controller: AnnotatingController) {
                    isInAnnotationMode = false
                    // A pending placement means the signature screen is open. The tool state is
                    // kept so the selection can be restored when the result returns.
                    if (signaturePlacement == null) {
                        signatureToolSelected = false
                        signatureToolbar = null
                    }
                }

                override fun onChangeAnnotatingMode(controller: AnnotatingController) {
                    // While the signature tool is chosen, any other creation tool the controller
                    // switches to is reset to NONE. The reset is posted to the decor view and
                    // checked again at that point, because the state may have changed in between.
                    if (!signatureToolSelected || controller.activeAnnotationTool == AnnotationTool.NONE) return

                    window.decorView.post {
                        if (signatureToolSelected && controller.activeAnnotationTool != AnnotationTool.NONE) {
                            controller.changeAnnotationCreationMode(
                                AnnotationTool.NONE,
                                AnnotationToolVariant.defaultVariant()
                            )
                            // Resetting the tool drops the toolbar highlight, so the signature
                            // item is selected again.
                            restoreSignatureToolbarSelection()
                        }
                    }
                }
            },
        )
    }

    private fun checkIfShouldEnterToEditMode() {
        if (currentMode == Mode.EDITION_MODE) {
            openEditMode()
        }
    }

    private fun setupOrganizeMode() {
        intent.getParcelableExtra<FileModel>(FILE_MODEL)?.let(viewModel::init)
        // GlobalScope.launch starts on Dispatchers.Default, so both view calls switch to the main
        // thread. The second call null-checks the grid again after the wait.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                pspdfKitViews.toggleView(Type.VIEW_THUMBNAIL_GRID)
            }
            // Give the thumbnail grid time to appear before entering document editing.
            delay(200L)
            withContext(Dispatchers.Main) {
                pspdfKitViews.thumbnailGridView?.enterDocumentEditingMode()
            }
        }
        // Registers annotationSelectionListener, which refuses every selection, so annotations
        // cannot be selected in organize mode.
        disableAnnotationSelection()
    }

    private fun setupSignMode() {
        // Sign mode only initialises the view model. Signing itself starts from page taps or the
        // toolbar's signature item.
        intent.getParcelableExtra<FileModel>(FILE_MODEL)?.let(viewModel::init)
    }

    override fun onGenerateMenuItemIds(menuItems: MutableList<Int>): MutableList<Int> {
        // The mode is read here, while the base activity builds its menu item list. A missing or
        // null MODE extra falls back to READ_MODE.
        currentMode =
            intent.getSerializableExtra(MODE) as Mode? ?: Mode.READ_MODE

        when (currentMode) {
            Mode.CREATION_MODE, Mode.EDITION_MODE, Mode.READ_MODE -> setupReadModeToolbar(menuItems)
            Mode.ORGANIZE_MODE -> setupOrganizeModeToolbar(menuItems)
            Mode.SIGN_MODE -> setupSignModeToolbar(menuItems)
        }
        return menuItems
    }

    /**
     * Read mode removes every listed default, including the thumbnail grid and search. Its buttons
     * come from the menu resource inflated in onCreateOptionsMenu.
     */
    private fun setupReadModeToolbar(menuItems: MutableList<Int>) {
        menuItems.remove(PdfActivity.MENU_OPTION_OUTLINE)
        menuItems.remove(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS)
        menuItems.remove(PdfActivity.MENU_OPTION_SETTINGS)
        menuItems.remove(PdfActivity.MENU_OPTION_SHARE)
        menuItems.remove(PdfActivity.MENU_OPTION_THUMBNAIL_GRID)
        menuItems.remove(PdfActivity.MENU_OPTION_EDIT_CONTENT)
        menuItems.remove(PdfActivity.MENU_OPTION_DOCUMENT_INFO)
        menuItems.remove(PdfActivity.MENU_OPTION_SEARCH)
        menuItems.remove(PdfActivity.MENU_OPTION_READER_VIEW)
    }

    /**
     * Organize mode keeps the thumbnail grid item, which read mode removes.
     */
    private fun setupOrganizeModeToolbar(menuItems: MutableList<Int>) {
        menuItems.remove(PdfActivity.MENU_OPTION_OUTLINE)
        menuItems.remove(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS)
        menuItems.remove(PdfActivity.MENU_OPTION_SETTINGS)
        menuItems.remove(PdfActivity.MENU_OPTION_SHARE)
        menuItems.remove(PdfActivity.MENU_OPTION_SEARCH)
        menuItems.remove(PdfActivity.MENU_OPTION_EDIT_CONTENT)
        menuItems.remove(PdfActivity.MENU_OPTION_DOCUMENT_INFO)
        menuItems.remove(PdfActivity.MENU_OPTION_READER_VIEW)
    }

    /**
     * Sign mode keeps the thumbnail grid, search and content editing items. Share is removed and
     * then added again at the end, so it comes after the optional save item.
     */
    private fun setupSignModeToolbar(menuItems: MutableList<Int>) {
        menuItems.remove(PdfActivity.MENU_OPTION_OUTLINE)
        menuItems.remove(PdfActivity.MENU_OPTION_EDIT_ANNOTATIONS)
        menuItems.remove(PdfActivity.MENU_OPTION_SETTINGS)
        menuItems.remove(PdfActivity.MENU_OPTION_SHARE)
        menuItems.remove(PdfActivity.MENU_OPTION_DOCUMENT_INFO)
        menuItems.remove(PdfActivity.MENU_OPTION_READER_VIEW)

        // invalidateOptionsMenu rebuilds this list whenever showSaveDocumentAction changes, which
        // adds or drops the save item.
        if (showSaveDocumentAction) menuItems.add(com.android.ilovepdf.R.id.save_document)
        menuItems.add(PdfActivity.MENU_OPTION_SHARE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Always returns true so the menu is shown. Organize mode adds nothing beyond the base
        // items.
        super.onCreateOptionsMenu(menu)
        when (currentMode) {
            Mode.CREATION_MODE, Mode.EDITION_MODE, Mode.READ_MODE -> addReaderMenuButtons(menu)
            Mode.SIGN_MODE -> addSaveDocumentMenuButton(menu)
            else -> {}
        }
        currentMenu = menu

        return true
    }

    private fun addReaderMenuButtons(menu: Menu) {
        menuInflater.inflate(com.android.ilovepdf.R.menu.menu_pdf_reader, menu)
        modifyContentEditorIcon(menu)
        modifyReaderViewIcon(menu)
    }

    /**
     * Non-premium users see the premium variant of the icon. The SetupToolbarMenu action rebuilds
     * the menu, so the icon follows premium changes.
     */
    private fun modifyContentEditorIcon(menu: Menu?) {
        menu
            ?.findItem(com.android.ilovepdf.R.id.toolbar_content_editor)
            ?.setIcon(if (isPremiumUser) com.android.ilovepdf.R.drawable.ic_content_editor else com.android.ilovepdf.R.drawable.ic_content_editor_premium)
    }

    private fun modifyReaderViewIcon(menu: Menu?) {
        menu
            ?.findItem(com.android.ilovepdf.R.id.toolbar_reader_mode)
            ?.setIcon(if (isPremiumUser) com.android.ilovepdf.R.drawable.ic_reader_view else com.android.ilovepdf.R.drawable.ic_reader_view_premium)
    }

    /**
     * Styles the save item that setupSignModeToolbar added: a title, an icon that is always shown
     * as an action, and the toolbar icon tint. If the item was not added, findItem returns null
     * and nothing happens.
     */
    private fun addSaveDocumentMenuButton(menu: Menu?) {
        val menuItem = menu?.findItem(com.android.ilovepdf.R.id.save_document)
        menuItem?.apply {
            title = getString(com.android.ilovepdf.R.string.save)
            setIcon(com.android.ilovepdf.R.drawable.ic_round_done_24)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon?.let { drawable ->
                DrawableCompat.setTint(drawable, ResourceUtils.getColor(this@PdfReaderActivity, com.android.ilovepdf.R.color.toolbar_icon_color))
                setIcon(drawable)
            }
        }
    }

    /**
     * Every item id is first reported to the view model and then handled. Returning true marks the
     * click as consumed, and any id not listed goes to PdfActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        getResourceNameById(this, item.itemId)
        viewModel.onAnnotationPressed(item.itemId)

        return when (item.itemId) {
            com.android.ilovepdf.R.id.toolbar_reader_mode -> {
                onReaderViewPressed()
                true
            }

            com.android.ilovepdf.R.id.toolbar_content_editor -> {
                // Both content editing and edit close the reader view first. The content editor
                // request is forced, which resets its once-per-entry guards.
                exitReaderViewMode()
                requestContentEditorEntry(forceNewEntry = true)
                true
            }

            com.android.ilovepdf.R.id.toolbar_reader_edit -> {
                exitReaderViewMode()
                analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Edit)
                openEditMode()
                true
            }

            // Returns whether a save took place. It is false when no document is loaded.
            com.android.ilovepdf.R.id.save_document -> saveDocument()

            com.android.ilovepdf.R.id.toolbar_reader_more -> showReaderBottomSheet()

            com.android.ilovepdf.R.id.search -> {
                pspdfKitViews.toggleView(Type.VIEW_SEARCH)
                true
            }

            PdfActivity.MENU_OPTION_SHARE -> {
                // In sign mode the document is saved and sent through the share sheet directly,
                // and the click is consumed. In any other mode the base class handles share.
                if (currentMode == Mode.SIGN_MODE) document?.apply {
                    saveIfModified()
                    DocumentSharingManager.shareDocument(this@PdfReaderActivity, document as PdfDocument, ShareAction.SEND)
                }
                currentMode == Mode.SIGN_MODE || super.onOptionsItemSelected(item)
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The sheet gets the file, whether the thumbnail grid is the active view, and whether printing
     * is permitted. viewModel.file must be non-null here, or the !! throws.
     */
    private fun showReaderBottomSheet(): Boolean {
        ReaderBottomSheet.getInstance(
            viewModel.file!!,
            pspdfKitViews.getActiveViewType() == Type.VIEW_THUMBNAIL_GRID,
            hasPrintingPermissions(),
        ).show(supportFragmentManager, "reader_bottom_sheet")
        return true
    }

    private fun hasPrintingPermissions(): Boolean {
        // Printing counts as permitted only when the document grants both high-quality printing
        // and printing. A null document gives false.
        return document?.hasPermission(DocumentPermissions.PRINT_HIGH_QUALITY) == true && document?.hasPermission(DocumentPermissions.PRINTING) == true
    }

    /**
     * Without a FILE_MODEL extra nothing is shown, but the click still counts as handled.
     */
    private fun showToolsBottomSheet(): Boolean {
        val fileModel = intent.getParcelableExtra<FileModel>(FILE_MODEL)
        fileModel?.let { file ->
            ToolsBottomSheetDialogFragment
                .getInstance(file)
                .show(supportFragmentManager, "tag")
        }
        return true
    }

    private fun saveDocument(): Boolean = document?.saveIfModified() ?: false

    private fun openEditMode() {
        // Enters annotation creation only once the PDF fragment is attached; otherwise the request
        // is dropped.
        if (pdfFragment?.isAdded == true) {
            pdfFragment?.enterAnnotationCreationMode()
        }
    }

    /**
     * Runs each time a contextual toolbar is prepared. Redaction and export icons are set in every
     * mode, and organize mode also installs its own click handling.
     */
    override fun onPrepareContextualToolbar(contextualToolbar: ContextualToolbar<*>) {
        setupRedactionIcon(contextualToolbar)
        setupExportPagesIcon(contextualToolbar)

        if (currentMode == Mode.ORGANIZE_MODE) {
            setupOrganizeModeContextualToolbar(contextualToolbar)
        }
    }

    @Suppress("LongMethod")
    private fun setupGenericContextualMenu(contextualToolbar: ContextualToolbar<*>) {
        // Replaces the toolbar's click listener in every mode except organize. Returning true
        // skips PSPDFKit's own handling of the item, and false lets it run.
        contextualToolbar.setOnMenuItemClickListener { toolbar: ContextualToolbar<*>, item: ContextualToolbarMenuItem ->
            val menuItem = item.defaultSelectedMenuItem ?: item
            val id = menuItem.id

            viewModel.onAnnotationPressed(id)

            // Picking any other selectable tool ends the signature selection.
            if (id != com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_signature && menuItem.isSelectable) { signatureToolSelected = false }

            when {
                item.id == com.android.ilovepdf.R.id.pspdf__document_editing_toolbar_item_save && !isPremiumUser -> {
                    launchPremiumABTestActivity(
                        from = PremiumFrom.TRUE_EDIT,
                        limitsReached = false,
                    )
                    true
                }

                // Close always clears the signature selection. For non-premium users this handler
                // exits the active mode and consumes the click; for premium users the default
                // close runs.
                item.id == com.android.ilovepdf.R.id.pspdf__toolbar_close_button -> {
                    signatureToolSelected = false
                    if (!isPremiumUser) {
                        pdfFragment?.exitCurrentlyActiveMode()
                        true
                    } else false
                }

                item.id == com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_redaction && !isPremiumUser -> {
                    launchPremiumABTestActivity(
                        from = PremiumFrom.REDACTION,
                        limitsReached = false
                    )
                    true
                }

                id == com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_signature -> {
                    // With no document loaded the click is consumed and nothing happens.
                    val doc = document ?: return@setOnMenuItemClickListener true
                    pdfFragment?.let { fragment ->
                        val pageIndex = fragment.pageIndex
                        val pageSize = doc.getPageSize(pageIndex)
                        // The creation mode is reset to NONE so the toolbar's own signature tool
                        // does not start, and the item is selected by hand so it shows as chosen.
                        signatureToolbar = toolbar as? AnnotationToolbar
                        signatureToolbar?.controller?.changeAnnotationCreationMode(
                            AnnotationTool.NONE,
                            AnnotationToolVariant.defaultVariant()
                        )
                        signatureToolSelected = true
                        toolbar.selectMenuItem(menuItem)
                        // The default spot is 75% of the page width and 15% of its height. For a
                        // 612 by 792 page that gives (459, 118.8).
                        launchSignatureFlow(
                            pageIndex,
                            PointF(pageSize.width * 0.75f, pageSize.height * 0.15f),
                        )
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Non-premium users get the premium icon without tinting; premium users get the plain icon
     * with tinting. If the drawable cannot be loaded, the item is left as it was.
     */
    private fun setupRedactionIcon(contextualToolbar: ContextualToolbar<*>) {
        contextualToolbar
            .findItemById(com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_redaction)
            ?.apply {
                ResourceUtils
                    .getDrawable(
                        this@PdfReaderActivity,
                        if (isPremiumUser) com.android.ilovepdf.R.drawable.ic_redaction else com.android.ilovepdf.R.drawable.ic_redaction_premium
                    )
                    ?.let {
                        icon = it
                        isTintingEnabled = isPremiumUser
                        visibility = View.VISIBLE
                    }
            }
    }

    /**
     * The export-pages item always gets the organize download icon with tinting on.
     */
    private fun setupExportPagesIcon(contextualToolbar: ContextualToolbar<*>) {
        contextualToolbar
            .findItemById(com.android.ilovepdf.R.id.pspdf__document_editing_toolbar_item_export_pages)
            ?.apply {
                ResourceUtils
                    .getDrawable(
                        this@PdfReaderActivity,
                        com.android.ilovepdf.R.drawable.ic_organize_download_pages,
                    )
                    ?.let {
                        icon = it
                        isTintingEnabled = true
                    }
            }
    }

    /**
     * Turns off Save As in the document editor. Close is intercepted when the done item is enabled
     * and the user has not chosen to exit without saving: the save dialog opens instead of
     * closing.
     */
    private fun setupOrganizeModeContextualToolbar(toolbar: ContextualToolbar<*>) {
        pspdfKitViews.thumbnailGridView?.setDocumentEditorSaveAsEnabled(false)
        toolbar.setOnMenuItemClickListener { it, item ->
            when {
                item.id == com.android.ilovepdf.R.id.pspdf__toolbar_close_button &&
                    it.shouldSaveFromOrganizeMode() && !forceExitFromOrganizeMenu -> {
                    it.showSaveDialogFromOrganizeMode()
                    true
                }

                item.id == com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_redaction &&
                    !isPremiumUser -> {
                    launchPremiumABTestActivity(
                        from = PremiumFrom.REDACTION,
                        limitsReached = false
                    )
                    true
                }

                else -> false
            }
        }
        // Kept so that organize back presses check the same toolbar.
        organizeToolbar = toolbar
    }

    /**
     * The done item's enabled state is taken to mean there are unsaved organize changes. A toolbar
     * without that item counts as having none.
     */
    private fun ContextualToolbar<*>.shouldSaveFromOrganizeMode(): Boolean {
        findItemById(com.android.ilovepdf.R.id.pspdf__document_editing_toolbar_item_done)?.let {
            return it.isEnabled
        }

        return false
    }

    /**
     * Accepting marks the document as saved and triggers the done item. Rejecting sets the
     * force-exit flag and presses back again; organizeBackPressed then skips the dialog and
     * finishes, redirecting only if an earlier save set documentSaved.
     */
    private fun ContextualToolbar<*>.showSaveDialogFromOrganizeMode() {
        actionAfterConfirmSaveFromDialog = {
            documentSaved = true
            findItemById(com.android.ilovepdf.R.id.pspdf__document_editing_toolbar_item_done)
                ?.callOnClick()
        }
        actionWhenRejectSaveFromDialog = {
            forceExitFromOrganizeMenu = true
            onBackPressed()
        }
        showDocumentNotSavedAlertDialog()
    }

    /**
     * Organize toolbars only reset the force-exit flag, because their click handling is set in
     * onPrepareContextualToolbar. Other toolbars get the generic click handling and have the
     * signature highlight restored if that tool is chosen.
     */
    override fun onDisplayContextualToolbar(toolbar: ContextualToolbar<*>) {
        if (currentMode == Mode.ORGANIZE_MODE) {
            forceExitFromOrganizeMenu = false
        } else {
            setupGenericContextualMenu(toolbar)
            signatureToolbar = toolbar as? AnnotationToolbar
            restoreSignatureToolbarSelection()
        }
    }

    private fun restoreSignatureToolbarSelection() {
        // Does nothing unless the flag is set, the toolbar is stored and the toolbar contains the
        // signature item.
        if (!signatureToolSelected) return

        val toolbar = signatureToolbar ?: return
        val signatureItem = toolbar.findItemById(com.android.ilovepdf.R.id.pspdf__annotation_toolbar_item_signature)
            ?: return

        toolbar.selectMenuItem(signatureItem)
    }

    private fun disableAnnotationSelection() {
        pdfFragment?.addOnAnnotationSelectedListener(annotationSelectionListener)
    }

    override fun onRemoveContextualToolbar(contextualToolbar: ContextualToolbar<*>) {
        // Compared by identity, so only the removal of the stored toolbar clears it.
        if (signatureToolbar === contextualToolbar) signatureToolbar = null
        // A modified document at this point turns on the save flag and rebuilds the menu; only the
        // sign-mode menu reads that flag.
        if (document?.wasModified() == true) {
            showSaveDocumentAction = true
            invalidateOptionsMenu()
        }
        organizeToolbar = null
    }

    /**
     * PSPDFKit's save callback records the save. In sign mode it also hides the save item again,
     * and finishes if the save was requested from the back dialog.
     */
    override fun onDocumentSaved(document: PdfDocument) {
        documentSaved = true
        if (currentMode == Mode.SIGN_MODE) {
            showSaveDocumentAction = false
            invalidateOptionsMenu()
            if (shouldFinish) tryToFinishAndRedirectToPath()
        }
    }

    private fun onBack() {
        onBackPressedDispatcher.addCallback(this@PdfReaderActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Checks run in order and the first match wins, so a modified cloud document
                // always goes to the cloud save whatever the mode. For example, a cloud file
                // edited in sign mode takes the first branch and never shows the local save
                // dialog.
                when {
                    (document?.wasModified() == true || shouldSaveFromOtherModes) && viewModel.isFromCloud -> {
                        viewModel.onSaveCloudDocument()
                    }

                    // In creation mode, back first leaves annotation mode. Otherwise it opens the
                    // created file's location and finishes.
                    currentMode == Mode.CREATION_MODE -> if (isInAnnotationMode) implementation.onBackPressed() else {
                        redirectToThePathAfterCreation()
                        finish()
                    }

                    // Sign mode asks before leaving. Saving sets shouldFinish, so onDocumentSaved
                    // finishes after the save; exiting without saving finishes at once and
                    // redirects only if something was saved earlier.
                    document?.wasModified() == true && currentMode == Mode.SIGN_MODE -> {
                        actionAfterConfirmSaveFromDialog = {
                            shouldFinish = true
                            saveDocument()
                        }
                        actionWhenRejectSaveFromDialog = { tryToFinishAndRedirectToPath() }
                        showDocumentNotSavedAlertDialog()
                    }

                    currentMode == Mode.ORGANIZE_MODE -> organizeBackPressed()

                    // A modified document in edit mode goes straight to the file's location with
                    // no dialog.
                    document?.wasModified() == true && currentMode == Mode.EDITION_MODE -> {
                        redirectToThePath()
                        finish()
                    }

                    // Tool and creation launches set SHOULD_REDIRECT. They finish here and
                    // redirect only if a save happened.
                    intent.getBooleanExtra(SHOULD_REDIRECT_TO_PATH, false) -> tryToFinishAndRedirectToPath()

                    // Otherwise PdfActivity's implementation handles back, and the activity
                    // finishes only when that implementation reports it did nothing.
                    !implementation.onBackPressed() -> finish()
                }
            }
        })
    }

    private fun organizeBackPressed() {
        // Without a stored organize toolbar there is nothing to check, so the activity finishes.
        organizeToolbar?.let {
            if (it.shouldSaveFromOrganizeMode() && !forceExitFromOrganizeMenu) it.showSaveDialogFromOrganizeMode() else tryToFinishAndRedirectToPath()
        }
            ?: tryToFinishAndRedirectToPath()
    }

    /**
     * The dialog's accept and cancel buttons reach onAcceptPressed and onCancelPressed, which run
     * whatever actions were installed just before it was shown.
     */
    private fun showDocumentNotSavedAlertDialog() {
        AnimatedConfirmationDialogFragment.getInstance(
            lottieRes = com.android.ilovepdf.R.raw.info,
            titleRes = com.android.ilovepdf.R.string.document_not_saved_title,
            descriptionRes = com.android.ilovepdf.R.string.document_not_saved_message,
            acceptRes = com.android.ilovepdf.R.string.save,
            cancelRes = com.android.ilovepdf.R.string.exit_without_saving,
        ).show(supportFragmentManager, "SAVE_DIALOG")
    }

    override fun onAcceptPressed() {
        // A null action makes the button do nothing.
        actionAfterConfirmSaveFromDialog?.invoke()
    }

    override fun onCancelPressed() {
        actionWhenRejectSaveFromDialog?.invoke()
    }

    private fun launchSignatureFlow(pageIndex: Int, position: PointF) {
        // The placement is stored before the screen opens, because the signature result itself
        // carries no position.
        signaturePlacement = SignaturePlacement(
            pageIndex = pageIndex,
            pdfX = position.x,
            pdfY = position.y,
        )
        safeExecution { signatureLauncher.launch(getString(com.android.ilovepdf.R.string.sign)) }
    }

    private fun onSignatureResult(result: SignatureResult) {
        // The placement is cleared before the result is handled, so a second result without a new
        // launch is ignored.
        val placement = signaturePlacement ?: return
        signaturePlacement = null
        // Posted to the toolbar so the highlight is restored after this callback returns.
        signatureToolbar?.post { restoreSignatureToolbarSelection() }

        when (result) {
            is SignatureResult.Confirmed -> {
                val doc = document ?: return
                // Only a confirmed result adds anything. The adapter builds an annotation from the
                // signature, its colour as ARGB and the placement; a null annotation adds nothing,
                // and a non-null one is added to its page with a blocking call on this thread.
                safeExecution {
                    signaturePdfAnnotationAdapter.createAnnotation(
                        document = doc,
                        signature = result.signature,
                        colorArgb = result.color.toArgb(),
                        placement = placement,
                    )?.also { annotation ->
                        doc.annotationProvider.addAnnotationToPageBlocking(annotation)
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Starts signing at the tapped point in sign mode or while the signature tool is selected.
     * Taps on an existing annotation, or without a page position, return false so default handling
     * runs; a tap that starts signing returns true.
     */
    private val signaturePageClickListener = object : DocumentListener {
        override fun onPageClick(
            document: PdfDocument,
            pageIndex: Int,
            event: MotionEvent?,
            pagePosition: PointF?,
            annotationAtPoint: Annotation?,
        ): Boolean {
            if (currentMode != Mode.SIGN_MODE && !signatureToolSelected) return false
            if (annotationAtPoint != null || pagePosition == null) return false
            launchSignatureFlow(pageIndex, pagePosition)
            return true
        }
    }

    private fun tryToFinishAndRedirectToPath() {
        // Redirects to the file location only after a save, and finishes either way.
        if (documentSaved) redirectToThePath()
        finish()
    }

    private fun redirectToThePath() {
        // Opens the main screen at the navigation path for PATH, or for the app's files directory
        // when PATH is missing, together with the TOOL extra. A missing TOOL, or any failure while
        // starting the activity, is caught and no redirect happens.
        try {
            val path =
                intent.getStringExtra(PATH) ?: filesDir.path
            val navigationPath = NavigationPathUtils.getNavigationPath(path)
            startActivity(
                MainActivity.getIntentToCheckProcessedFile(
                    this,
                    navigationPath,
                    path,
                    intent.getParcelableExtra<Tools>(TOOL)!!,
                ),
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Redirect after PDF creation, using the creation-specific main-screen intent. No TOOL extra
     * is needed here.
     */
    private fun redirectToThePathAfterCreation() {
        safeExecution {
            val pdfInputPath =
                intent.getStringExtra(PATH) ?: filesDir.path
            val navigationPath = NavigationPathUtils.getNavigationPath(pdfInputPath)
            // The local name intent shadows the activity's intent inside this block.
            val intent = MainActivity.getIntentAfterPDFCreation(this, navigationPath, pdfInputPath)
            startActivity(intent)
        }
    }

    /**
     * Returning false from the prepare step refuses every selection. disableAnnotationSelection
     * registers this listener only in organize mode.
     */
    private var annotationSelectionListener = object : OnAnnotationSelectedListener {
        override fun onPrepareAnnotationSelection(
            controller: AnnotationSelectionController,
            annotation: Annotation,
            annotationCreated: Boolean,
        ): Boolean = false

        override fun onAnnotationSelected(annotation: Annotation, annotationCreated: Boolean) {}
    }

    /**
     * When the showcase returns true, content editing is requested, except in organize and sign
     * modes.
     */
    private val showcaseActivityContract =
        registerForActivityResult(
            ShowcaseActivityContract(),
        ) { if (it && currentMode != Mode.ORGANIZE_MODE && currentMode != Mode.SIGN_MODE) requestContentEditorEntry() }

    /**
     * Any content change sets the flag that back handling uses to decide on a cloud save.
     */
    private val contentEditorListener =
        object : ContentEditingManager.OnContentEditingContentChangeListener {
            override fun onContentChange(contentId: String) {
                super.onContentChange(contentId)
                shouldSaveFromOtherModes = true
            }
        }

    private val contentEditorEnterListener =
        object : ContentEditingManager.OnContentEditingModeChangeListener {
            override fun onEnterContentEditingMode(contentEditingController: ContentEditingController) {
                // Only the first entry into content editing is reported to the view model. Exiting
                // resets nothing, so later entries are ignored until a forced request clears the
                // flag.
                if (hasHandledContentEditorEntry) return

                hasHandledContentEditorEntry = true
                viewModel.onEnterToContentEditorMode()
            }

            override fun onExitContentEditingMode(contentEditingController: ContentEditingController) {}
        }

    /**
     * Only attaching a contextual toolbar is reported to the view model; detach and drag are
     * ignored.
     */
    private val toolbarMovementListener =
        object : ToolbarCoordinatorLayout.OnContextualToolbarMovementListener {
            override fun onAttachContextualToolbar(toolbar: ContextualToolbar<*>) {
                viewModel.onToolbarMoved()
            }

            override fun onDetachContextualToolbar(toolbar: ContextualToolbar<*>) {}

            override fun onDragContextualToolbar(toolbar: ContextualToolbar<*>, x: Int, y: Int) {}
        }

    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        viewModel.onToolSelected(tool, files)
        // The tool is launched from a main-thread coroutine, so this callback returns before the
        // tool screen starts.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {}
            withContext(Dispatchers.Main) { launchTool(tool) }
        }
    }

    /**
     * This requires the FILE_MODEL extra, which openEditor does not set (nor openFromIntentFilter for a non-file uri).
     */
    fun launchTool(tool: Tools) {
        // The !! throws when the extra is absent.
        val file = intent.getParcelableExtra<FileModel>(FILE_MODEL)!!
        // Opens the tool screen with the tool's allowed extensions, the current file as the only
        // input and "pdfViewer" as the origin.
        startActivity(ToolsExecutionActivity.getIntentAvoidingSelection(this, tool, ToolsModelProvider.getExtensionsByTool(tool), listOf(file), "pdfViewer"))
        if (shouldCloseCurrentActivityAfterLaunchTool(tool)) finish()
    }

    /**
     * Only organize, sign and annotate close the reader after launch; every other tool leaves it
     * open underneath.
     */
    private fun shouldCloseCurrentActivityAfterLaunchTool(tool: Tools) = tool is Tools.Organize || tool is Tools.Sign || tool is Tools.Annotate

    override fun onAddFavoritePressed(file: FileModel) {
        analyticsSender.sendAddFavoriteEvent("pdfViewer")
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Favorite)
        // The view model marks its own current file. Both analytics events are sent before that.
        viewModel.markAsFavorite()
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.MarkFavorite,
        )
    }

    override fun onRemoveFavoritePressed(file: FileModel) {
        viewModel.removeFavorite()
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.UnmarkFavorite,
        )
    }

    override fun onGoToFilePressed(file: FileModel) {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.ShowInFolder)
        // The main screen opens at the file's parent folder, always with the annotate tool, and
        // the reader then closes. A file with no parent gives an empty path.
        val pdfFile = File(file.path)
        val pathToGo = pdfFile.parentFile?.path ?: ""
        startActivity(
            MainActivity.getIntentToCheckProcessedFile(
                this,
                pathToGo,
                pdfFile.path,
                Tools.Annotate,
            ),
        )

        finish()
    }

    /**
     * Grid and page both toggle the same thumbnail grid view; they differ only in the analytics
     * they send.
     */
    override fun onGridPressed() {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Grid)
        viewModel.onBottomOptionPressed(PdfReaderViewModel.BottomOptions.PdfGrid)
        pspdfKitViews.toggleView(Type.VIEW_THUMBNAIL_GRID)
    }

    override fun onPagePressed() {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.List)
        pspdfKitViews.toggleView(Type.VIEW_THUMBNAIL_GRID)
    }

    /**
     * Bookmarks are shown by toggling the outline view.
     */
    override fun onBookmarkPressed() {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Bookmark)
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.Bookmark,
        )
        pspdfKitViews.toggleView(Type.VIEW_OUTLINE)
    }

    /**
     * Opens the settings sheet with the stored reader settings. Changes come back through
     * onConfigurationChanged.
     */
    override fun onSettingsPressed() {
        PdfReaderSettingsBottomSheet
            .getInstance(PDFReaderConfigurationManager.getStoredReaderSettings(this@PdfReaderActivity))
            .show(supportFragmentManager, "reader_settings")
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.Settings,
        )
    }

    override fun onPrintPressed() {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Print)
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.Print,
        )
        showPrintDialog()
    }

    override fun onToolsPressed(file: FileModel) {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Tools)
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.Tools,
        )
        showToolsBottomSheet()
    }

    override fun onSharePressed() {
        analyticsSender.sendPdfViewerActionEvent(AnalyticsSender.ViewerAction.Share)
        viewModel.onBottomOptionPressed(
            PdfReaderViewModel.BottomOptions.Share,
        )
        showShareDialog()
    }

    /**
     * Works as a toggle: a visible reader view is hidden. Otherwise the view model decides what
     * happens next and replies through its actions.
     */
    override fun onReaderViewPressed() {
        if (pspdfKitViews.readerView?.visibility == View.VISIBLE) {
            exitReaderViewMode()
            return
        }

        viewModel.onReaderViewModePressed()
    }

    override fun onCropPressed() {
        val file = viewModel.file
        // Uses the view model's file path, or the PATH extra, and does nothing when neither
        // exists.
        val path = file?.path ?: intent.getStringExtra(PATH) ?: return
        // Saved first so the crop screen reads the current changes from the file.
        document?.saveIfModified()
        val pageIndex = pdfFragment?.pageIndex ?: 0
        // A cloud file takes precedence over a scanner launch. With neither, no export directory
        // is passed; a scanned local file, for example, gets SCANNER and an export directory
        // derived from its path.
        val exportOutputOrigin = when {
            file?.cloudFileData != null -> ExportOutputOrigin.CLOUD
            isOpenedFromScanner() -> ExportOutputOrigin.SCANNER
            else -> null
        }
        cropPdfLauncher.launch(
            CropPdfActivity.getInstanceFromReader(
                context = this,
                path = path,
                password = file?.password,
                initialPage = pageIndex,
                exportOutputDirectoryPath = exportOutputOrigin?.let { PathUtils.getExportOutputDirectoryPath(path, it) },
            )
        )
    }

    /**
     * True only when APP_FROM is a scan source. A missing extra gives false.
     */
    private fun isOpenedFromScanner(): Boolean {
        val appFrom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(APP_FROM, AppFrom::class.java)
        } else {
            intent.getParcelableExtra<AppFrom>(APP_FROM)
        }

        return appFrom is AppFrom.Scan
    }

    private fun exitReaderViewMode() {
        pspdfKitViews.readerView?.hide()
    }

    /**
     * Lets content draw behind the system bars and hides them; a swipe shows them again for a
     * short time.
     */
    private fun enterImmersiveMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        findViewById<View>(android.R.id.content)?.let { view ->
            WindowInsetsControllerCompat(window, view).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    /**
     * Reverses immersive mode: content fits inside the system bars again and the bars are shown.
     */
    private fun exitImmersiveMode() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        findViewById<View>(android.R.id.content)?.let { view ->
            WindowInsetsControllerCompat(window, view).apply {
                show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    override fun onConfigurationChanged(userSettings: PDFReaderSettings) {
        // Tracks the new settings, builds a configuration from them on top of the current one and
        // applies it, and stores them. The stored page binding is then fetched and applied to the
        // loaded document, if any.
        analyticsTracker.trackUserEvent(
            UserAction.PDFOptions(settings = mapSettingsToExtras(userSettings)),
        )
        setConfiguration(
            PDFReaderConfigurationManager
                .getConfiguration(userSettings, configuration),
        )
        PDFReaderConfigurationManager.storeUserSettings(this, userSettings)
        pdfFragment?.document?.let {
            setDocumentPageBinding(
                it,
                PDFReaderConfigurationManager.getPageBinding(this),
            )
        }
    }

    private fun onActionReceived(action: PdfReaderViewModel.Action) {
        // Maps each view model action to UI work. Any action not listed falls to the else branch,
        // which shows the reader-view RTL alert.
        when {
            action is PdfReaderViewModel.Action.AskForCloudSavingMode -> showCloudSavingModeDialog()
            action is PdfReaderViewModel.Action.OverrideCloudFile -> overrideCloudFile(
                action.fileItem,
                action.finish,
            )

            action is PdfReaderViewModel.Action.SaveCloudFileAsCopy -> saveCloudFileAsCopy(
                action.fileItem,
                action.finish,
            )

            action is PdfReaderViewModel.Action.SetupToolbarMenu -> {
                // SetupToolbarMenu rebuilds the menu so the icons match the premium state;
                // UpdatePremium only stores the flag.
                isPremiumUser = action.isPremiumUser
                invalidateOptionsMenu()
            }

            action is PdfReaderViewModel.Action.ShowShowcase -> showShowcase(action.showcaseId)

            action is PdfReaderViewModel.Action.ShowContentEditorOverrideDialog -> showContentEditorOverrideDialog()

            action is PdfReaderViewModel.Action.ShowContentEditorRTLAlertDialog -> showRTLAlertDialog(
                com.android.ilovepdf.R.string.content_editor,
                com.android.ilovepdf.R.string.content_editor_rtl_alert,
                CONTENT_EDITOR_RTL_DIALOG_TAG,
            ) { viewModel.onDoNotShowRTLAlertDialogAgain() }

            action is PdfReaderViewModel.Action.UpdatePremium -> isPremiumUser = action.isPremium

            action is PdfReaderViewModel.Action.ShowPremiumReaderView ->
                with(pspdfKitViews) {
                    readerView?.hide()
                    launchPremiumABTestActivity(
                        from = PremiumFrom.READER_VIEW_MODE,
                        limitsReached = false,
                    )
                }

            action is PdfReaderViewModel.Action.ShowNoTextInDocumentAlert -> showNoTextInDocumentAlert()

            action is PdfReaderViewModel.Action.EnterInReaderViewMode -> pspdfKitViews.toggleView(Type.VIEW_READER)

            else -> showRTLAlertDialog(
                com.android.ilovepdf.R.string.reader_view_rtl_alert_titlte,
                com.android.ilovepdf.R.string.reader_view_rtl_alert_desc,
                READER_VIEW_RTL_DIALOG_TAG,
            ) { viewModel.onDoNotShowReaderViewModeRTLAlertDialogAgain() }
        }
    }

    private fun showCloudSavingModeDialog() {
        SaveCloudFileDialogFragment
            .getInstance()
            .show(supportFragmentManager, "SAVE_CLOUD_DIALOG")
    }

    override fun onCloudSavingModeSelected(mode: SaveCloudFileDialogFragment.SaveCloudFileMode) {
        // Both save choices go back to the view model, which answers with OverrideCloudFile or
        // SaveCloudFileAsCopy. Cancel finishes without saving.
        when (mode) {
            SaveCloudFileDialogFragment.SaveCloudFileMode.SAVE_A_COPY -> viewModel.onSaveCloudFileAsCopy()
            SaveCloudFileDialogFragment.SaveCloudFileMode.OVERRIDE -> viewModel.onOverrideCloudFile()
            SaveCloudFileDialogFragment.SaveCloudFileMode.CANCEL -> finish()
        }
    }

    private fun overrideCloudFile(fileItem: FileItem, shouldFinish: Boolean) {
        // Local changes are saved first, so the service gets the current file.
        document?.saveIfModified()

        // An unknown provider throws from getCommand, and the exception is not caught here.
        val command = fileItem.getCommand()
        // Starts the update service in the foreground with the provider-specific command. The
        // analytics event counts one file.
        ContextCompat.startForegroundService(this, UpdateCloudFileService.getIntent(this, command))
        analyticsSender.sendCloudAction(getCloudModel(fileItem), CloudAction.REWRITE, 1)
        if (shouldFinish) finish()
    }

    /**
     * Saves local changes, then starts the copy service to upload the reader's file into the
     * original's parent folder, with the original's id as the source of the copy. parentId,
     * accountKey and viewModel.file must all be set, or a !! throws.
     */
    private fun saveCloudFileAsCopy(fileItem: FileItem, shouldFinish: Boolean) {
        document?.saveIfModified()
        ContextCompat.startForegroundService(
            this,
            SaveCloudFileAsCopyService.getIntent(
                this,
                UploadFileToCloudCommand.UploadParams(
                    pathId = fileItem.parentId!!.providerFileId,
                    localPaths = listOf(viewModel.file!!.path),
                    type = getCloudModel(fileItem),
                    ownerId = fileItem.id.accountKey!!,
                    isCopyingFromId = fileItem.id.providerFileId,
                ),
            ),
        )
        analyticsSender.sendCloudAction(getCloudModel(fileItem), CloudAction.NEW_COPY, 1)
        if (shouldFinish) finish()
    }

    @Throws(Exception::class)
    private fun FileItem.getCommand(): UpdateCloudFileCommand {
        // For Google Drive the owner comes from the id's account key; for the other providers it
        // comes from the cloud file info. Dropbox also needs the revision and SharePoint the site
        // id. A provider outside these four throws.
        return when (id.provider) {
            FileProvider.GOOGLE_DRIVE -> UpdateCloudFileCommand.UpdateDriveFile(
                fileId = id.providerFileId,
                localFilePath = localFileInfo!!.path,
                fileName = name,
                ownerId = id.accountKey!!,
            )

            FileProvider.DROPBOX -> UpdateCloudFileCommand.UpdateDropboxFile(
                fileId = id.providerFileId,
                localFilePath = localFileInfo!!.path,
                fileName = name,
                ownerId = cloudFileInfo!!.ownerId!!,
                rev = cloudFileInfo!!.revision!!,
            )

            FileProvider.ONE_DRIVE -> UpdateCloudFileCommand.UpdateOneDriveFile(
                fileId = id.providerFileId,
                localFilePath = localFileInfo!!.path,
                fileName = name,
                ownerId = cloudFileInfo!!.ownerId!!,
            )

            FileProvider.SHARE_POINT -> UpdateCloudFileCommand.UpdateSharePointFile(
                fileId = id.providerFileId,
                localFilePath = localFileInfo!!.path,
                fileName = name,
                ownerId = cloudFileInfo!!.ownerId!!,
                siteId = cloudFileInfo!!.siteId!!,
            )

            else -> throw Exception("No cloud provider")
        }
    }

    private fun CloudFileData.getCommand(path: String): UpdateCloudFileCommand {
        return when (this) {
            is CloudFileData.Drive -> UpdateCloudFileCommand.UpdateDriveFile(
                fileId = fileId,
                localFilePath = path,
                fileName = fileName,
                ownerId = mail,
            )

            is CloudFileData.Dropbox -> UpdateCloudFileCommand.UpdateDropboxFile(
                fileId = fileId,
                localFilePath = path,
                fileName = fileName,
                ownerId = dropboxToken,
                rev = revision,
            )

            is CloudFileData.OneDrive -> UpdateCloudFileCommand.UpdateOneDriveFile(
                fileId = fileId,
                localFilePath = path,
                fileName = fileName,
                ownerId = ownerId,
            )

            is CloudFileData.SharePoint -> UpdateCloudFileCommand.UpdateSharePointFile(
                fileId = fileId,
                localFilePath = path,
                fileName = fileName,
                ownerId = ownerId,
                siteId = siteId,
            )
        }
    }

    private fun showShareDialog() {
        // With no document loaded nothing opens.
        val document = document ?: return

        // The sharing dialog starts at the current page, or page 0 when the fragment is missing.
        // On accept the document is read again and shared with the chosen options through the send
        // action.
        val sharingConfig = DocumentSharingDialogConfiguration.Builder(
            this,
            document,
            pdfFragment?.pageIndex ?: 0,
        ).build()

        DocumentSharingDialog.show(
            supportFragmentManager,
            sharingConfig,
            object : DocumentSharingDialog.SharingDialogListener {
                override fun onAccept(options: SharingOptions) {
                    DocumentSharingManager.shareDocument(
                        this@PdfReaderActivity,
                        this@PdfReaderActivity.document!!,
                        ShareAction.SEND,
                        options,
                    )
                }

                override fun onDismiss() {
                }
            },
        )
    }

    private fun showPrintDialog() {
        // With no document loaded nothing opens. On accept, the print manager prints the document
        // with the options the user picked.
        val document = document ?: return

        DocumentPrintDialog.show(
            this,
            supportFragmentManager,
            pdfFragment?.pageIndex ?: 0, // Text field should start with current page.
            document.pageCount, // Available page range.
            document.title ?: "", // Prefill print job name in text field.
            object : DocumentPrintDialog.PrintDialogListener {
                override fun onAccept(printOptions: PrintOptions) {
                    DocumentPrintManager.get().print(
                        this@PdfReaderActivity,
                        this@PdfReaderActivity.document!!,
                        printOptions,
                    )
                }

                override fun onDismiss() {
                }
            },
        )
    }

    private fun showShowcase(showcaseId: String) {
        showcaseActivityContract.launch(showcaseId)
    }

    /**
     * Enters content editing at most once per request cycle. A forced request clears the entry
     * flags and the set of shown dialogs, which starts a new cycle; for example, the
     * OPEN_CONTENT_EDITOR launch enters once, and a later menu tap forces a new entry.
     */
    private fun requestContentEditorEntry(forceNewEntry: Boolean = false) {
        if (forceNewEntry) {
            contentEditorEntryRequested = false
            hasHandledContentEditorEntry = false
            shownContentEditorDialogTags.clear()
        }

        if (contentEditorEntryRequested) return
        // Without a fragment nothing happens and the flag stays clear, so a later call can try
        // again.
        val fragment = pdfFragment ?: return

        contentEditorEntryRequested = true
        fragment.enterContentEditingMode()
    }

    private fun showContentEditorOverrideDialog() {
        // Shown at most once per content-editor entry. When the positive listener's flag is true,
        // the do-not-show-again choice is stored; the negative button leaves content editing.
        if (!canShowContentEditorDialog(CONTENT_EDITOR_OVERRIDE_DIALOG_TAG)) return

        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(com.android.ilovepdf.R.string.content_editor))
            .setDescription(getString(com.android.ilovepdf.R.string.content_editor_override_dialog_description))
            .setAcceptText(getString(com.android.ilovepdf.R.string.dialog_continue))
            .setCancelText(getString(com.android.ilovepdf.R.string.cancel))
            .setPositiveButtonListener { shouldShowAgain ->
                if (shouldShowAgain) viewModel.onDoNotShowContentEditorDialogAgain()
            }
            .setNegativeButtonListener { pdfFragment?.exitCurrentlyActiveMode() }
            .build()
            .showNow(supportFragmentManager, CONTENT_EDITOR_OVERRIDE_DIALOG_TAG)
    }

    private fun showRTLAlertDialog(titleRes: Int, desc: Int, tag: String, onDoNotShowAgainClicked: () -> Unit) {
        val fragmentManager = supportFragmentManager
        // The content-editor RTL alert uses the once-per-entry check. The reader-view alert only
        // needs a fragment manager whose state is not saved and no dialog with that tag already
        // shown.
        val canShowDialog = when (tag) {
            CONTENT_EDITOR_RTL_DIALOG_TAG -> canShowContentEditorDialog(tag)
            else -> !fragmentManager.isStateSaved && fragmentManager.findFragmentByTag(tag) == null
        }

        if (!canShowDialog) return

        // The cancel button is hidden, so the accept button is the only way to store the
        // do-not-show-again choice.
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(titleRes))
            .setDescription(getString(desc))
            .setAcceptText(getString(com.android.ilovepdf.R.string.accept))
            .setCancelText(getString(com.android.ilovepdf.R.string.cancel))
            .hideCancel()
            .setPositiveButtonListener { shouldShowAgain ->
                if (shouldShowAgain) onDoNotShowAgainClicked()
            }
            .setNegativeButtonListener { pdfFragment?.exitCurrentlyActiveMode() }
            .build()
            .showNow(fragmentManager, tag)
    }

    private fun canShowContentEditorDialog(tag: String): Boolean {
        val fragmentManager = supportFragmentManager
        // The checks run left to right and the tag is added last, only after the others pass, so a
        // refusal caused by saved state or an existing dialog does not use up the one showing. The
        // first call with a new tag returns true and records it; the next call returns false.
        return !shownContentEditorDialogTags.contains(tag) &&
            !fragmentManager.isStateSaved &&
            fragmentManager.findFragmentByTag(tag) == null &&
            shownContentEditorDialogTags.add(tag)
    }

    private fun setDocumentPageBinding(document: PdfDocument, pageBinding: PageBinding) {
        document.setPageBinding(pageBinding)
    }

    private fun sendOpenScreenEvent() {
        safeExecution {
            // Sends the screen-view event only when APP_FROM is present; launches without it send
            // nothing.
            val appFrom = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                APP_FROM,
                AppFrom::class.java,
            ) else intent.getParcelableExtra<AppFrom>(APP_FROM)) ?: return@safeExecution
            analyticsTracker.trackScreenViewEvent(
                ScreenViewAction.PdfReader(mapAppFromToAppReferrer(appFrom)),
            )
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Restores the signature highlight when the activity resumes, for example after the
        // signature screen, posted so it runs after this callback.
        signatureToolbar?.post { restoreSignatureToolbarSelection() }
    }

    override fun onDestroy() {
        // The view model is told the document is closing before the base class is destroyed.
        viewModel.onCloseDocument()
        safeExecution { super.onDestroy() }
    }

    private fun showNoTextInDocumentAlert() {
        // An information-only dialog with a single close button and no do-not-show-again option.
        SimpleOptionalDialogFragment.Builder()
            .setTitle(getString(com.android.ilovepdf.R.string.no_text_in_document_alert_title))
            .setDescription(getString(com.android.ilovepdf.R.string.no_text_in_document_alert_desc))
            .setAcceptText(getString(com.android.ilovepdf.R.string.img_viewer_close))
            .setCancelText(getString(com.android.ilovepdf.R.string.cancel))
            .hideCancel()
            .hideDoNotShowAgain()
            .setPositiveButtonListener {}
            .setNegativeButtonListener {}
            .build()
            .show(supportFragmentManager, "reaedr view alert")
    }

    override fun onDocumentSaved() {
        // Saves from the thumbnail grid ask the view model for a cloud save that keeps the reader
        // open.
        viewModel.onSaveCloudDocument(shouldCloseAfterSaved = false)
    }

    @OptIn(KoinInternalApi::class)
    override fun attachBaseContext(newBase: Context?) {
        // Runs before onCreate. The PDF SDK is initialised synchronously, and any failure is
        // ignored.
        runCatching {
            GlobalContext.get().scopeRegistry.rootScope.get<PdfSdkInitializer>()
                .ensureInitializedBlocking()
        }

        // With no custom language or a null base context, the context is attached unchanged.
        val language = uiPreferences.getCustomLanguage()
        if (language != null && newBase != null) {
            super.attachBaseContext(contextUtils.updateLocale(newBase, Locale(language)))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onDocumentExported(uri: Uri) {
    }

    /**
     * Passed as a Serializable MODE extra. Creation and edit modes use read mode's setup and
     * toolbar and differ only in back handling.
     */
    private enum class Mode {
        READ_MODE,
        EDITION_MODE,
        ORGANIZE_MODE,
        SIGN_MODE,
        CREATION_MODE,
    }

    /**
     * The launchers differ in which extras they set. openReader omits APP_FROM, openEditor omits
     * FILE_MODEL, and openFromIntentFilter sets PATH and FILE_MODEL only for a local file.
     */
    companion object {
        /**
         * Layers the user's stored settings on top of the reader config and sets all four basic
         * extras with read mode.
         */
        private fun openDefaultModeInternal(context: Context, fileModel: FileModel, appFrom: AppFrom) {
            val settings: PdfActivityConfiguration = PDFReaderConfigurationManager.getStoredUserSettings(
                context,
                getReaderConfig(context),
            )

            val configuration = PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                .passwords(fileModel.password)
                .activityClass(PdfReaderActivity::class.java)
                .configuration(settings)
                .build()

            // The cast picks the Parcelable overload of putExtra.
            configuration.putExtra(FILE_MODEL, fileModel as Parcelable)
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.READ_MODE)
            configuration.putExtra(APP_FROM, appFrom)

            context.startActivity(configuration)
        }

        fun openDefaultMode(context: Context, fileModel: FileModel, appFrom: AppFrom) =
            openWhenPdfSdkIsReady(context) { openDefaultModeInternal(context, fileModel, appFrom) }

        /**
         * Uses the plain reader config, without the stored user settings.
         */
        private fun openReaderInternal(context: Context, fileModel: FileModel) {
            val configuration = PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                .configuration(getReaderConfig(context))
                .passwords(fileModel.password)
                .activityClass(PdfReaderActivity::class.java)
                .build()

            configuration.putExtra(FILE_MODEL, fileModel as Parcelable)
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.READ_MODE)

            context.startActivity(configuration)
        }

        fun openReader(context: Context, fileModel: FileModel) =
            openWhenPdfSdkIsReady(context) { openReaderInternal(context, fileModel) }

        /**
         * Adds redirect and feedback flags and marks the source as PDF creation, so back returns
         * to the created file's location.
         */
        private fun openReaderAfterCreationInternal(
            context: Context,
            fileModel: FileModel,
            showFeedback: Boolean,
        ) {
            val configuration =
                PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                    .configuration(getReaderConfig(context))
                    .passwords(fileModel.password)
                    .activityClass(PdfReaderActivity::class.java)
                    .build()

            configuration.putExtra(FILE_MODEL, fileModel as Parcelable)
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.CREATION_MODE)
            configuration.putExtra(SHOULD_REDIRECT_TO_PATH, true)
            configuration.putExtra(SHOW_FEEDBACK, showFeedback)
            configuration.putExtra(APP_FROM, AppFrom.CreatePdf)

            context.startActivity(configuration)
        }

        fun openReaderAfterCreation(context: Context, fileModel: FileModel, showCreationFeedback: Boolean = false) =
            openWhenPdfSdkIsReady(context) { openReaderAfterCreationInternal(context, fileModel, showCreationFeedback) }

        /**
         * Layers stored settings on the reader config and tags the launch with the annotate tool.
         * redirectToThePath passes that TOOL to the main screen.
         */
        private fun openEditor(context: Context, fileModel: FileModel) {
            val settings: PdfActivityConfiguration = PDFReaderConfigurationManager.getStoredUserSettings(
                context,
                getReaderConfig(context),
            )
            val configuration = PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                .configuration(settings)
                .passwords(fileModel.password)
                .activityClass(PdfReaderActivity::class.java)
                .build()
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.EDITION_MODE)
            configuration.putExtra(SHOULD_REDIRECT_TO_PATH, true)
            configuration.putExtra(TOOL, Tools.Annotate)
            configuration.putExtra(APP_FROM, AppFrom.Tool(Tools.Annotate))
            context.startActivity(configuration)
        }

        /**
         * Uses the organize config, with content editing, replies and the redaction UI turned off,
         * and autosave on.
         */
        private fun openOrganize(context: Context, fileModel: FileModel) {
            val configuration = PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                .configuration(getOrganizeConfig(context))
                .passwords(fileModel.password)
                .activityClass(PdfReaderActivity::class.java)
                .build()

            configuration.putExtra(FILE_MODEL, fileModel as Parcelable)
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.ORGANIZE_MODE)
            configuration.putExtra(SHOULD_REDIRECT_TO_PATH, true)
            configuration.putExtra(TOOL, Tools.Organize)
            configuration.putExtra(APP_FROM, AppFrom.Tool(Tools.Organize))
            context.startActivity(configuration)
        }

        /**
         * Uses the signature config with autosave off, so saving happens only through the save
         * item, share or the back dialog.
         */
        private fun openSignature(context: Context, fileModel: FileModel) {
            val configuration = PdfActivityIntentBuilder.fromUri(context, Uri.fromFile(File(fileModel.path)))
                .configuration(getSignatureConfig(context))
                .passwords(fileModel.password)
                .activityClass(PdfReaderActivity::class.java)
                .build()
            configuration.putExtra(FILE_MODEL, fileModel as Parcelable)
            configuration.putExtra(PATH, fileModel.path)
            configuration.putExtra(MODE, Mode.SIGN_MODE)

            configuration.putExtra(SHOULD_REDIRECT_TO_PATH, true)
            configuration.putExtra(TOOL, Tools.Sign)
            configuration.putExtra(APP_FROM, AppFrom.Tool(Tools.Sign))
            context.startActivity(configuration)
        }

        fun openReaderByTool(context: Context, tool: Tools, fileModel: FileModel) =
            openWhenPdfSdkIsReady(context) { openReaderByToolInternal(context, tool, fileModel) }

        private fun openReaderByToolInternal(context: Context, tool: Tools, fileModel: FileModel) {
            // Tools other than sign, annotate and organize open nothing.
            when {
                tool is Tools.Sign -> openSignature(context, fileModel)
                tool is Tools.Annotate -> openEditor(context, fileModel)
                tool is Tools.Organize -> openOrganize(context, fileModel)
            }
        }

        private fun getOrganizeConfig(context: Context): PdfActivityConfiguration =
            PdfActivityConfiguration.Builder(context)
                .documentTitleOverlayEnabled(false)
                .navigationButtonsEnabled(false)
                .contentEditingEnabled(false)
                .annotationReplyFeatures(AnnotationReplyFeatures.DISABLED)
                .setRedactionUiEnabled(false)
                .autosaveEnabled(true)
                .build()

        private fun getEditConfig(context: Context): PdfActivityConfiguration =
            PdfActivityConfiguration.Builder(context)
                .documentTitleOverlayEnabled(false)
                .navigationButtonsEnabled(false)
                .autosaveEnabled(true)
                .layout(com.android.ilovepdf.R.layout.activity_pdf_reader)
                .build()

        /**
         * Base reader config: floating thumbnail bar, reader view on, fit to width and autosave
         * on. PSPDFKit's own printing is off; the reader's print option goes through
         * showPrintDialog instead.
         */
        private fun getReaderConfig(context: Context): PdfActivityConfiguration =
            PdfActivityConfiguration.Builder(context)
                .setThumbnailBarMode(ThumbnailBarMode.THUMBNAIL_BAR_MODE_FLOATING)
                .documentTitleOverlayEnabled(false)
                .setMultithreadedRenderingEnabled(true)
                .theme(com.android.ilovepdf.R.style.ILovePdf_PDFReaderTheme)
                .printingEnabled(false)
                .setSignaturePickerOrientation(SignaturePickerOrientation.LOCKED_PORTRAIT)
                .annotationReplyFeatures(AnnotationReplyFeatures.DISABLED)
                .setRedactionUiEnabled(true)
                .enableReaderView(true)
                .navigationButtonsEnabled(false)
                .autosaveEnabled(true)
                .fitMode(PageFitMode.FIT_TO_WIDTH)
                .build()

        private fun getSignatureConfig(context: Context): PdfActivityConfiguration =
            PdfActivityConfiguration.Builder(context)
                .theme(com.android.ilovepdf.R.style.ILovePdf_SignatureTheme)
                .documentTitleOverlayEnabled(false)
                .navigationButtonsEnabled(false)
                .layout(com.android.ilovepdf.R.layout.activity_pdf_reader)
                .autosaveEnabled(false)
                .contentEditingEnabled(false)
                .annotationReplyFeatures(AnnotationReplyFeatures.DISABLED)
                .setRedactionUiEnabled(false)
                .build()

        /**
         * Opens any uri with the stored settings. uri.path becomes a File that must pass isFile,
         * so a uri without a matching local file gets neither FILE_MODEL nor PATH.
         */
        private fun openFromIntentFilterInternal(context: Context, uri: Uri, appFrom: AppFrom, openContentEditor: Boolean) {
            context.startActivity(
                PdfActivityIntentBuilder.fromUri(context, uri).apply {
                    configuration(
                        PDFReaderConfigurationManager.getStoredUserSettings(context, getReaderConfig(context)),
                    )
                    activityClass(PdfReaderActivity::class.java)
                }.build().apply {
                    putExtra(MODE, Mode.READ_MODE)
                    putExtra(APP_FROM, appFrom)
                    putExtra(OPEN_CONTENT_EDITOR, openContentEditor)
                    // The opened copy is a local file: the reader gets its model and path as from the file manager.
                    uri.path?.let(::File)?.takeIf { it.isFile }?.let { file ->
                        putExtra(FILE_MODEL, FileModel(file.name, FileType.DOC, file.path, file.extension, file.lastModified(), file.length(),
                            0, isFavorite = false, nameWithoutExtension = file.nameWithoutExtension) as Parcelable)
                        putExtra(PATH, file.path)
                    }
                },
            )
        }

        fun openFromIntentFilter(context: Context, uri: Uri, appFrom: AppFrom, openContentEditor: Boolean = false) =
            openWhenPdfSdkIsReady(context) { openFromIntentFilterInternal(context, uri, appFrom, openContentEditor) }

        @OptIn(KoinInternalApi::class)
        private fun openWhenPdfSdkIsReady(context: Context, openBlock: () -> Unit) {
            val pdfSdkInitializer = GlobalContext.get().scopeRegistry.rootScope.get<PdfSdkInitializer>()
            if (pdfSdkInitializer.isInitialized()) {
                openBlock()
                return
            }

            val activity = context.findActivity()
            // When the context belongs to an activity, the launch is tied to that activity's
            // lifecycle, and destroying the activity cancels a pending open. Other contexts use
            // GlobalScope.
            val scope = activity?.lifecycleScope ?: GlobalScope
            scope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) { pdfSdkInitializer.ensureInitializedBlocking() }
                    .onSuccess { openBlock() }
            }
        }

        /**
         * These tags name the dialogs in the fragment manager and are also the entries in
         * shownContentEditorDialogTags.
         */
        private const val CONTENT_EDITOR_OVERRIDE_DIALOG_TAG = "content editor override"
        private const val CONTENT_EDITOR_RTL_DIALOG_TAG = "content editor rtl"
        private const val READER_VIEW_RTL_DIALOG_TAG = "reader view rtl"
        private const val MODE = "MODE"
        private const val PATH = "PATH"
        private const val FILE_MODEL = "FILE_MODEL"
        private const val TOOL = "TOOL"
        private const val OPEN_CONTENT_EDITOR = "OPEN_CONTENT_EDITOR"
        private const val SHOULD_REDIRECT_TO_PATH = "SHOULD_REDIRECT"
        private const val APP_FROM = "APP_FROM"
        private const val SHOW_FEEDBACK = "SHOW_FEEDBACK"
    }
}
