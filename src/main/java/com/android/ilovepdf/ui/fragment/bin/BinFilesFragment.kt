/*
 * Shows the files in the trash bin as a vertical list and sends each user action to
 * BinFilesViewModel as an Event. It then redraws the screen from the state and actions that the
 * view model publishes. stateLiveData goes to updateViewState, which sets the loading indicator,
 * the list, the empty state, the sub header and the contextual action bar. actionsLiveData goes to
 * onActionReceived, which opens the bottom sheet for one file. The bottom sheet reports restore,
 * delete and preview back through the listener methods at the end of the class. Delete and empty
 * bin both ask for confirmation before the event is sent.
 */
package com.android.ilovepdf.ui.fragment.bin

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.databinding.FragmentBinFilesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.extensions.toFileModel
import com.android.ilovepdf.presentation.models.BinFileModel as BinFile
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModel
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.bin.BinFilesViewModel.Event
import com.android.ilovepdf.ui.adapter.BinFileAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.BinFileBottomSheet
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.ui.fragment.BaseFragment
import com.android.ilovepdf.ui.model.BinFileModel
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.ui.utils.StatusBarUtil
import com.android.ilovepdf.utils.MarginGridItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class BinFilesFragment :
    BaseFragment(),
    ItemListener<BinFileModel>,
    AutoFitGridRecyclerView.RecyclerViewListener,
    BinFileBottomSheet.BinFileBottomSheetListener {

    /**
     * Assigned in onCreateView, so any method that uses it must run after the view is created.
     */
    private lateinit var binding: FragmentBinFilesBinding
    private val viewModel: BinFilesViewModel by viewModel()
    private lateinit var adapter: BinFileAdapter
    /**
     * Holds the view from the last click that came with a transition. It is kept so that
     * onPreviewPressed, which the bottom sheet calls later, can pass it to FileClickUtil. It is
     * null until such a click happens.
     */
    private var sharedViewToOpen: View? = null

    /**
     * Half of the grid_item_margin dimension, used as the recycler's padding on all four sides.
     * For example, a 16px dimension gives 8px of padding.
     */
    private val recyclerMargin: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.grid_item_margin
        ) / 2
    }
    /**
     * Lazy, so it is first created in setupRecycler, where it is only removed from the recycler.
     */
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }

    /**
     * Non-null while the contextual bar is showing. setupActionMode checks it so that it starts
     * only one bar, and onDestroyActionMode clears it.
     */
    private var actionMode: ActionMode? = null

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
            activity?.menuInflater?.inflate(R.menu.menu_file_selection, menu)
            StatusBarUtil.setupActionModeStatusBarColor(requireActivity())
            return true
        }

        // Returning false tells the framework that the menu has not changed.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        // Returns true only for the two handled items. Any other item returns false, so the
        // framework can handle it.
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.more -> onMoreSelectionPressed()
                R.id.select_all -> onSelectAllPressed()
                else -> return false
            }

            return true
        }

        // Runs whether the user closes the bar or setupActionMode calls finish(). safeExecution
        // wraps requireActivity, which throws once the fragment is detached. Setting actionMode to
        // null lets a later selection state start a new bar.
        override fun onDestroyActionMode(mode: ActionMode?) {
            safeExecution { StatusBarUtil.setupDefaultStatusBarColor(requireActivity()) }
            viewModel.onEvent(Event.OnCloseSelectionMode)
            actionMode = null
            viewModel.onEvent(Event.OnSelectionModeDisabled)
        }
    }

    override val analyticsScreen get() = AnalyticsSender.Screens.BinFiles

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentBinFilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupSubHeader()
        initObservers()
        setupRecycler()

        // Sent only after initObservers has run, so the state produced by this request reaches
        // updateViewState.
        viewModel.onEvent(Event.GetFiles(""))
    }

    /**
     * Builds the sub header as the plain text plus a space plus the clickable text, and makes only
     * the clickable part open the empty-bin confirmation.
     */
    private fun setupSubHeader() {
        try {
            val text =
                getString(R.string.bin_sub_header) + " " + getString(R.string.clickable_bin_sub_header_text)
            val clickableText = getString(R.string.clickable_bin_sub_header_text)
            val spannableString = SpannableString(text)

            // indexOf returns the first match. With a 20-character header, the clickable text
            // starts at 21 after the space; if that text is 9 characters long, the span covers 21
            // up to 30.
            val start = text.indexOf(clickableText)
            val end = start + clickableText.length

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    emptyBin()
                }

                // Replaces the default link look with the primary color and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(requireContext(), R.color.primary)
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.binFileListSubHeaderContainer.txtSubHeaderBin.apply {
                this.text = spannableString
                // LinkMovementMethod is what lets the ClickableSpan receive taps, and the
                // transparent highlight hides the background shown when the text is pressed.
                this.movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
        }
    }

    private fun setupRecycler(transition: Transition? = null) {
        binding.binFileListContainer.filesRecycler.setPadding(
            recyclerMargin,
            recyclerMargin,
            recyclerMargin,
            recyclerMargin
        )
        // With both clips off, items can draw into the padding area while scrolling.
        binding.binFileListContainer.filesRecycler.clipToPadding = false
        binding.binFileListContainer.filesRecycler.clipChildren = false
        // Removes the grid decoration so that the list items get only the padding margins.
        binding.binFileListContainer.filesRecycler.removeItemDecoration(gridItemDecoration)
        // Registers this fragment as the RecyclerViewListener, which receives
        // lastVisibleItemPosition.
        binding.binFileListContainer.filesRecycler.setupListCallback(this)
        binding.binFileListContainer.filesRecycler.layoutManager = LinearLayoutManager(requireContext())
        setupListFormat()
    }

    private fun setupListFormat() {
        setupAdapter()
        binding.binFileListContainer.filesRecycler.adapter = adapter
    }

    /**
     * Creates a new adapter each time and gives it this fragment as the ItemListener for clicks.
     */
    private fun setupAdapter() {
        adapter = BinFileAdapter(this)
    }

    private fun initObservers() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) { updateViewState(it) }
        viewModel.actionsLiveData.observe(viewLifecycleOwner) { onActionReceived(it) }
    }

    /**
     * Handles one-off actions. The selection-mode actions need no work here because the action bar
     * is driven from state in setupActionMode.
     */
    internal fun onActionReceived(action: BinFilesViewModel.Action) {
        when (action) {
            is Action.OpenMoreFileOptions -> openFileMoreOptions(action.file)
            is Action.SelectionModeEnabled -> {}
            is Action.SelectionModeDisabled -> {}
        }
    }

    /**
     * Does not open the sheet directly. The view model answers with OpenMoreFileOptions, which
     * reaches openFileMoreOptions.
     */
    override fun onItemMoreClick(item: BinFileModel) {
        viewModel.onEvent(Event.OnFileMoreClicked(item))
    }

    /**
     * Wraps the single file in a list because the bottom sheet takes a list, the same as the
     * multi-selection path.
     */
    private fun openFileMoreOptions(file: BinFile) {
        safeExecution {
            BinFileBottomSheet.getInstance(listOf(file))
                .show(
                    childFragmentManager,
                    "tag"
                )
        }
    }

    /**
     * Reached from the clickable span. The event carries the bin folder path and is sent only when
     * the dialog's positive button is pressed.
     */
    private fun emptyBin() {
        showDeleteConfirmationDialog(
            positiveButtonListener = {
                viewModel.onEvent(Event.OnEmptyBinClicked(getBinPath()))
            }
        )
    }

    /**
     * Resolves to the app's internal files directory plus "bin_files".
     */
    private fun getBinPath(): String {

        // Create a File object for the directory
        val directory = File(requireContext().filesDir, "bin_files")

        // Get the path as a String
        return directory.path
    }

    /**
     * setupActionMode runs last; it sends events back to the view model after the list and
     * visibility have been updated.
     */
    internal fun updateViewState(state: BinFilesViewModel.ViewState) {
        setupLoading(state)
        setupList(state)
        setupEmptyState(state)
        setupSubHeaderVisibility(state.showEmpty)
        setupActionMode(state)
    }

    /**
     * When the state is not in selection mode, finish() triggers onDestroyActionMode, which sends
     * its own events. This branch also sends OnSelectionModeDisabled on every such state, even
     * when no bar exists.
     */
    private fun setupActionMode(state: BinFilesViewModel.ViewState) {
        if (!state.isSelectionMode) {
            actionMode?.finish()
            viewModel.onEvent(Event.OnSelectionModeDisabled)

            return
        }

        safeExecution {
            // The bar is started once and reused; later states only update its title.
            if (actionMode == null) {
                actionMode = activity?.startActionMode(actionModeCallback)
            }

            // The title is the number of selected files. For example, 5 files with 2 selected
            // shows "2".
            actionMode?.title =
                state.files.filter { it.selected!! }.size.toString()
            viewModel.onEvent(Event.OnSelectionModeEnabled)
        }
    }

    private fun onSelectAllPressed() {
        viewModel.onEvent(Event.OnSelectAllBinFiles)
    }

    /**
     * Passes every file the view model reports as selected. The sheet then calls the same restore
     * and delete callbacks as the single-file path.
     */
    private fun onMoreSelectionPressed() {
        safeExecution {
            BinFileBottomSheet.getInstance(viewModel.getSelectedFileModels())
                .show(
                    childFragmentManager,
                    "tag"
                )
        }
    }

    private fun setupSubHeaderVisibility(shouldShow: Boolean) {
        // Uses INVISIBLE, so the header keeps its space while showEmpty is true.
        binding.binFileListSubHeaderContainer.root.isInvisible = shouldShow
    }

    private fun setupEmptyState(state: BinFilesViewModel.ViewState) {
        // isVisible uses GONE, so the empty state takes no space when it is hidden.
        binding.binFileListContainer.emptyState.root.isVisible = state.showEmpty
    }

    private fun setupLoading(state: BinFilesViewModel.ViewState) {
        binding.binFileListContainer.progress.isVisible = state.loading
    }

    private fun setupList(state: BinFilesViewModel.ViewState) {
        // Passes the paging flag along with the files so the adapter can reflect ongoing
        // pagination.
        adapter.setupItems(state.files, state.isPaginating)
    }

    /**
     * Both the back button and the toolbar navigation go through the activity's back dispatcher,
     * so any registered back callbacks run.
     */
    private fun setupToolbar() {
        binding.toolbarTitle.text = resources.getText(R.string.bin_title_name)

        binding.backButton.setOnClickListener {
            activity?.onBackPressedDispatcher!!.onBackPressed()
        }

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher!!.onBackPressed()
        }
    }

    override fun lastVisibleItemPosition(position: Int) {
        // Do nothing
    }

    /**
     * This override and those that follow only delegate to the ItemListener defaults; in this
     * screen, selection goes through long click and view-model state.
     */
    override fun onItemSelected(item: BinFileModel) {
        super.onItemSelected(item)
    }

    override fun onItemDeselected(item: BinFileModel) {
        super.onItemDeselected(item)
    }

    /**
     * The view model decides the result. Any change to selection mode comes back through state
     * into setupActionMode.
     */
    override fun onItemLongClickListener(item: BinFileModel) {
        viewModel.onEvent(Event.OnFileLongClicked(item))
    }

    override fun onCheck(item: BinFileModel) {
        super.onCheck(item)
    }

    override fun onUncheck(item: BinFileModel) {
        super.onUncheck(item)
    }

    override fun onRotateItem(item: BinFileModel) {
        super.onRotateItem(item)
    }

    override fun onDragFinished() {
        super.onDragFinished()
    }

    override fun onDragItem(holder: RecyclerView.ViewHolder) {
        super.onDragItem(holder)
    }

    override fun onItemClickListener(item: BinFileModel) {
        super.onItemClickListener(item)
    }

    override fun onItemClickListenerWithTransition(
        item: BinFileModel,
        view: View
    ) {
        // Stored before the event is sent so the view is available when a later preview opens.
        sharedViewToOpen = view
        viewModel.onEvent(Event.OnFileClicked(item))

    }

    override fun onRestorePressed(file: List<BinFile>) {
        // Restore is sent at once, with no confirmation, unlike delete.
        viewModel.onEvent(Event.OnRestoreFiles(file))
    }

    override fun onDeletePressed(file: List<BinFile>) {
        showDeleteConfirmationDialog(
            positiveButtonListener = {
                viewModel.onEvent(Event.OnDelete(file))
            }
        )
    }

    /**
     * The cancel listener is empty, so declining sends no event. Both delete paths share this
     * dialog.
     */
    private fun showDeleteConfirmationDialog(positiveButtonListener: () -> Unit) {
        SimpleOptionalDialogFragment
            .Builder()
            .setTitle(getString(R.string.delete_confirmation_title))
            .setDescription(getString(R.string.deleting_confirmation_description))
            .setAcceptText(getString(R.string.bottom_sheet_bin_delete))
            .setCancelText(getString(R.string.cancel))
            .setPositiveButtonListener { positiveButtonListener.invoke() }
            .setNegativeButtonListener { }
            .hideDoNotShowAgain()
            .build()
            .show(childFragmentManager, "ConfirmationDialog")
    }

    /**
     * Converts the bin model to a file model and passes sharedViewToOpen, which may be null or may
     * come from an earlier click. The call also passes false and AppFrom.Bin.
     */
    override fun onPreviewPressed(file: BinFile) {
        FileClickUtil.onDocClicked(
            requireContext(),
            file.toFileModel(),
            sharedViewToOpen,
            false,
            AppFrom.Bin
        )
    }
}
