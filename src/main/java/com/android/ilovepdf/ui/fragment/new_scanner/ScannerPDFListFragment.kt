/*
 * Shows the scanner's saved PDF documents in a RecyclerView and passes user choices to
 * ScannerPDFListViewModel as events. The view model's state flow is observed as LiveData tied to
 * the view lifecycle. Each emitted ViewState replaces the adapter's items and switches between the
 * list and an empty state. On each resume the fragment registers a broadcast receiver for tool
 * task actions and sends Event.Init, and a finished task sends Event.Init again so the list
 * reloads. The receiver is unregistered on pause. Delete, rename, tools and file-option dialogs
 * are shown through the child fragment manager.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.databinding.FragmentScannerPdfListBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel.Event
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel.ViewState
import com.android.ilovepdf.service.tools.ToolTaskAction
import com.android.ilovepdf.service.tools.ToolTaskReceiver
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.scanner.ScannerPDFAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment.ConfirmationDialogListener
import com.android.ilovepdf.ui.dialog.FilesBottomSheetDialogFragment
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShareUtils
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the tool, item and file bottom-sheet callbacks so the adapter and bottom sheets can
 * call back into this fragment directly.
 */
class ScannerPDFListFragment :
    Fragment(),
    ToolsBottomSheetDialogFragment.ToolCallback,
    ItemListener<FileModel>,
    FilesBottomSheetDialogFragment.FilesBottomSheetListener {

    /**
     * Set in onCreateView, and any access before that throws because it is lateinit.
     */
    private lateinit var binding: FragmentScannerPdfListBinding
    private val viewModel: ScannerPDFListViewModel by viewModel()
    /**
     * Lazy because requireContext only succeeds once the fragment is attached. It is computed once
     * and then reused by setupRecycler.
     */
    private val isTablet by lazy { ResourceUtils.isTablet(requireContext()) }

    /**
     * Passes this fragment as the ItemListener, so item clicks arrive at onItemClickListener and
     * onItemMoreClick.
     */
    private val adapter: ScannerPDFAdapter by lazy {
        ScannerPDFAdapter(this)
    }

    /**
     * Built lazily as a single instance, so the object registered in onResume is the same one
     * unregistered in onPause. Unregistering a receiver that was never registered throws.
     */
    private val toolTaskReceiver: ToolTaskReceiver by lazy {
        ToolTaskReceiver().apply {
            setOnReceiverAction(::onTaskActionReceived)
        }
    }

    /**
     * Adds bottom spacing of the _100sdp dimension below the list on phones.
     */
    private val bottomItemDecorator: BottomPaddingDecoration by lazy {
        BottomPaddingDecoration(requireContext().resources.getDimensionPixelSize(R.dimen._100sdp))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScannerPdfListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so task broadcasts are only handled while the
        // fragment is resumed. RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts
        // sent by other apps.
        ContextCompat.registerReceiver(
            requireContext(),
            toolTaskReceiver,
            IntentFilter("I_LOVE_PDF_TASK_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Requests a fresh document list on each resume, so changes made on other screens appear
        // on return.
        viewModel.onEvent(Event.Init)
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(toolTaskReceiver)
    }

    private fun setupViews() {
        setupRecycler()
    }

    /**
     * Kept as a field so the same listener is handed to each delete dialog. Accepting asks the
     * view model to carry out the deletion.
     */
    private val deleteDocumentCallback = object : ConfirmationDialogListener {

        override fun onAcceptPressed() {
            viewModel.onEvent(Event.OnDeleteAccepted)
        }

        override fun onCancelPressed() {
        }
    }

    /**
     * Tablets get a two-column format and no padding decoration, while phones get a list plus the
     * bottom padding. The itemDecorationCount check adds the padding only when the recycler has no
     * decoration yet, so a repeated call does not add it twice.
     */
    private fun setupRecycler() = binding.documentsRecycler.run {
        if (isTablet) {
            setToTabletListFormat(2)
        } else {
            setToListFormat()
        }
        if(this.itemDecorationCount <= 0 && !isTablet) {
            addItemDecoration(bottomItemDecorator)
        }
        adapter = this@ScannerPDFListFragment.adapter
    }

    private fun onViewStateReceived(viewState: ViewState) = binding.run {
        // An empty document list hides the recycler and shows the empty state, and a non-empty
        // list does the reverse.
        documentsRecycler.isVisible = viewState.documents.isNotEmpty()
        emptyState.root.isVisible = viewState.documents.isEmpty()
        // The adapter always gets the mapped list, even when it is empty, so stale rows are
        // replaced.
        adapter.setupItems(viewState.documents.map { FileModel.toFileModel(it) })
    }

    /**
     * Opens through FileClickUtil with AppFrom.Scan as the source, wrapped in safeExecution.
     */
    private fun openDocument(file: FileModel) = safeExecution {
        FileClickUtil.onDocClicked(
            requireContext(),
            file,
            null,
            appFrom = AppFrom.Scan
        )
    }

    private fun openToolsBottomSheet(files: List<FileModel>) = safeExecution {
        ToolsBottomSheetDialogFragment.getInstance(files = files)
            .show(childFragmentManager, "tag")
    }

    private fun navigateToToolExecution(tool: Tools, files: List<FileModel>) {
        // Builds an intent that skips file selection. It limits accepted extensions to those
        // ToolsModelProvider lists for the chosen tool and tags the origin as home.
        val intent = ToolsExecutionActivity.getIntentAvoidingSelection(
            context = requireContext(),
            tool = tool,
            extensions = ToolsModelProvider.getExtensionsByTool(tool),
            files = files,
            from = "home"
        )
        startActivity(intent)
    }

    private fun openShareOptions(files: List<FileModel>) {
        ShareUtils.sendFiles(requireContext(), files.map { it.path })
    }

    private fun showDeleteDialog(callback: ConfirmationDialogListener) {
        val deleteConfirmationDialog = AnimatedConfirmationDialogFragment.getInstance(
            R.raw.info,
            R.string.delete_confirmation_title,
            R.string.scanner_delete_pages_dialog_text
        )
        deleteConfirmationDialog.run {
            // The callback is attached before show, so the dialog can report accept or cancel as
            // soon as it is displayed.
            addCallback(callback)
            show(childFragmentManager, "DELETE_PAGES_DIALOG")
        }
    }

    private fun showFilesCopiedFeedback() {
        requireContext().resources.getString(R.string.scanner_pdf_saved).let {
            SnackbarFeedback.showFeedBack(binding.root, it)
        }
    }

    private fun showFileMovedToBinFeedback() {
        requireContext().resources.getString(R.string.bin_moved_notification).let {
            SnackbarFeedback.showFeedBack(binding.root, it)
        }
    }

    private fun showFileBottomSheet(file: FileModel) = safeExecution {
        FilesBottomSheetDialogFragment
            .getInstanceForScannerPDF(listOf(file))
            .show(childFragmentManager, "tag")
    }

    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        Unit
    }

    override fun onToolsPressed(files: List<FileModel>) = safeExecution {
    }

    override fun onMoveSelectionToBinPressed(files: List<FileModel>) {
        Unit
    }

    override fun onRenamePressed(file: FileModel) {
        Unit
    }

    private fun showRenameDocumentDialog(currentFile: FileModel) {
        // Drops the directory part and the last extension, so a name of scan.final.pdf gives
        // scan.final. A name without a dot is kept whole, and an empty result falls back to the
        // document_name placeholder.
        val fileName = File(currentFile.name).name.substringBeforeLast(".")
        val extension = currentFile.extension
        (NewFolderDialogManager()).run {
            setTitle(R.string.scanner_rename_document_dialog_title)
            addPlaceHolder(fileName.ifEmpty { getString(R.string.document_name) })
            // The stored extension is appended back, so entering report with extension pdf sends
            // OnRenameAccepted with report.pdf.
            addAcceptAction { newName ->
                viewModel.onEvent(Event.OnRenameAccepted("$newName.$extension"))
            }
            showDialog(requireContext(), binding.root)
        }
    }

    override fun onDownload(files: List<FileModel>) {
        Unit
    }

    override fun onItemClickListener(item: FileModel) {
        Unit
    }

    override fun onItemMoreClick(item: FileModel) {
        Unit
    }

    override fun onSharePressed(files: List<FileModel>) {
        Unit
    }

    // Reloads the document list once a tool task has finished
    fun onTaskActionReceived(taskAction: ToolTaskAction) {
        // Other task actions are ignored, and only OnFinished triggers a reload.
        if (taskAction is ToolTaskAction.OnFinished)
            viewModel.onEvent(Event.Init)
    }

    private fun onActionReceived(action: Action) {
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so
        // onViewStateReceived never touches the binding of a destroyed view.
        viewModel.stateFlow.asLiveData().observe(viewLifecycleOwner, ::onViewStateReceived)
    }

}
