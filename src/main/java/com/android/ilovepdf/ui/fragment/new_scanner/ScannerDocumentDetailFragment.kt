/*
 * Shows the pages of one scanned document in a two-column grid and turns user input into
 * ScannerDocumentDetailViewModel events. These inputs are page taps, long presses and more-buttons
 * from the adapter, toolbar and floating-menu clicks, gallery picks, confirmation-dialog answers
 * and the page and document bottom sheet callbacks. View state comes back through
 * onViewStateChanged, which drives selection mode: the bottom toolbar, a contextual action mode
 * titled with the selected count, the FAB, the adapter's pages and the title. Drag-to-reorder runs
 * through an ItemTouchHelper over the same adapter, which setupAdapter must assign before the lazy
 * helper is first read.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentScannerDocumentBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel
import com.android.ilovepdf.ui.adapter.scanner.ScannerPageAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.scanner.ScannerDocumentPageViewHolder
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ScannedDocumentBottomSheet
import com.android.ilovepdf.ui.dialog.ScannedPageBottomSheet
import com.android.ilovepdf.ui.fragment.BaseFragment
import com.android.ilovepdf.ui.utils.DraggableAdapter
import com.android.ilovepdf.ui.utils.ItemTouchHelperCallback
import com.android.ilovepdf.ui.utils.StatusBarUtil
import com.android.ilovepdf.ui.views.BottomToolbar
import com.android.ilovepdf.utils.ShareUtils
import com.android.ilovepdf.utils.StaggeredGridSpacingItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerDocumentDetailFragment : BaseFragment(), ScannedPageBottomSheet.ScannedPageBottomSheetListener,
ScannedDocumentBottomSheet.ScannedDocumentBottomSheetListener {

    /**
     * Supplied by Koin's viewModel delegate, so the instance is scoped to this fragment and
     * created on first access.
     */
    private val viewModel by viewModel<ScannerDocumentDetailViewModel>()

    /**
     * Pixel spacing between grid cells, read lazily because resources can only be resolved once
     * the fragment is attached.
     */
    private val itemMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.document_scanner_page_margin)
    }

    /**
     * Height handed to BottomToolbar when it is first built in setupBottomToolbar.
     */
    private val bottomToolbarHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.bottom_toolbar_height)
    }

    /**
     * One decoration instance is kept so onDragFinished can remove and re-add the very same object
     * instead of stacking copies.
     */
    private val itemDecoration by lazy {
        StaggeredGridSpacingItemDecoration(itemMargin)
    }

    /**
     * Lazy so it is built only after setupAdapter has assigned adapter, since reading the lateinit
     * field earlier throws; the cast also requires ScannerPageAdapter to implement
     * DraggableAdapter.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(ItemTouchHelperCallback((adapter as DraggableAdapter), isDragEnabled = true))
    }

    /**
     * Created on the first view state and reused after that; null until then, so every use goes
     * through a safe call.
     */
    private var bottomToolbar: BottomToolbar? = null
    /**
     * Non-null only while the contextual bar is open; showContextualToolbar relies on this to
     * avoid starting a second one.
     */
    private var actionMode: ActionMode? = null

    private lateinit var binding: FragmentScannerDocumentBinding
    private lateinit var adapter: ScannerPageAdapter

    /**
     * Holds the view of the last tapped page, captured together with the OnPageClicked event it
     * accompanies.
     */
    private var sharedView: View? = null

    /**
     * Adapter callbacks: gestures on a page become view model events, except drags, which stay
     * local to the touch helper.
     */
    private val itemListener = object : ItemListener<ScannerDocumentPageModel> {
        override fun onItemClickListenerWithTransition(item: ScannerDocumentPageModel, view: View) {
            sharedView = view
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnPageClicked(item))
        }

        override fun onItemLongClickListener(item: ScannerDocumentPageModel) {
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnLongClickPressed(item))
        }

        override fun onItemMoreClick(item: ScannerDocumentPageModel) {
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnMoreClicked(item))
        }

        override fun onDragItem(item: RecyclerView.ViewHolder) {
            // Hands the holder to ItemTouchHelper so the drag begins right away from the adapter's
            // trigger.
            itemTouchHelper.startDrag(item)
        }

        override fun onDragFinished() {
            // Removing then re-adding the same decoration makes RecyclerView recompute item
            // offsets, so spacing matches each cell's new position after a reorder; adding without
            // removing would apply the spacing twice.
            safeExecution {
                binding.documentsRecycler.removeItemDecoration(itemDecoration)
                binding.documentsRecycler.addItemDecoration(itemDecoration)
            }
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        // If pick is cancelled does not continue
        if (uri == null) return@registerForActivityResult
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnPageFromGalleryPicked(uri))
    }

    /**
     * Confirmation for removing all pages; only acceptance reaches the view model, cancelling does
     * nothing.
     */
    private val deletePagesCallback = object : AnimatedConfirmationDialogFragment.ConfirmationDialogListener {
        override fun onAcceptPressed() {
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConfirmPagesDeletion)
        }

        override fun onCancelPressed() {
            // Nothing...
        }
    }

    /**
     * Same pattern for deleting the whole document, kept as a separate object so each confirmation
     * sends its own event.
     */
    private val deleteDocumentCallback = object : AnimatedConfirmationDialogFragment.ConfirmationDialogListener {
        override fun onAcceptPressed() {
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConfirmDocumentDeletion)
        }

        override fun onCancelPressed() {
            // Nothing...
        }
    }

    /**
     * Contextual bar for selection mode; no menu is inflated and clicks return false, so the bar
     * shows only the title set in showContextualToolbar.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Recolours the status bar while the mode is open; onDestroyActionMode restores the
            // default colour.
            StatusBarUtil.setupActionModeStatusBarColor(requireActivity())
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        // Runs when the user dismisses the bar and when hideContextualToolbar or onDestroy call
        // finish(); it reports the closure to the view model and clears actionMode so the next
        // selection starts a fresh bar.
        override fun onDestroyActionMode(mode: ActionMode?) {
            // requireActivity() throws IllegalStateException once the fragment is detached, which
            // can be the case here during teardown, so the call is wrapped in safeExecution.
            safeExecution { StatusBarUtil.setupDefaultStatusBarColor(requireActivity()) }
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnActionBarClosed)
            this@ScannerDocumentDetailFragment.actionMode = null
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentScannerDocumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up first because onViewStateChanged uses adapter, which is lateinit and
        // assigned inside setupViews.
        setupViews()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()

    }

    override val analyticsScreen: AnalyticsSender.Screens.ScannerDocument get() {
        return AnalyticsSender.Screens.ScannerDocument
    }

    private fun setupViews() {
        setupToolbar()
        setupRecycler()
        setupFabButton()
        setupTouchInterceptor()
        setupButtonListeners()
    }

    private fun setupRecycler() {
        setupAdapter()

        // Two fixed columns; the gaps between them come from itemDecoration, added just below.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        binding.documentsRecycler.addItemDecoration(itemDecoration)
        binding.documentsRecycler.layoutManager = layoutManager
        binding.documentsRecycler.adapter = adapter
        // First read of the lazy itemTouchHelper, safe here because setupAdapter ran at the top of
        // this method.
        itemTouchHelper.attachToRecyclerView(binding.documentsRecycler)
    }

    private fun setupAdapter() {
        adapter = ScannerPageAdapter(itemListener)
    }

    /**
     * Tapping the FAB expands its menu and shows a full-screen touch interceptor; tapping the
     * interceptor or either menu entry collapses both, keeping the two in step.
     */
    private fun setupFabButton() {
        binding.fabButton.setOnClickListener {
            binding.fabButton.setExpanded(true)
            binding.touchInterceptor.isVisible = true
        }
    }

    private fun setupTouchInterceptor() {
        binding.touchInterceptor.setOnClickListener {
            binding.touchInterceptor.isVisible = false
            binding.fabButton.setExpanded(false)
        }
    }

    private fun setupButtonListeners() {
        binding.menuFromCamera.setOnClickListener {
            binding.touchInterceptor.isVisible = false
            binding.fabButton.setExpanded(false)
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnAddPageFromCameraPressed)
        }

        binding.menuFromGallery.setOnClickListener {
            binding.touchInterceptor.isVisible = false
            binding.fabButton.setExpanded(false)
            viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnAddPageFromGalleryPressed)
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                // Goes through the dispatcher so any registered back callbacks run before the
                // default back handling.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            setOnMenuItemClickListener {
                if (it.itemId == R.id.more) {
                    viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDocumentMorePressed)
                }
                // Returns true for any item, so every click counts as handled even when it is not
                // the more item.
                return@setOnMenuItemClickListener true
            }
        }
    }

    private fun setupObservers() {

    }

    /**
     * Applies one full state snapshot; repeated states in selection mode do not restart the
     * contextual bar, because showContextualToolbar checks actionMode first.
     */
    private fun onViewStateChanged(viewState: ScannerDocumentDetailViewModel.ViewState) {
        setupBottomToolbar(viewState.isSelectionMode)
        setupContextualToolbar(viewState)
        setupFabButtonVisibility(viewState.isSelectionMode)
        adapter.setupItems(viewState.pages)
        binding.topAppBar.title = viewState.documentName
    }

    private fun setupBottomToolbar(isSelectionMode: Boolean) {
        // Built on first state rather than in setupViews; the function reference routes its item
        // clicks back to onBottomItemClick.
        if (bottomToolbar == null) {
            bottomToolbar = BottomToolbar(
                requireActivity(),
                bottomToolbarHeight,
                R.menu.menu_bottom_toolbar,
                ::onBottomItemClick
            )
        }

        if (isSelectionMode) {
            bottomToolbar?.show()
        } else {
            bottomToolbar?.hide()
        }
    }

    internal fun onBottomItemClick(item: MenuItem) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnBottomToolbarItemClicked(item))
    }

    private fun showBottomSheet(page: ScannerDocumentPageModel) {
        // Shown on childFragmentManager so the sheet belongs to this fragment, which implements
        // ScannedPageBottomSheetListener for its buttons.
        safeExecution {
            ScannedPageBottomSheet.getInstance(page).show(childFragmentManager, "bottom_sheet")
        }
    }

    /**
     * Rotates only cells now on screen: with visible positions 4..9, the holder at each of those
     * positions is checked and rotated if it shows one of pageIds. If nothing is visible, both
     * finders return RecyclerView.NO_POSITION, giving a one-step range at -1.
     */
    private fun rotatePages(pageIds: List<String>) {
        val layoutManager = (binding.documentsRecycler.layoutManager as GridLayoutManager)
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        for (item in firstVisibleItemPosition..lastVisibleItemPosition) {
            val viewHolder = binding.documentsRecycler.findViewHolderForAdapterPosition(item)
            if (viewHolder is ScannerDocumentPageViewHolder) {
                if (viewHolder.viewHolderHasSomeItem(pageIds)) {
                    viewHolder.rotatePage()
                }
            }
        }
    }

    /**
     * Unlike showDeleteDialog, the listener is fixed to deletePagesCallback and the text speaks of
     * all pages; a distinct tag keeps the two dialogs apart in childFragmentManager.
     */
    private fun showDeleteAllPagesDialog() {
        val deleteDialog = AnimatedConfirmationDialogFragment.getInstance(
            lottieRes = R.raw.info,
            titleRes = R.string.delete_confirmation_title,
            descriptionRes = R.string.scanner_delete_all_pages_dialog_text
        )
        deleteDialog.addCallback(deletePagesCallback)
        deleteDialog.show(childFragmentManager, "DELETE_ALL_PAGES_DIALOG")
    }

    /**
     * The caller picks the listener, so one dialog can confirm different deletions, e.g. passing
     * deleteDocumentCallback makes acceptance send OnConfirmDocumentDeletion.
     */
    private fun showDeleteDialog(callback: AnimatedConfirmationDialogFragment.ConfirmationDialogListener) {
        val deleteDialog = AnimatedConfirmationDialogFragment.getInstance(
            lottieRes = R.raw.info,
            titleRes = R.string.delete_confirmation_title,
            descriptionRes = R.string.scanner_delete_pages_dialog_text
        )
        deleteDialog.addCallback(callback)
        deleteDialog.show(childFragmentManager, "DELETE_PAGES_DIALOG")
    }

    /**
     * Leaves through the back dispatcher, the same path as the toolbar's back arrow.
     */
    private fun closeScreen() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun setupContextualToolbar(viewState: ScannerDocumentDetailViewModel.ViewState) {
        if (viewState.isSelectionMode) {
            showContextualToolbar(viewState.selectedItemsCount)
        } else {
            hideContextualToolbar()
        }
    }

    private fun showContextualToolbar(selectedCount: Int) {
        safeExecution {
            // This only creates the action mode if it is null, so this is safe
            if (actionMode == null) {
                actionMode = activity?.startActionMode(actionModeCallback)
            }

            // Set on every call, even when the mode already existed, so the title follows the
            // count; getQuantityString picks the plural form from selectedCount and formats it in,
            // e.g. 1 gets the singular text, 3 the plural with 3.
            actionMode?.title = requireContext().resources.getQuantityString(
                R.plurals.scanner_document_selected_pages,
                selectedCount,
                selectedCount
            )
        }
    }

    private fun hideContextualToolbar() {
        // finish() leads to onDestroyActionMode, which sends OnActionBarClosed and clears the
        // field as well.
        actionMode?.finish()
        actionMode = null
    }

    private fun setupFabButtonVisibility(isSelectionMode: Boolean) {
        if (isSelectionMode) {
            binding.fabButton.tag = 2
            binding.fabButton.hide()
        } else {
            binding.fabButton.tag = 1
            binding.fabButton.show()
        }
    }

    // region Rename

    private fun showRenameDialog(currentName: String) {
        NewFolderDialogManager().apply {
            setTitle(R.string.scanner_rename_dialog_title)
            // An empty current name falls back to the placeholder string, so the field is never
            // shown blank.
            addPlaceHolder(currentName.ifEmpty { getString(R.string.scanner_page_name_placeholder) })
            addAcceptAction { newName ->
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.RenameAccepted(newName))
            }
        }.showDialog(requireContext(), binding.root)
    }

//endregion

    override fun onDestroy() {
        // The bottom toolbar and the action mode were both created against the activity, so they
        // are closed here as the fragment goes away; finishing the mode also triggers
        // onDestroyActionMode.
        super.onDestroy()
        bottomToolbar?.hide()
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Page bottom sheet callbacks, each forwarding the chosen page as the matching event.
     */
    override fun onExtractPressed(page: ScannerDocumentPageModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnExtractTextPressed(page))
    }

    override fun onSharePressed(page: ScannerDocumentPageModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnSharePressed(page))
    }

    private fun shareFiles(files: List<FileModel>) {
        safeExecution {
            // Only file paths are passed on; ShareUtils gets a list of path strings, not the
            // models.
            ShareUtils.sendFiles(requireContext(), files.map { it.path })
        }
    }

    override fun onRenamePressed(page: ScannerDocumentPageModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnRenamePressed(page))
    }

    override fun onConvertToPDFPressed(page: ScannerDocumentPageModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertToPDFPressed(page))
    }

    override fun onSavePagePressed(page: ScannerDocumentPageModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnSavePressed(page))
    }

    override fun onSaveACopyPressed(document: ScannerDocumentModel) {
    }

    /**
     * Document bottom sheet callbacks, overloads of the page versions told apart by their
     * ScannerDocumentModel parameter.
     */
    override fun onRenamePressed(document: ScannerDocumentModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnRenameDocumentPressed(document))
    }

    override fun onDeletePressed(document: ScannerDocumentModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDeleteDocumentPressed(document))
    }

    override fun onConvertToPdfPressed(document: ScannerDocumentModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertDocumentToPDFPressed(document))
    }

    override fun onSharePressed(document: ScannerDocumentModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnShareDocumentPressed(document))
    }

    override fun onExtractTextPressed(document: ScannerDocumentModel) {
        viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnExtractDocumentTextPressed(document))
    }

    override fun onDeletePressed(page: ScannerDocumentPageModel) {
    }
}
