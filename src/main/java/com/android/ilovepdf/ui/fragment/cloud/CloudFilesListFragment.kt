/*
 * Shows one folder of a cloud file explorer as a list that is driven by CloudFilesViewModel. The
 * fragment turns user taps, dialog callbacks and two in-app broadcasts into view model Events. It
 * renders the ViewState it gets back (loading, empty, files, selection) and carries out one-off
 * Actions such as opening a file, going into a child folder, downloading, sharing or starting a
 * tool. An activity-scoped CloudFilesSharedViewModel is told the current path and selection-mode
 * changes, and it sends back the add-button press. Files are reloaded and receivers registered in
 * onResume and unregistered in onPause, so broadcasts reach the view model only while this screen
 * is resumed.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.content.IntentFilter
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.Transition
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.databinding.FragmentCloudFilesListBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModel
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesViewModel
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudActionsReceiver
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams
import com.android.ilovepdf.service.cloud.CloudUploadStateReceiver
import com.android.ilovepdf.service.cloud.DownloadCloudFileCommand
import com.android.ilovepdf.service.cloud.DownloadCloudFileService
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.CloudFileAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.DownloadCloudFilesDialogFragment
import com.android.ilovepdf.ui.dialog.FilesBottomSheetDialogFragment
import com.android.ilovepdf.ui.dialog.GoogleDocClickedDialogFragment
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.utils.AutoFitGridRecyclerView
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.ui.utils.StatusBarUtil
import com.android.ilovepdf.utils.MarginGridItemDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShareUtils
import com.google.android.material.transition.Hold
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialFadeThrough
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the listener interfaces of the adapter, the dialogs and the recycler view itself.
 * Those collaborators call straight into this fragment, which mostly forwards each call as a view
 * model Event rather than acting on it.
 */
class CloudFilesListFragment : Fragment(), ItemListener<CloudFileModel>,
    DownloadCloudFilesDialogFragment.Callback, FilesBottomSheetDialogFragment.FilesBottomSheetListener,
    ToolsBottomSheetDialogFragment.ToolCallback, GoogleDocClickedDialogFragment.Callback,
    AutoFitGridRecyclerView.RecyclerViewListener {

    /**
     * Scoped to this fragment, so each folder level pushed by openFolder has its own list and
     * selection, while sharedViewModel below is one instance shared by every level in the
     * activity.
     */
    private val viewModel: CloudFilesViewModel by viewModel()
    private val sharedViewModel: CloudFilesSharedViewModel by activityViewModel()
    private val tracker: AnalyticsTracker by inject()

    /**
     * parentId is null for the top level; onViewCreated then uses "root" as the transition name,
     * and a child folder gets the folder id that openFolder passed.
     */
    private val args: CloudFilesListFragmentArgs by navArgs()

    private lateinit var binding: FragmentCloudFilesListBinding
    private var actionMode: ActionMode? = null
    private lateinit var adapter: CloudFileAdapter
    /**
     * Set by onItemClickListenerWithTransition before the click event is sent, because the
     * OpenFile and OpenFolder actions that come back read it; openFolder dereferences it with !!,
     * so a folder can only be opened after such a click.
     */
    private var sharedViewToOpen: View? = null

    /**
     * Lazy so that the same receiver instance is registered in onResume and unregistered in
     * onPause; a fresh instance would fail to unregister.
     */
    private val fileUploadReceiver:  CloudUploadStateReceiver by lazy {
        CloudUploadStateReceiver().apply {
            setOnReceiveAction(::onUploadFileReceiver)
        }
    }

    private val cloudActionsReceiver: CloudActionsReceiver by lazy {
        CloudActionsReceiver().apply {
            setOnReceiveAction(::onCloudActionReceiver)
        }
    }

    /**
     * Half the grid margin is used both as the recycler padding and as the decoration spacing, for
     * example a 16px grid_item_margin gives 8px padding plus 8px per item side.
     */
    private val recyclerMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.grid_item_margin) / 2
    }

    private val positionOffset: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.position_offset)
    }

    /**
     * Only added on tablets; setupRecycler removes it first so that it is never attached twice.
     */
    private val gridItemDecoration: MarginGridItemDecoration by lazy {
        MarginGridItemDecoration(recyclerMargin)
    }

    private val listFormatTransition: MaterialFadeThrough by lazy { MaterialFadeThrough() }

    private val isTablet: Boolean by lazy { resources.getBoolean(R.bool.isTablet) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Used when this fragment is the destination of openFolder: the tapped row grows into this
        // screen's container, paired with the Hold exit transition on the source list.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            containerColor = ResourceUtils.getColor(requireContext(), R.color.background)
            drawingViewId = R.id.container
            fadeMode = MaterialContainerTransform.FADE_MODE_OUT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentCloudFilesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Held back until the first pre-draw below, so that the container transform animates into
        // a laid-out list instead of an empty view.
        postponeEnterTransition()

        // Must equal the id given to FragmentNavigatorExtras in the parent's openFolder; that id
        // becomes parentId here, which is how the shared element pair is matched.
        binding.root.transitionName = args.parentId ?: "root"

        // Picker mode is passed on here and also checked in setupRecycler to turn off item
        // animations.
        viewModel.setListMode(args.listMode)

        initObservers()
        setHasOptionsMenu(true)
        setupRecycler()

        // Resume the shared element transition once the list has been laid out
        OneShotPreDrawListener.add(binding.root) {
            startPostponedEnterTransition()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, not just on creation, so returning from a child folder, a tool
        // or a download shows fresh contents. Also re-announces this folder's id and name as the
        // current path to the shared view model.
        viewModel.onEvent(CloudFilesViewModel.Event.GetFiles(args.parentId))
        sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.FileExplorerStarted)
        sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.PathChanged(args.parentId, args.folderName))
        // Not exported, so broadcasts sent by other apps are not delivered; both receivers forward
        // their params to the view model until onPause.
        ContextCompat.registerReceiver(
            requireContext(),
            fileUploadReceiver,
            IntentFilter("I_LOVE_PDF_UPDATE_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            requireContext(),
            cloudActionsReceiver,
            IntentFilter("I_LOVE_PDF_CLOUD_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    override fun onPause() {
        super.onPause()

        // Unregistering here balances the registration in onResume. Finishing the action mode
        // triggers onDestroyActionMode, which closes selection in the view model.
        viewModel.onPause()

        requireActivity().unregisterReceiver(fileUploadReceiver)
        requireActivity().unregisterReceiver(cloudActionsReceiver)
        actionMode?.finish()
        actionMode = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the FileExplorerStarted sent on each resume; the action mode is cleared here
        // as well in case the fragment is destroyed without the pause path having finished it.
        sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.FileExplorerFinished)
        actionMode?.finish()
        actionMode = null
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so observation stops when the view is destroyed and
        // restarts with a new view.
        viewModel.stateLiveData.observe(viewLifecycleOwner, ::updateViewState)
        viewModel.actionsLiveData.observe(viewLifecycleOwner, ::onActionReceived)
        sharedViewModel.actionsLiveData.observe(viewLifecycleOwner, ::onSharedActionReceived)
    }

    private fun setupRecycler(transition: Transition? = null) {
        binding.filesRecycler.setPadding(recyclerMargin, recyclerMargin, recyclerMargin, recyclerMargin)
        binding.filesRecycler.clipToPadding = false
        binding.filesRecycler.clipChildren = false
        // Removing before setupListFormat may add it again keeps at most one margin decoration if
        // this setup runs more than once.
        binding.filesRecycler.removeItemDecoration(gridItemDecoration)

        binding.filesRecycler.setupListCallback(this)

        // In picker mode, selection changes redraw items without change animations.
        if (args.listMode == ListMode.Picker) binding.filesRecycler.itemAnimator = null
        setupListFormat()
    }

    private fun setupListFormat() {
        // A new adapter is created on each call and only assigned to the recycler at the end,
        // after the layout format is chosen.
        setupAdapter()

        if (isTablet) {
            binding.filesRecycler.setToTabletListFormat()
            binding.filesRecycler.addItemDecoration(gridItemDecoration)
        }
        else binding.filesRecycler.setToListFormat()

        binding.filesRecycler.adapter = adapter
    }

    private fun setupAdapter() {
        adapter = CloudFileAdapter(this)
    }

    /**
     * Each step reads the whole state on its own; the action mode step runs last so its title
     * counts the same files the list was just given.
     */
    private fun updateViewState(state: CloudFilesViewModel.ViewState) {
        setupLoading(state)
        setupError(state)
        setupEmptyState(state)
        setupList(state)
        setupActionMode(state)
    }

    private fun setupError(state: CloudFilesViewModel.ViewState) {

    }

    private fun setupLoading(state: CloudFilesViewModel.ViewState) {
        binding.progress.isVisible = state.loading
    }

    private fun setupEmptyState(state: CloudFilesViewModel.ViewState) {
        binding.emptyState.root.isVisible = state.showEmpty
    }

    private fun setupList(
        state: CloudFilesViewModel.ViewState
    ) {

        // The paginating flag is handed to the adapter alongside the files.
        adapter.setupItems(state.files, state.isPaginating)
    }

    override fun onItemClickListenerWithTransition(item: CloudFileModel, view: View) {
        sharedViewToOpen = view
        viewModel.onEvent(CloudFilesViewModel.Event.OnFileClicked(item))
    }

    override fun onItemLongClickListener(item: CloudFileModel) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnFileLongClicked(item))
    }

    /**
     * Menu actions act on the view model's current selection. onPrepareActionMode returns false
     * because the menu never changes after creation.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            activity?.menuInflater?.inflate(R.menu.menu_file_selection, menu)
            StatusBarUtil.setupActionModeStatusBarColor(requireActivity())
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.more -> onMoreSelectionPressed()
                R.id.select_all -> onSelectAllPressed()
                else -> return false
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // requireActivity throws when the fragment is detached, and the mode can end during
            // teardown, hence the guarded call.
            safeExecution {
                StatusBarUtil.setupDefaultStatusBarColor(requireActivity())
            }
            // Ending the mode from the system bar or by finish() both clear selection in the view
            // model and null the field, so the next selection starts a new mode.
            viewModel.onEvent(CloudFilesViewModel.Event.OnCloseSelectionMode)
            actionMode = null
            sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.OnSelectionModeDisabled)
        }
    }

    /**
     * Keeps the contextual bar in step with state.isSelectionMode. When selection is off, finish()
     * runs onDestroyActionMode; when it is on, a mode is started once and reused for later
     * updates.
     */
    private fun setupActionMode(state: CloudFilesViewModel.ViewState) {
        if (state.isSelectionMode.not()) {
            actionMode?.finish()
            sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.OnSelectionModeDisabled)
        }
        else safeExecution {
            if (actionMode == null) {
                actionMode = activity?.startActionMode(actionModeCallback)
            }
            // The title is the number of selected files; for example, 3 of 10 files selected gives
            // "3". The !! means every file must have a non-null selected flag while in selection
            // mode.
            actionMode?.title = state.files.filter { it.selected!! }.size.toString()
            sharedViewModel.onEvent(CloudFilesSharedViewModel.Event.OnSelectionModeEnabled)
        }
    }

    /**
     * One-shot actions emitted by the view model in response to the Events sent from this
     * fragment.
     */
    private fun onActionReceived(action: CloudFilesViewModel.Action) {
        when (action) {
            is CloudFilesViewModel.Action.OpenFile -> openFile(action.fileModel)
            is CloudFilesViewModel.Action.DownloadFiles -> openDownloadDialog(action.fileData)
            is CloudFilesViewModel.Action.OpenMoreFileOptions -> openFileMoreOptions(action.file)
            is CloudFilesViewModel.Action.OpenFolder -> openFolder(action.fileModel)
            is CloudFilesViewModel.Action.ExecuteTool -> executeTool(action.tool, action.files)
            is CloudFilesViewModel.Action.SaveCopy -> saveCopy(action.downloadPath, action.fileData)
            is CloudFilesViewModel.Action.ShareFiles -> shareFiles(action.files)
            is CloudFilesViewModel.Action.ShowGenericError -> showGenericError()
            is CloudFilesViewModel.Action.ShowNoPermissionsError -> showNoPermissionsError()
            is CloudFilesViewModel.Action.ShowNoStorageError -> showNoStorageError()
            is CloudFilesViewModel.Action.ShowGoogleDocClickedDialog -> showGoogleDocDialog(action.file)
        }
    }

    private fun onSharedActionReceived(action: CloudFilesSharedViewModel.Action) {
        when(action) {
            // Only the add button is handled here; it opens the new-folder dialog for this level.
            CloudFilesSharedViewModel.Action.AddButtonPressed -> openNewFolderDialog()
            else -> {}
        }
    }

    private fun openFile(file: FileModel) {
        FileClickUtil.onDocClicked(requireContext(), file, sharedViewToOpen, false, appFrom = AppFrom.CloudFileExplorer)
    }

    private fun openFolder(item: CloudFileModel) {
        // Hold keeps this list on screen under the child's incoming container transform instead of
        // fading it out.
        exitTransition = Hold()

        val extras = FragmentNavigatorExtras(sharedViewToOpen!! to item.id)
        // The child keeps the same list mode and receives the folder's id and name as its parentId
        // and folderName.
        val action = CloudFilesListFragmentDirections.goToChildren(
            args.listMode,
            item.id,
            item.name,
        )
        safeExecution {
            findNavController().navigate(action, extras)
        }
    }

    /**
     * The result arrives through the Callback methods below: onFilesReady on success,
     * onErrorDownloadingFiles on failure.
     */
    private fun openDownloadDialog(files: List<CloudFileData>) {
        DownloadCloudFilesDialogFragment.getInstance(
            filesToDownload = files,
            titleRes = R.string.download_to_view
        ).show(childFragmentManager, "DOWNLOAD_DIALOG")
    }

    /**
     * The map from the dialog is passed on unchanged; the view model decides what to do with the
     * downloaded files.
     */
    override fun onFilesReady(paths: Map<String, String>) {
        safeExecution {
            viewModel.onEvent(CloudFilesViewModel.Event.OnFilesDownloaded(paths))
        }
    }

    override fun onErrorDownloadingFiles() {
        Toast.makeText(requireContext(), R.string.generic_error, LENGTH_LONG).show()
    }

    /**
     * Sends the event to the view model, which replies with OpenMoreFileOptions and leads to the
     * sheet below.
     */
    override fun onItemMoreClick(item: CloudFileModel) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnFileMoreClicked(item))
    }

    private fun openFileMoreOptions(file: FileModel) {
        safeExecution {
            // The sheet works on a one-item list; its buttons call back into onToolsPressed,
            // onDownload, onDeletePressed and onSharePressed.
            FilesBottomSheetDialogFragment.getInstanceForCloudFiles(listOf(file))
                .show(childFragmentManager, "tag")
        }
    }

    override fun onToolsPressed(files: List<FileModel>) {
        safeExecution {
            viewModel.onEvent(CloudFilesViewModel.Event.OnOpenTools)
            ToolsBottomSheetDialogFragment.getInstance(files).show(childFragmentManager, "tag")
        }
    }

    /**
     * Records the tool opening with the file count, then the view model answers with ExecuteTool,
     * which reaches executeTool.
     */
    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        tracker.trackToolEvent(
            ToolAction.OpenTool(
                AppScreen.CloudFileExplorer,
                tool.internalName,
                EventsExtraParams(numberOfFiles = files.size),
                AppReferrer.CloudFileExplorer
            )
        )
        viewModel.onEvent(CloudFilesViewModel.Event.OnToolPressed(tool, files))
    }

    override fun onDownload(files: List<FileModel>) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnSaveCopy(files))
    }

    override fun onDeletePressed(files: List<FileModel>) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnDelete(files))
        // Finishing the action mode ends selection after the delete or share has been sent,
        // because the selected files were already passed in.
        actionMode?.finish()
    }

    override fun onSharePressed(files: List<FileModel>) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnShareFiles(files))
        actionMode?.finish()
    }

    private fun executeTool(tool: Tools, files: List<FileModel>) {
        // Builds the intent with the files already chosen, plus the file extensions that
        // ToolsModelProvider lists for the tool.
        startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                context = requireContext(),
                tool = tool,
                extensions = ToolsModelProvider.getExtensionsByTool(tool),
                files = files,
                from = "explorer"
            )
        )
    }

    private fun onUploadFileReceiver(params: CloudUploadBroadcastParams) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnFileUploadReceiver(params))
    }

    private fun onCloudActionReceiver(params: CloudActionsParams) {
        viewModel.onEvent(CloudFilesViewModel.Event.OnCloudActionsReceiver(params))
    }

    private fun saveCopy(downloadPath: String, data: List<CloudFileData>) {
        // Starts a foreground service so the download can continue after this screen is left, and
        // ends selection mode.
        val downloadParams = DownloadCloudFileCommand.DownloadParams(data, downloadPath)

        ContextCompat.startForegroundService(
            requireContext(),
            DownloadCloudFileService.getIntent(requireContext(), downloadParams)
        )
        actionMode?.finish()
    }

    private fun onSelectAllPressed() {
        viewModel.onEvent(CloudFilesViewModel.Event.OnSelectAllCloudFiles)
    }

    private fun onMoreSelectionPressed() {
        safeExecution {
            // Uses the view model's current selection rather than a single item, so the sheet acts
            // on every selected file.
            FilesBottomSheetDialogFragment.getInstanceForCloudFiles(viewModel.selectedFileModels)
                .show(childFragmentManager, "tag")
        }
    }

    private fun shareFiles(files: List<FileModel>) {
        safeExecution {
            // Shares the local paths of the files, which the view model supplies through the
            // ShareFiles action.
            ShareUtils.sendFiles(
                requireContext(),
                files.map { it.path },
            )
        }
    }

    /**
     * The value the dialog gives on accept is sent to the view model as the new folder to create
     * in this level.
     */
    private fun openNewFolderDialog() = NewFolderDialogManager().apply {
        addAcceptAction {
            viewModel.onEvent(CloudFilesViewModel.Event.OnCreateFolder(it))
        }
    }.showDialog(requireContext(), binding.root)

    /**
     * Scroll callback from the recycler; the position is stored in the view model.
     */
    override fun lastVisibleItemPosition(position: Int) {
        viewModel.setLastVisibleItemPosition(position)
    }

    private fun showGenericError() {
        Toast.makeText(requireContext(), R.string.generic_error, LENGTH_LONG).show()
    }

    private fun showNoPermissionsError() {
        Toast.makeText(requireContext(), R.string.no_permissions_exception, LENGTH_LONG).show()
    }

    private fun showNoStorageError() {
        Toast.makeText(requireContext(), R.string.storage_quota_exception, LENGTH_LONG).show()
    }

    private fun showGoogleDocDialog(fileModel: FileModel) {
        GoogleDocClickedDialogFragment.getInstance(fileModel)
            .show(childFragmentManager, "GOOGLE_DOC_CLICKED")
    }

    /**
     * Called from the Google Doc dialog; cloudFileData is required here, so the file must come
     * from the cloud list.
     */
    override fun onDownloadGoogleDocToOpen(file: FileModel) {
        DownloadCloudFilesDialogFragment.getInstance(
            filesToDownload = listOf(file.cloudFileData!!),
            titleRes = R.string.download_to_view
        ).show(childFragmentManager, "DOWNLOAD_DIALOG")
    }
}
