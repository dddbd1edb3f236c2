/*
 * Hosts a nested file picker and a panel that summarises the current selection, then sends the
 * chosen files on to the next step. Selection state lives in the activity-scoped
 * FileSelectionSharedViewModel; its LiveData feeds the counter, the next button and the adapter
 * here. Pressing next runs a fixed chain: download any cloud files, check PDFs for passwords, then
 * navigateToNextScreen picks the reader, the crop activity, direct execution or task
 * configuration. Passwords come back as a map in this destination's saved state, and the pending
 * action runs after them. A back callback pops the picker's own graph one level at a time before
 * finishing the activity.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentFileSelectionContainerBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.FileSelectionSharedViewModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.ui.activity.tools.CropPdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.PickedFilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.DownloadCloudFilesDialogFragment
import com.android.ilovepdf.ui.dialog.OrderDialog
import com.android.ilovepdf.ui.utils.CustomOutlineProvider
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.ExportOutputOrigin
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.ToolUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialSharedAxis
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's item listener, where a tap removes the item, and as the callback of the
 * cloud download dialog.
 */
class FileSelectionContainerFragment :
    Fragment(R.layout.fragment_file_selection_container),
    ItemListener<FileModel>, DownloadCloudFilesDialogFragment.Callback {

    /**
     * Activity-scoped through Koin, so every fragment of the same activity that asks for it gets
     * this same instance and its selection.
     */
    private val viewModel: FileSelectionSharedViewModel by activityViewModel()

    private val settingsManager: SettingsManager by inject()

    private val analyticsSender: AnalyticsSender by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Stays false until the first onPause, so onResume adds a new back callback only after onPause
     * has removed the one added in onAttach.
     */
    private var hasBeenPaused: Boolean = false

    private lateinit var binding: FragmentFileSelectionContainerBinding

    private val navArgs: FileSelectionContainerFragmentArgs by navArgs()

    /**
     * Passes this fragment as the listener, so row taps arrive in onItemClickListener.
     */
    private val filesAdapter by lazy { PickedFilesAdapter(this) }

    /**
     * Kept so onPause can remove the callback from the dispatcher.
     */
    private var backDispatcher: OnBackPressedCallback? = null

    /**
     * Lazy, so it is computed once per fragment instance on first access and needs an attached
     * context then.
     */
    private val isTablet: Boolean by lazy {
        ResourceUtils.isTablet(requireContext())
    }

    private val isLandscape: Boolean by lazy {
        ResourceUtils.getOrientation(requireContext()) == Configuration.ORIENTATION_LANDSCAPE
    }

    private var extensions: List<String> = listOf()
    /**
     * The next button is enabled only while the selection size is at least this value; overwritten
     * from the navigation args in onViewCreated.
     */
    private var minFilesToPick: Int = 1

    /**
     * Mirrors the latest list from the ViewModel, or the file array from the args when selection
     * is skipped; passwords are later written into these same models.
     */
    private var selectedPaths: List<FileModel> = listOf()

    /**
     * Updated only by the settings observer and handed to the order dialog as the preselected
     * option.
     */
    private var currentOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder

    // Actions to execute after getting the passwords
    internal var actionAfterGetPasswords: (() -> Unit)? = null

    // To track the path and apply views accordingly
    private var currentPath: String? = null

    /**
     * Stays null in tablet landscape, where setupBottomSheetListener is never called.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Removal goes through the ViewModel; the list observer then refreshes the counter, the button
     * and the adapter.
     */
    override fun onItemClickListener(item: FileModel) {
        viewModel.removeAndInform(item)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward shared-axis motion when leaving for another destination, backward motion when
        // returning to this one.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Observers use viewLifecycleOwner, which already exists during onCreateView; LiveData
        // delivers only once that owner is started, which happens after onViewCreated has assigned
        // binding.
        setupObservers()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFileSelectionContainerBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        // With avoidSelection the args must carry a file array, since !! throws otherwise;
        // navigation starts at once, but the rest of the setup below still runs.
        if (navArgs.avoidSelection) {
            selectedPaths = navArgs.file!!.toList()
            navigateToNextScreen()
        }

        // Null extensions become an empty list, which is also what the picker receives.
        extensions = navArgs.extensions?.toList().orEmpty()
        viewModel.setRequiredExtensions(extensions)

        minFilesToPick = navArgs.minFilesToPick

        setupTopBar()
        setupSelectedFiles()
        setupSelectedCounter()
        setupNextButton()

        // "Root" is the same marker onPathChanged checks to show the files title and hide the
        // order menu.
        currentPath = "Root"

        // Protecting against an already added picker fragment
        safeExecution {
            // After recreation the child fragment manager restores the previous picker, so a new
            // one is added only when the container is empty.
            if (childFragmentManager.findFragmentById(R.id.files) == null) {
                addFragmentForPicking("Root")
            }
        }
    }

    private fun setupSelectedFiles() {
        // TABLET ONLY
        // Use the column layout while in landscape
        if (isTablet && isLandscape) {
            setupBottomSheetRecycler()
            binding.nextInclude.container.safeClick {
                handleFiles()
            }
            binding.arrow.visibility = View.GONE
        } else {
            binding.arrow.visibility = View.VISIBLE
            setupBottomSheet()
            binding.nextInclude.container.safeClick {
                handleFiles()
            }
        }
    }

    private fun setupBottomSheet() {
        setupBottomSheetRecycler()
        setupBottomSheetListener()
        // The sheet's outline uses the shared corner radius dimension and is scaled vertically by
        // 1.015 and shifted by -5.
        val cornerSize = resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
        val outlineProvider =
            CustomOutlineProvider(cornerRadius = cornerSize, scaleX = 1f, scaleY = 1.015f, yShift = -5)
        binding.bottomSheet.outlineProvider = outlineProvider
        binding.bottomSheet.setOnClickListener {
            onBottomSheetClick()
        }
        binding.nextInclude.container.setOnClickListener {
            handleFiles()
        }
    }

    private fun setupBottomSheetListener() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded), so the arrow turns from 0
                // to -180 degrees; halfway open, 0.5 gives -90.
                binding.arrow.rotation = slideOffset * -180f
            }
        })
    }

    private fun onBottomSheetClick() {
        // Any state other than expanded, including dragging or settling, leads to an expand.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupBottomSheetRecycler() {
        binding.recycler.adapter = filesAdapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    private fun setupTopBar() {
        binding.topAppBar.setNavigationIcon(R.drawable.ic_back)
        // The back press goes through the activity's dispatcher, so the callback from
        // setupBackCallback handles it first.
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.order -> showOrderDialog()
            }
            // Returns true for every item id, so all menu clicks count as handled.
            true
        }
    }

    private fun showOrderDialog() {
        OrderDialog.showPopup(requireContext(), binding.appBar, currentOrderCriteria) { newOrderCriteria ->
            lifecycleScope.launch { settingsManager.setOrderCriteria(newOrderCriteria) }
        }
    }

    private fun setupObservers() {
        viewModel.getSelectedFilesLiveData().observe(viewLifecycleOwner) { list: List<FileModel> ->
            selectedPaths = list
            setupSelectedCounter()
            setupNextButton()
            filesAdapter.setupItems(list)
        }
        viewModel.getPathLiveData().observe(viewLifecycleOwner, ::onPathChanged)
        observePasswordResult()
        observeOrderCriteria()
    }

    private fun observeOrderCriteria() {
        // Reads the entry stored under key 1 of the emitted map as the current order criteria.
        settingsManager.fileListFormatFlow().asLiveData().observe(viewLifecycleOwner) { formatMap ->
            val format = formatMap as Map<*, *>
            currentOrderCriteria = format[1] as OrderCriteria
        }
    }

    private fun setupSelectedCounter() {
        // The plural form is chosen by the count, and the same count fills the placeholder.
        binding.selectionText.text = requireContext().resources.getQuantityString(
            R.plurals.selected_files, selectedPaths.size,
            selectedPaths.size
        )
    }

    private fun setupNextButton() {
        binding.nextInclude.text.text = requireContext().getText(R.string.next)
        // For example, with minFilesToPick 2 and one file selected the button stays disabled.
        binding.nextInclude.container.isEnabled = selectedPaths.size >= minFilesToPick
    }

    private fun onPathChanged(path: String?) {
        currentPath = path
        // Takes the last path segment, so "Root/Docs/Work" gives "Work"; a path with no slash is
        // kept whole, and "Root" shows the files title.
        val title = path?.substringAfterLast("/", path)
        binding.topAppBar.title = if (title == "Root") getString(R.string.bottom_nav_files) else title
        val showMenu = currentPath != "Root"
        binding.topAppBar.menu?.findItem(R.id.order)?.isVisible = showMenu
    }

    /**
     * Path, extensions and the multiple-selection flag become the start arguments of the picker
     * graph.
     */
    private fun addFragmentForPicking(path: String) {
        val navHostFragment = Bundle().apply {
            putString("path", path)
            putStringArray(EXTENSIONS_EXTRA, extensions.toTypedArray())
            putBoolean(MULTIPLE_SELECTION, navArgs.multipleSelection)
        }.let {
            NavHostFragment.create(R.navigation.picker_nav_graph, it)
        }

        // Marking the host as primary navigation fragment lets its controller take part in back
        // handling of the child fragment manager.
        safeExecution {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.files, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    /**
     * Analytics are sent before routing; reader tools take priority, then crop, and otherwise the
     * directAction arg chooses between the two in-graph destinations.
     */
    private fun navigateToNextScreen() {
        // Send analytics and continue action
        sendOpenToolAnalytics()
        sendCloudAnalytics()
        when {
            shouldOpenReader() -> {
                // Only the first selected file is opened, and the host activity finishes so the
                // user does not come back to the picker.
                PdfReaderActivity.openReaderByTool(
                    context = requireContext(),
                    tool = navArgs.tool!!,
                    fileModel = selectedPaths[0],
                )
                activity?.finish()
            }

            shouldOpenNewConfiguration() -> {
                val file = selectedPaths.firstOrNull()
                file?.let {
                    // A cloud file exports to the CLOUD origin; a local file gets SCANNER only
                    // when the host ToolsExecutionActivity has launchOrigin "scannerDocument";
                    // otherwise the origin is null and no export directory is passed.
                    val exportDirPath = (it.cloudFileData?.let { ExportOutputOrigin.CLOUD } ?: run {
                        // Return SCANNER as export origin if scanner launched the action
                        (activity as? ToolsExecutionActivity)?.takeIf { launcherActivity ->
                            launcherActivity.launchOrigin == "scannerDocument"
                        }?.let { return@run ExportOutputOrigin.SCANNER }

                        // Return null by default
                        null
                    }).let { exportOutputOrigin ->
                        exportOutputOrigin?.let { origin ->
                            PathUtils.getExportOutputDirectoryPath(it.path, origin)
                        }
                    }
                    startActivity(
                        CropPdfActivity.getInstance(
                            context = requireContext(),
                            path = it.path,
                            password = it.password,
                            exportOutputDirectoryPath = exportDirPath,
                        ))
                }
                // The activity finishes even when the selection is empty and no crop screen was
                // started.
                activity?.finish()
            }

            else -> {
                if (navArgs.directAction) navigateToDirectExecution() else navigateToTaskConfiguration()
            }
        }
    }

    /**
     * A null tool matches none of these tools and yields false.
     */
    private fun shouldOpenReader(): Boolean =
        navArgs.tool == Tools.Organize || navArgs.tool == Tools.Annotate || navArgs.tool == Tools.Sign

    private fun shouldOpenNewConfiguration(): Boolean {
        return when (navArgs.tool) {
            Tools.CropPdf -> true
            else -> false
        }
    }

    private fun navigateToTaskConfiguration() {
        val args = bundleOf(
            "paths" to selectedPaths.toTypedArray(),
        )

        // When selection was skipped, the whole graph is popped inclusively, so backing out of
        // setup does not return to this fragment.
        val options = if (navArgs.avoidSelection) {
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(findNavController().graph.id, inclusive = true)
                .build()
        } else {
            null
        }
        safeExecution { findNavController().navigate(R.id.setupParams, args, options) }
    }

    private fun navigateToDirectExecution() {
        // Passes the files, the tool and a fixed directAction flag to the direct execution
        // destination.
        val args = bundleOf(
            "paths" to selectedPaths.toTypedArray(),
            "tool" to navArgs.tool,
            "directAction" to true,
        )

        safeExecution { findNavController().navigate(R.id.directExecution, args) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach; onPause removes it and onResume adds a fresh one after any pause.
        setupBackCallback()
    }

    @Suppress("NAME_SHADOWING")
    private fun setupBackCallback() {
        // Added with this fragment as lifecycle owner, so the dispatcher also drops it once the
        // fragment is destroyed.
        backDispatcher = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With a folder under the one shown in the picker's back stack, back pops one level
                // of the picker. Otherwise the callback removes itself and the activity finishes.
                safeExecution {
                    (childFragmentManager.findFragmentById(R.id.files) as? NavHostFragment)?.navController
                        ?.takeIf {
                            // A null previous entry means the picker is at its start folder, so
                            // there is no level to pop.
                            it.previousBackStackEntry != null
                        }?.run {
                            popBackStack()
                        } ?: kotlin.run {
                        // Removed before finishing so this callback cannot catch any further back
                        // press.
                        remove()
                        activity?.finish()
                    }
                }
            }
        }.also { dispatcher ->
            activity?.onBackPressedDispatcher?.addCallback(this@FileSelectionContainerFragment, dispatcher)
        }
    }

    private fun handleFiles() {
        // Pending cloud downloads open the dialog and stop here; onFilesReady calls this method
        // again, and it continues only once getFilesToDownload returns an empty list.
        viewModel.getFilesToDownload()
            .takeIf { it.isNotEmpty() }
            ?.also { return downloadCloudFiles(it) }

        continueHandlingFiles()
    }

    private fun continueHandlingFiles() {
        if (shouldCheckPassword()) checkIfShouldPutPasswords()
        else navigateToNextScreen()
    }

    private fun downloadCloudFiles(filesToDownload: List<FileModel>) {
        // Every file awaiting download must carry cloudFileData, or the !! throws.
        val cloudFiles = filesToDownload.map { it.cloudFileData!! }
        DownloadCloudFilesDialogFragment.getInstance(
            filesToDownload = cloudFiles,
            titleRes = R.string.downloading_to_process
        ).show(childFragmentManager, "DOWNLOAD_DIALOG")
    }

    override fun onFilesReady(paths: Map<String, String>) {
        // The downloaded paths go to the ViewModel before the files are checked again.
        viewModel.onFilesDownloaded(paths)
        handleFiles()
    }

    /**
     * After a failed download the user stays on this screen and can press next again.
     */
    override fun onErrorDownloadingFiles() {
        // Nothing to do
    }

    // If the tool requires it and any file is pdf then check password
    private fun shouldCheckPassword() = (navArgs.tool?.let { ToolUtils.shouldCheckPasswordToProcess(it) } ?: true) &&
            selectedPaths.any { it.isPdf() }

    /**
     * Each selected file is sent with its known password. An error shows a generic snackbar,
     * PasswordNeeded stops here, and Success returns the paths that are still protected. When no
     * tool is set, shouldCheckPassword checks by default.
     */
    private fun checkIfShouldPutPasswords() {
        val filesToCheck = selectedPaths.map { it.path to it.password }
        PDFDocumentUtils.getProtectedFiles(requireContext(), filesToCheck) { pdfDocumentResult ->
            when (pdfDocumentResult) {
                is PDFDocumentUtils.PDFDocumentResult.Error ->
                    SnackbarFeedback.showFeedbackByResId(requireContext(), binding.root, R.string.generic_error)
                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> Unit // Do nothing, passwords needed
                is PDFDocumentUtils.PDFDocumentResult.Success -> onPdfProtectionChecked(pdfDocumentResult.data)
            }
        }
    }

    private fun onPdfProtectionChecked(protectedFiles: List<String>) {
        // If no file is protected, routing goes on straight away.
        if (protectedFiles.isEmpty()) {
            navigateToNextScreen()
        } else {
            navigateToPasswordDialog(protectedFiles)
        }
    }

    private fun navigateToPasswordDialog(paths: List<String>) {
        // Maps protected paths back to selected models in the order returned; a path that matches
        // no selected file is dropped.
        val files = buildList {
            paths.forEach { path ->
                selectedPaths.find { it.path == path }
                    ?.let { add(it) }
            }
        }
        val args = bundleOf(
            "paths" to files.toTypedArray()
        )
        safeExecution { findNavController().navigate(R.id.pdfPassword, args) }
        // Set after navigating; it stays stored until onPasswordResult runs and clears it.
        actionAfterGetPasswords = { navigateToNextScreen() }

    }

    private fun observePasswordResult() {
        // Watches a path-to-password map stored under "result" in this destination's saved state
        // on the outer nav controller.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Map<String, String>>("result")
            ?.observe(viewLifecycleOwner) { t: Map<String, String> -> onPasswordResult(t) }
    }

    private fun onPasswordResult(passwordMap: Map<String, String>) {
        // Writes each password into the matching selected model; paths that are not in the
        // selection are ignored.
        passwordMap.forEach { (path, password) ->
            val fileModel = selectedPaths.find { it.path == path }
            fileModel?.password = password
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits 100 ms off the main thread, then runs the pending action on Main and clears
            // it, so a repeated delivery of the same result cannot navigate twice.
            withContext(Dispatchers.IO) { delay(100) }
            withContext(Dispatchers.Main) {
                actionAfterGetPasswords?.invoke()
                actionAfterGetPasswords = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removed on pause so a paused fragment does not take back presses.
        backDispatcher?.remove()
        hasBeenPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (hasBeenPaused) setupBackCallback()
    }

    private fun sendCloudAnalytics() {
        // Sent only when at least one file is from the cloud. For example, two files from one
        // cloud service plus a local file give mixing true and different services false.
        if (selectedPaths.none { it.cloudFileData != null }) return

        val isMixingFiles = selectedPaths.any { it.cloudFileData == null }
        val filesFromDifferentServices = selectedPaths
            .mapNotNull { it.cloudFileData }
            .distinctBy { it.cloudName }
            .size > 1
        analyticsSender.sendCloudToolProcess(filesFromDifferentServices, isMixingFiles, tool = navArgs.tool!!)
    }

    private fun sendOpenToolAnalytics() = safeExecution {
        // Skipped when selection was bypassed; the tool arg must be present or the !! throws.
        if (navArgs.avoidSelection) return@safeExecution
        analyticsTracker.trackToolEvent(
            ToolAction.OpenTool(
                screen = AppScreen.Tools,
                toolName = navArgs.tool!!.internalName,
                extraParams = EventsExtraParams(
                    numberOfFiles = selectedPaths.size,
                ),
                referrer = AppReferrer.Tools,
            ),
        )
    }

    /**
     * Argument keys; EXTENSIONS_EXTRA and MULTIPLE_SELECTION name entries of the picker's start
     * bundle.
     */
    companion object {
        const val AVOID_SELECTION = "avoidSelection"
        const val FILE_MODEL = "file"
        const val TOOL = "tool"
        const val DIRECT_ACTION = "directAction"
        const val EXTENSIONS_EXTRA = "extensions"
        const val MULTIPLE_SELECTION = "multipleSelection"
        const val MIN_FILES_TO_PICK_EXTRA = "min_files_to_pick"
    }

}
