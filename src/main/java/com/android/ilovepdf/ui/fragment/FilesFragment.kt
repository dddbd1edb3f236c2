/*
 * Shows the entries of one folder path in a RecyclerView and turns user actions on them into
 * FilesViewModel calls, dialogs, navigation or other activities. The path comes from navigation
 * args, or else from the parent fragment's arguments. LiveData observers on FilesViewModel, the
 * activity-scoped FilesSharedViewModel, the settings flow and the back-stack saved state drive the
 * list, the progress bar, feedback and the add-file sheet. A long press starts an ActionMode whose
 * title follows the adapter's selected count, and most sheet callbacks finish that mode before
 * acting. Opening a document or running a tool shares one pipeline: selectedToolAndFilesToProcess
 * and actionAfterGetPasswords are set first, then handleFilesToProcess checks PDF protection, may
 * route to a password screen, and resumes when the passwords come back.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.analytics.CloudAction
import com.android.ilovepdf.databinding.FragmentFilesBinding
import com.android.ilovepdf.extensions.isCompressedDoc
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.FilesSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.service.cloud.UploadFileToCloudService
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.FilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.FilesBottomSheetDialogFragment
import com.android.ilovepdf.ui.dialog.FolderColorSelectorDialog
import com.android.ilovepdf.ui.dialog.NewFileBottomSheet
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.ui.utils.FilesAdapterInsertObserver
import com.android.ilovepdf.ui.utils.NavigationPathUtils
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.ui.utils.StatusBarUtil
import com.android.ilovepdf.ui.utils.ToolBadgeUtil
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.GetCloudPathIdActivityContract
import com.android.ilovepdf.utils.GetFolderPathActivityContract
import com.android.ilovepdf.utils.ImportFilesActivityContract
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.ShareUtils
import com.android.ilovepdf.utils.ToolUtils
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialFadeThrough
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the item, sheet, color and tool callbacks so that the adapter and the child dialogs
 * shown through childFragmentManager report back to this fragment.
 */
class FilesFragment : Fragment(R.layout.fragment_files), ItemListener<File>,
    FilesBottomSheetDialogFragment.FilesBottomSheetListener,
    NewFileBottomSheet.NewFolderBottomSheetListener,
    FolderColorSelectorDialog.ColorSelectedCallback,
    ToolsBottomSheetDialogFragment.ToolCallback {

    /**
     * Koin view model scoped to this fragment; it owns file operations and publishes files,
     * loading and feedback LiveData.
     */
    private val filesViewModel by viewModel<FilesViewModel>()
    /**
     * Scoped to the activity, so FAB presses, the current path and the selection mode state are
     * shared with the host and with other fragments.
     */
    private val sharedViewModel by activityViewModel<FilesSharedViewModel>()
    private val settingsManager by inject<SettingsManager>()
    private val analyticsSender by inject<AnalyticsSender>()
    private val tracker by inject<AnalyticsTracker>()

    /**
     * args.path may be null; setupArgs then falls back to the parent's arguments or the root path.
     */
    private val args by navArgs<FilesFragmentArgs>()
    /**
     * Half the grid margin, applied as padding on all four sides of the recycler and as the
     * decoration margin; for example, a 16px dimension gives 8px, and a 15px one truncates to 7px.
     */
    private val recyclerMargin by lazy { resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2 }
    /**
     * Extra offset passed to scrollWithOffset when scrolling to a highlighted item.
     */
    private val positionOffset by lazy { resources.getDimensionPixelSize(R.dimen.position_offset) }
    /**
     * A single lazy instance, so removeItemDecoration in setupRecycler removes the same object
     * that was added before and decorations do not pile up on each format change.
     */
    private val gridItemDecoration by lazy { MarginGridItemDecoration(recyclerMargin) }
    /**
     * One fade-through transition is reused for every list/grid switch.
     */
    private val listFormatTransition by lazy { MaterialFadeThrough() }
    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet)  }

    /**
     * Set from the settings flow before each setupRecycler call; it decides the layout and is
     * passed to every new FilesAdapter.
     */
    private var isGridFormat = false
    /**
     * Last successful list, kept so that an adapter rebuilt on a format change starts with the
     * current items instead of empty.
     */
    private var currentItems = listOf<File>()
    /**
     * Null until setupArgs runs; onCreatePdfPressed and tryToNavigateToParentPath read it with !!,
     * so they rely on onViewCreated having set it.
     */
    private var currentPath: String? = null
    /**
     * Non-null while a selection ActionMode is active, so the many actionMode?.finish() calls do
     * nothing when no mode is running.
     */
    private var actionMode: ActionMode? = null
    /**
     * Set just before the folder picker launches and invoked by selectFolderPathContract with the
     * chosen path; copy and move share it, so the latest launch decides what happens.
     */
    private var actionAfterPathSelection: ((String) -> Unit)? = null
    /**
     * Same pattern for the cloud picker: set in onUploadToCloud and run by cloudPickerContract
     * with the picked location.
     */
    private var actionAfterCloudPathSelection: ((CloudFilePickerActivity.CloudFilePickerParams) -> Unit)? =
        null
    /**
     * The first item is the chosen tool, or null for a plain document open; the second is the
     * files. The password flow reads it with !!, so it must be set before handleFilesToProcess
     * runs.
     */
    private var selectedToolAndFilesToProcess: Pair<Tools?, List<FileModel>>? = null
    /**
     * Continuation run once no file still needs a password; set together with
     * selectedToolAndFilesToProcess.
     */
    var actionAfterGetPasswords: (() -> Unit)? = null

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires; a
     * null result, such as a cancelled import, leaves the view model untouched.
     */
    private val importFilesContract =
        registerForActivityResult(ImportFilesActivityContract()) { results ->
            results?.let {
                filesViewModel.importFiles(it)
            }
        }

    /**
     * A null path means the picker was dismissed, so the stored action is not run.
     */
    private val selectFolderPathContract =
        registerForActivityResult(GetFolderPathActivityContract()) { result: String? ->
            result?.let { path ->
                actionAfterPathSelection?.invoke(path)
            }
        }

    /**
     * Runs the stored cloud action only when the picker returns parameters.
     */
    private val cloudPickerContract =
        registerForActivityResult(GetCloudPathIdActivityContract()) { result: CloudFilePickerActivity.CloudFilePickerParams? ->
            result?.let { pickerParams ->
                actionAfterCloudPathSelection?.invoke(pickerParams)
            }
        }

    /**
     * Nullable so onDestroyView can drop the view; the binding!! calls throw if they run after
     * that.
     */
    private var binding: FragmentFilesBinding? = null
    /**
     * Reassigned by setupAdapter on each format change; reading it before the first setupAdapter
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FilesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Container transform for the shared element coming from a folder item or from the child
        // folder's root, matched by the transition names set in openFolder and onViewCreated.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            setContainerColor(ResourceUtils.getColor(requireContext(), R.color.background))
            setDrawingViewId(R.id.container)
            fadeMode = MaterialContainerTransform.FADE_MODE_OUT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the files observer sees its first result and the root
        // is about to draw, so the shared element animates into a laid-out list.
        postponeEnterTransition()
        // Binding, observers and the options menu are set up on every view creation; the
        // highlight badge is added only without saved state. The current path is reported to the
        // shared view model in both cases.
        binding = FragmentFilesBinding.bind(view)
        // Fills currentPath before anything else reads it.
        setupArgs()
        if (currentPath == null){
            return
        }
        // Uses args.path as the transition name, the same key openFolder passes in
        // FragmentNavigatorExtras, so the container transform can pair the clicked item with this
        // root.
        ViewCompat.setTransitionName(binding!!.root, args.path)
        initObservers()
        setHasOptionsMenu(true)
        // A null saved state means a fresh creation, so the tool badge is not added again after a
        // configuration change.
        if (savedInstanceState == null) {
            setupPathToHighlight()
        }

        currentPath?.let {
            sharedViewModel.onPathChanged(it)
        }
    }

    private fun setupArgs() {
        currentPath = args.path ?: getFromArguments()
    }

    /**
     * Reads the path from the parent fragment's arguments, falling back to the root path.
     */
    private fun getFromArguments(): String =
        parentFragment?.arguments?.getString(PATH) ?: PathUtils.getRootPath(requireContext())

    private fun initObservers() {
        // Its callback runs setupRecycler, which builds the adapter that the files observer writes
        // into.
        setupSettingsListFormat()
        setupFilesObserver()
        setupLoadingObserver()
        setupFabButtonObserver()
        setupFeedbackObserver()
        observePasswordResult()
    }

    private fun setupSettingsListFormat() {
        // Reads the value at key 0 of the emitted map and casts it to FileListFormat; every
        // emission rebuilds the recycler and adapter with the fade-through transition.
        settingsManager.fileListFormatFlow().asLiveData().observe(viewLifecycleOwner) { formatMap -> val listFormat = formatMap[0]
            isGridFormat = when(listFormat as FileListFormat){
                is FileListFormat.ListFormat -> false
                is FileListFormat.GridFormat -> true
            }
            setupRecycler(listFormatTransition)
        }
    }

    private fun setupFilesObserver() {
        filesViewModel.filesLiveData.observe(viewLifecycleOwner) { filesResultModel ->
            when (filesResultModel) {
                is ResultModel.Success -> {
                    // Stored first so an adapter rebuilt later by the settings observer gets the
                    // same list.
                    currentItems = filesResultModel.data
                    adapter.setupItems(currentItems)
                    setupEmptyIcon(filesResultModel.data.isEmpty())
                    binding?.progress?.visibility = View.GONE
                }
                is ResultModel.Loading -> {
                    binding?.progress?.visibility = View.VISIBLE
                }
                // Errors hide the progress bar and show a generic snackbar through onError.
                ResultModel.Error -> onError()
            }
            // Runs for every result, Loading and Error included, so the postponed enter transition
            // is released whatever the outcome.
            binding?.root?.doOnPreDraw {
                startPostponedEnterTransition()
            }
        }
    }

    private fun setupFeedbackObserver() {
        filesViewModel.feedbackLiveData.observe(viewLifecycleOwner) {
            // Uses binding!!, so feedback is expected only while the view exists.
            SnackbarFeedback.show(requireContext(), binding!!.root, it)
        }
    }

    private fun setupEmptyIcon(isEmpty: Boolean) {
        // The empty state is shown only for a successful, empty result.
        val visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding!!.emptyState.root.visibility = visibility
    }

    private fun setupLoadingObserver() {
        filesViewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding?.progress?.visibility = View.VISIBLE
            } else {
                binding?.progress?.visibility = View.GONE
            }
        }
    }

    private fun setupFabButtonObserver() {
        // Only a true value opens the add-file sheet.
        sharedViewModel.fabButtonPressedLiveData.observe(viewLifecycleOwner) {  isPressed ->
            if (isPressed) {
                showAddFileBottomSheet()
            }
        }
    }

    private fun setupRecycler(transition: Transition? = null) {
        // Hidden while being reconfigured and shown again at the end; the delayed transition
        // records both states, so the fade-through animates the recycler between them.
        binding!!.filesRecycler.visibility = View.INVISIBLE
        // A null transition reconfigures without animation.
        transition?.apply {
            addTarget(binding!!.filesRecycler)
            TransitionManager.beginDelayedTransition(binding!!.root, this)
        }

        // Equal padding on all sides plus clipToPadding false lets items scroll under the padded
        // edge instead of being cut off there.
        binding!!.filesRecycler.setPadding(
            recyclerMargin,
            recyclerMargin,
            recyclerMargin,
            recyclerMargin
        )
        binding!!.filesRecycler.clipToPadding = false
        binding!!.filesRecycler.clipChildren = false
        // Removed every time before setupGridFormat or the tablet list branch adds it back, so
        // only one copy is ever attached.
        binding!!.filesRecycler.removeItemDecoration(gridItemDecoration)
        if (isGridFormat) {
            setupGridFormat()
        } else {
            setupListFormat()
        }
        binding!!.filesRecycler.visibility = View.VISIBLE
    }

    private fun setListFormat() {
        // Passes the inverse of the current state, for example true while the grid is showing.
        sharedViewModel.onListFormatChanged(!isGridFormat)
    }

    override fun onItemClickListener(item: File) {
        super.onItemClickListener(item)
    }

    override fun onItemLongClickListener(item: File) {
        // Only the first long press starts selection; the item is selected before the mode starts,
        // so the title starts at 1.
        if (!adapter.isSelectionMode) {
            filesViewModel.onSelectItem()
            adapter.selectItem(item)
            startActionMode()
            actionMode?.title = adapter.selectedItemCount.toString()
        }
    }

    override fun onItemSelected(item: File) {
        adapter.selectItem(item)
        // The ActionMode title is the selected count, for example "3".
        actionMode?.title = adapter.selectedItemCount.toString()
    }

    override fun onItemDeselected(item: File) {
        adapter.deselectItem(item)
        actionMode?.title = adapter.selectedItemCount.toString()
        // Deselecting the last item ends selection and finishes the ActionMode, which runs
        // onDestroyActionMode.
        if (adapter.selectedItemCount == 0) {
            adapter.stopSelectionMode()
            actionMode?.finish()
        }
    }

    override fun onItemClickListenerWithTransition(item: File, view: View) {
        // Assumes every list item is a FileModel; any other File would throw ClassCastException.
        val file = item as FileModel
        // Folders are checked first, so a folder never reaches the compressed-file branch; every
        // other entry opens as a document.
        when {
            //Is a folder
            file.type == FileType.FOLDER -> openFolder(file, view)
            //Is a file
            file.isCompressedDoc() -> onZipFilePressed(file)
            else -> onDocClicked(file, view)
        }
    }

    override fun onCheck(file: File) {
        super.onCheck(file)
    }

    override fun onUncheck(file: File) {
        super.onUncheck(file)
    }

    override fun onRotateItem(file: File) {
        super.onRotateItem(file)
    }

    override fun onDragItem(holder: RecyclerView.ViewHolder) {
        super.onDragItem(holder)
    }

    override fun onDragFinished() {
        super.onDragFinished()
    }

    private fun openFolder(item: FileModel, sharedView: View) {
        filesViewModel.onFolderClick(item)
        // Hold keeps this fragment in place underneath while the container transform grows the
        // clicked view into the next screen.
        exitTransition = Hold()
        // The shared view is keyed by item.path, which the destination sets as its root transition
        // name from args.path.
        val extras = FragmentNavigatorExtras(sharedView to item.path)
        val action =
            FilesFragmentDirections.actionExploreFiles(item.path)
        safeExecution {
            findNavController().navigate(action, extras)
        }
    }

    private fun onDocClicked(item: FileModel, sharedView: View){
        markToolBadgeShown(item.path)
        // A null tool marks a plain open; shouldCheckPassword then checks protection whenever the
        // file is a PDF.
        selectedToolAndFilesToProcess = null to listOf(item)
        // Deferred open, run directly or after passwords are collected; it reads the file from the
        // pair when it runs, so it sees a password set by onPasswordResult.
        actionAfterGetPasswords = {
             safeExecution {
                FileClickUtil.onDocClicked(
                    requireActivity(),
                    selectedToolAndFilesToProcess!!.second[0],
                    sharedView,
                    appFrom = AppFrom.FilesExplorer
                )
            }
        }
        handleFilesToProcess()
    }

    private fun markToolBadgeShown(path: String) {
        ToolBadgeUtil.storeShown(path)
    }

    override fun onItemMoreClick(item: File) {
        safeExecution {
            // A single item is wrapped in a list so the same sheet serves one file and
            // multi-selection.
            FilesBottomSheetDialogFragment.getInstance(listOf(item as FileModel))
                .show(childFragmentManager, "tag")
        }
    }

    private fun setupGridFormat() {
        setupAdapter()
        binding!!.filesRecycler.setToGrid()
        binding!!.filesRecycler.addItemDecoration(gridItemDecoration)
        binding!!.filesRecycler.adapter = adapter
    }

    private fun setupListFormat() {
        setupAdapter()
        // Tablets get the tablet list layout plus the margin decoration; phones get the plain list
        // layout without it.
        if (isTablet) {
            binding!!.filesRecycler.setToTabletListFormat()
            binding!!.filesRecycler.addItemDecoration(gridItemDecoration)
        }
        else if (!isTablet) {
            binding!!.filesRecycler.setToListFormat()
        }
        binding!!.filesRecycler.adapter = adapter
    }

    private fun setupAdapter() {
        // A new adapter for each format, since the grid flag is fixed at construction.
        adapter = FilesAdapter(this, isGridFormat)
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll state until the adapter has
        // items.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Registered before setupItems(currentItems), so the observer is in place when the initial
        // items arrive.
        setupAutomaticScrollAfterDataLoaded()
        adapter.setupItems(currentItems)
    }

    private fun setupAutomaticScrollAfterDataLoaded() {
        // Nothing to do unless navigation asked for a highlight and its badge can still be shown.
        val pathToHighLight = args.pathToHighLight ?: return
         if (ToolBadgeUtil.canShowBadge(pathToHighLight)) {
             FilesAdapterInsertObserver.observeInsertsAndReact(adapter, viewLifecycleOwner.lifecycleScope) {
                 val itemPosition: Int = adapter.getItemPosition(pathToHighLight)
                 // -1 means the path is not in the list, so no scroll; a match at position 12, for
                 // example, scrolls there shifted by positionOffset.
                 if (itemPosition != -1) {
                     binding?.filesRecycler?.scrollWithOffset(
                         itemPosition,
                         positionOffset
                     )
                 }
             }
         }
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here.
        binding = null
        // Marking the highlight as shown makes canShowBadge fail later, so a recreated view does
        // not scroll to it again.
        args.pathToHighLight?.also { pathToHighLight ->
            ToolBadgeUtil.storeShown(pathToHighLight)
        }
        super.onDestroyView()
    }

    private fun onZipFilePressed(zip: FileModel) {
        // Any selection is ended before the name dialog; the accepted name is passed to unzip
        // together with the archive path.
        actionMode?.finish()
        NewFolderDialogManager().run {
            addAcceptAction { name -> filesViewModel.unzip(zip.path, name) }
            showDialog(requireContext(), binding!!.root)
        }
    }

    override fun onNewFolderPressed() {
        actionMode?.finish()
        // Reported to the view model before the name dialog opens, whether or not a folder is then
        // created.
        filesViewModel.onAddNewFolderPressed()
        NewFolderDialogManager().run {
            addFolderPlaceHolder(getString(R.string.untitled_folder))
            addAcceptAction { name ->
                filesViewModel.addFolder(name)
            }
            showDialog(requireContext(), binding!!.root)
        }
    }

    private fun startActionMode() {
        // activity may be null, leaving actionMode null; the shared view model is told about
        // selection mode either way.
        actionMode = activity?.startActionMode(actionModeCallback)
        sharedViewModel.onSelectionMode(true)
    }

    private val actionModeCallback = object : ActionMode.Callback {

        override fun onCreateActionMode(
            mode: ActionMode?,
            menu: Menu?
        ): Boolean {
            // Returning true keeps the mode open with the inflated selection menu.
            activity?.menuInflater?.inflate(R.menu.menu_file_selection, menu)
            StatusBarUtil.setupActionModeStatusBarColor(requireActivity())
            return true
        }

        // Returning false reports that the menu was not changed.
        override fun onPrepareActionMode(
            mode: ActionMode?,
            menu: Menu?
        ) = false

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            when (item?.itemId) {
                // onDeletePressed finishes the mode before asking for confirmation.
                R.id.delete -> onDeletePressed(adapter.selectedItems)
                R.id.select_all -> {
                    // Select-all also refreshes the count in the title.
                    filesViewModel.onSelectAll()
                    adapter.selectAll()
                    actionMode?.title = adapter.selectedItemCount.toString()
                }
                R.id.more -> onMoreSelectionPressed()
                else -> return false
            }
            return true
        }

        // Runs for every way the mode ends, including each actionMode?.finish(), so it resets the
        // status bar, the adapter selection and the shared selection flag in one place.
        override fun onDestroyActionMode(mode: ActionMode?) {
            safeExecution {
                // Wrapped because requireActivity throws once the fragment is detached.
                StatusBarUtil.setupDefaultStatusBarColor(requireActivity())
            }
            adapter.stopSelectionMode()
            sharedViewModel.onSelectionMode(false)

        }
    }

    override fun onRenamePressed(file: FileModel) {
        actionMode?.finish()
        NewFolderDialogManager().run {
            // The dialog title depends on whether the entry is a folder or a document.
            setTitle(if (file.type == FileType.FOLDER) R.string.folder_name else R.string.document_name)
            addPlaceHolder(file.name)
            addAcceptAction { name -> filesViewModel.renameFile(file.path, name) }
            showDialog(requireContext(), binding!!.root)
        }
    }

    override fun onDeletePressed(files: List<FileModel>) {
        actionMode?.finish()
        showDeleteConfirmationDialog(files)
    }

    private fun showDeleteConfirmationDialog(items: List<FileModel>) {
        // Nothing is deleted unless OK is pressed; the paths are read from the list given to the
        // dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_confirmation_title)
            .setMessage(R.string.document_not_saved_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val paths = items.map { it.path }
                filesViewModel.deleteFiles(paths)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> /* do nothing */ }
            .show()
    }

    override fun onDuplicatePressed(files: List<FileModel>) {
        actionMode?.finish()
        filesViewModel.duplicateFiles(files.map { it.path })
    }

    override fun onFolderWithSelectionPressed(files: List<FileModel>) {
        actionMode?.finish()
        NewFolderDialogManager().run {
            addFolderPlaceHolder(getString(R.string.untitled_folder))
            addAcceptAction { name ->
                filesViewModel.createFolderWithSelection(name, files.map { it.path })
            }
            showDialog(requireContext(), binding!!.root)
        }
    }

    override fun onZipSelectionPressed(files: List<FileModel>) {
        actionMode?.finish()
        NewFolderDialogManager().run {
            // Reads files[0], so the list must not be empty; the first file's name seeds the
            // dialog.
            addPlaceHolder(files[0].name)
            replaceExtension("zip")
            addAcceptAction { name ->
                filesViewModel.zipSelection(name, files.map { it.path })
            }
            showDialog(requireContext(), binding!!.root)
        }
    }

    override fun onCopySelectionPressed(files: List<FileModel>) {
        actionMode?.finish()
        // The copy is deferred until the folder picker returns a destination; the picker is also
        // given the source paths.
        actionAfterPathSelection = { destinationPath ->
            filesViewModel.copySelection(destinationPath, files.map { it.path })
        }
        selectFolderPathContract.launch(files.map { it.path })
    }

    override fun onUploadToCloud(files: List<FileModel>) {
        // The count is sent before the mode is finished.
        filesViewModel.onUploadToCloud(files.count())
        actionMode?.finish()
        actionAfterCloudPathSelection =
            { pickerParams ->
                uploadToCloud(files, pickerParams.pathId, pickerParams.cloudTypeModel, pickerParams.ownerId)
            }
        cloudPickerContract.launch(Unit)
    }

    private fun uploadToCloud(
        items: List<FileModel>,
        path: String?,
        cloudTypeModel: CloudTypeModel,
        ownerId: String
    ) {
        val paths = items.map { it.path }
        val params = UploadFileToCloudCommand.UploadParams(path, paths, cloudTypeModel, ownerId)
        // The upload runs in a foreground service, so it continues after this fragment goes away;
        // on API 26 and above the service must call startForeground shortly after starting.
        ContextCompat.startForegroundService(
            requireContext(),
            UploadFileToCloudService.getIntent(requireContext(), params)
        )
        actionMode?.finish()
        analyticsSender.sendCloudAction(cloudTypeModel, CloudAction.UPLOAD, items.size)
    }

    override fun onMoveSelectionPressed(files: List<FileModel>) {
        actionMode?.finish()
        actionAfterPathSelection = { destinationPath ->
            filesViewModel.moveSelection(destinationPath, files.map { it.path })
        }
        selectFolderPathContract.launch(files.map { it.path })
    }

    override fun onChangeColorPressed(files: List<FileModel>) {
        safeExecution {
            actionMode?.finish()
            // Only the first file is passed to the color dialog; its choice comes back through
            // onColorSelected.
            FolderColorSelectorDialog.getInstance(files[0])
                .show(childFragmentManager, "COLOR_TAG")
        }
    }

    override fun onSharePressed(files: List<FileModel>) {
        actionMode?.finish()
        filesViewModel.onSharePressed(files)
        ShareUtils.sendFiles(requireContext(), files.map { it.path })
    }

    override fun onDownload(files: List<FileModel>) {
        super.onDownload(files)
    }

    fun onMoreSelectionPressed() {
        safeExecution {
            // Shows the sheet for the current adapter selection; its choices come back through the
            // on*Pressed callbacks.
            FilesBottomSheetDialogFragment.getInstance(adapter.selectedItems)
                .show(childFragmentManager, "tag")
        }
    }

    private fun showAddFileBottomSheet() {
        safeExecution {
            NewFileBottomSheet().show(childFragmentManager, "newFolder")
        }
    }

    override fun onCreateNewFolderPressed() {
        onNewFolderPressed()
    }

    override fun onFromDevicePressed() {
        // The import contract is launched with a null input.
        importFilesContract.launch(null)
    }

    override fun onCreatePdfPressed() {
        filesViewModel.onCreatePDFPressed()
        // currentPath!! relies on onViewCreated having returned past its null check.
        startActivity(CreatePdfActivity.getInstance(requireContext(), currentPath!!,"explorer"))
    }

    override fun onToolsPressed(files: List<FileModel>) {
        safeExecution {
            tracker.trackUserEvent(UserAction.OpenToolsMenu(AppScreen.FileExplorer))
            actionMode?.finish()
            ToolsBottomSheetDialogFragment.getInstance(files)
                .show(childFragmentManager, "tag")
        }
    }

    override fun onAddFavoritePressed(files: List<FileModel>) {
        analyticsSender.sendAddFavoriteEvent("FILES")
        actionMode?.finish()
    }

    override fun onRemoveFavoritePressed(files: List<FileModel>) {
        actionMode?.finish()
    }

    override fun onMoveSelectionToBinPressed(files: List<FileModel>) {
        actionMode?.finish()
        filesViewModel.moveSelectionToBin(PathUtils.getBinPath(requireContext()), files.map { it.path })
    }

    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        // Stores the tool and files and sets the continuation to open tool execution before the
        // password check starts.
        selectedToolAndFilesToProcess = tool to files
        actionAfterGetPasswords = { navigateToToolExecution() }
        handleFilesToProcess()
        tracker.trackToolEvent(
            ToolAction.OpenTool(
                AppScreen.FileExplorer,
                tool.internalName,
                EventsExtraParams(numberOfFiles = files.size),
                AppReferrer.FileExplorer
            )
        )
    }

    private fun onError(){
        binding?.progress?.visibility = View.GONE
        // binding?.root!! throws if the view is already gone.
        SnackbarFeedback.showFeedbackByResId(requireContext(), binding?.root!!, R.string.generic_error)
    }

    private fun handleFilesToProcess() {
        // Files that need no check run the continuation at once; otherwise protection is checked
        // asynchronously first.
        if (shouldCheckPassword()) {
            checkIfShouldPutPasswords()
        } else {
            actionAfterGetPasswords?.invoke()
        }
    }

    /**
     * True only when every file is a PDF and either there is no tool or the tool needs a password
     * check; for example, a checking tool with a.pdf and b.docx gives false, and an empty list
     * passes the all test.
     */
    private fun shouldCheckPassword(): Boolean =
        (selectedToolAndFilesToProcess?.first == null || ToolUtils.shouldCheckPasswordToProcess(selectedToolAndFilesToProcess!!.first!!)) &&
                selectedToolAndFilesToProcess!!.second.all {
                    it.isPdf()
                }

    private fun checkIfShouldPutPasswords() {
        // Each path is paired with the password already stored on its FileModel, which may be null
        // before any prompt.
        val pathAndPasswords = selectedToolAndFilesToProcess!!.second.map { it.path to it.password }
        // The result comes back through a callback; a PasswordNeeded result does nothing here.
        PDFDocumentUtils.getProtectedFiles(requireContext(), pathAndPasswords) { result ->
            when (result) {
                is PDFDocumentUtils.PDFDocumentResult.Error -> SnackbarFeedback.showFeedbackByResId(
                    requireContext(),
                    binding?.root!!,
                    R.string.generic_error
                )
                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {}
                is PDFDocumentUtils.PDFDocumentResult.Success -> onPdfProtectionChecked(result.data)
            }
        }
    }

    private fun onPdfProtectionChecked(protectedFiles: List<String>) {
        // An empty list of protected paths lets the continuation run at once.
        if (protectedFiles.isEmpty()) {
            actionAfterGetPasswords?.invoke()
        } else {
            navigateToPasswordDialog(protectedFiles)
        }
    }

    private fun navigateToPasswordDialog(paths: List<String>) {
        val files = ArrayList<FileModel>()

        // Maps the returned paths back to FileModel objects in the same order; a path with no
        // matching file is dropped.
        paths.forEach { path ->
            selectedToolAndFilesToProcess!!.second.find { it.path == path }?.also { file ->
                files += file
            }
        }
        val args = Bundle().apply {
            // The password destination receives the FileModel array under the key "paths".
            putParcelableArray("paths", files.toTypedArray())
        }
        safeExecution {
            findNavController().navigate(R.id.pdfPassword, args)
        }
    }

    private fun observePasswordResult() {
        // The password screen returns its result through this entry's savedStateHandle as a map
        // from path to password under the key "result".
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
        savedStateHandle?.getLiveData<Map<String, String>>("result")
            ?.observe(viewLifecycleOwner) { result ->
                if (result == null) return@observe
                // Reset to null after reading, so the same result is not handled again when the
                // observer reattaches; the null check above skips that reset value.
                savedStateHandle?.set<Map<String, String>>("result", null)
                onPasswordResult(result)
            }
    }

    private fun onPasswordResult(passwordsResult: Map<String, String>) {
        // Passwords are written onto the same FileModel objects that checkIfShouldPutPasswords
        // reads on the next pass.
        passwordsResult.forEach { result ->
            val path = result.key
            val password = result.value
            selectedToolAndFilesToProcess!!.second.find { it.path == path }?.apply {
                this.password = password
            }
        }

        // Tied to the view lifecycle, so the check is cancelled if the view is destroyed;
        // handleFilesToProcess then checks protection again with the new passwords.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
            }
            withContext(Dispatchers.Main) {
                handleFilesToProcess()
            }
        }
    }

    private fun navigateToToolExecution() {
        // Requires a non-null tool; only the continuation set in onToolSelected calls this.
        val tool = selectedToolAndFilesToProcess!!.first!!
        // The tool's accepted extensions are passed to the execution activity together with the
        // already chosen files.
        val extensions: List<String> = ToolsModelProvider.getExtensionsByTool(tool)
        startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                requireContext(),
                tool,
                extensions,
                selectedToolAndFilesToProcess!!.second,
                "explorer"
            )
        )
    }

    override fun onColorSelected(folder: FileModel, colorSelected: String) {
        filesViewModel.setFolderColor(folder.path, colorSelected)
    }

    private fun tryToNavigateToParentPath(): Boolean {
        // Returning false when opened from search leaves back handling to the caller.
        if (args.fromSearch) return false
        // A null parent path ends in goToLanding.
        val parentPath = NavigationPathUtils.getParentPath(requireContext(), currentPath!!)
        if (parentPath == null){
            return goToLanding()
        }
        // The root is the shared element, named by currentPath, so the parent screen's item with
        // that path can pair with it.
        exitTransition = Hold()
        val extras = FragmentNavigatorExtras(binding!!.root to currentPath!!)
        val destination = FilesFragmentDirections.exploreParentFiles(parentPath)
        safeExecution {
            findNavController().navigate(destination, extras)
        }
        return true
    }

    // Does nothing; always reports the navigation as handled.
    private fun goToLanding(): Boolean {
        return true
    }

    private fun setupPathToHighlight() {
        // A created PDF gets the PDF-creation badge and returns early; otherwise args.usedTool!!
        // must be set.
        args.pathToHighLight?.also { pathToHighLight ->
            if (args.pdfCreated) {
                ToolBadgeUtil.addToolBadgeForPDFCreation(pathToHighLight)
                return
            }
            ToolBadgeUtil.addToolBadge(pathToHighLight, args.usedTool!!)
        }
    }

    companion object{
        /**
         * Key under which a parent fragment's arguments carry the path read by getFromArguments.
         */
        const val PATH = "path"
    }
}
