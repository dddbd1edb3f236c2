/*
 * Shows the user's scanned documents in a list and passes user input to
 * ScannerDocumentListViewModel as events. Item taps, bottom-sheet choices and dialog results
 * become events. View states come back through viewStateLiveData and drive the list and the
 * empty-state view. One-off actions come back through actionFlow and either start the tool
 * execution service or open the premium screen. The binding is created in onCreateView and
 * observed only while the view exists. An Init event goes out on every resume, and the adapter's
 * scroll observer is registered on resume and unregistered on pause.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentScannerDocumentListBinding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.tools.ForegroundToolExecutionService
import com.android.ilovepdf.ui.adapter.scanner.ScannerDocumentAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.ConvertToPDFDialogFragment
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ScannedDocumentBottomSheet
import com.android.ilovepdf.utils.BottomPaddingDecoration
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShareUtils
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Receives the document bottom sheet's callbacks and wraps the pressed document in a view model
 * event.
 */
class ScannerDocumentListFragment :
    Fragment(),
    ScannedDocumentBottomSheet.ScannedDocumentBottomSheetListener {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException, so only view-lifecycle code touches it.
     */
    private lateinit var binding: FragmentScannerDocumentListBinding

    private val viewModel by viewModel<ScannerDocumentListViewModel>()

    /**
     * Lazy creation matters because itemListener is declared further down: a plain initializer
     * would run first and pass a null listener. The adapter also outlives each view, since it
     * belongs to the fragment.
     */
    private val adapter by lazy { ScannerDocumentAdapter(itemListener) }

    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val isTablet by lazy {
        ResourceUtils.isTablet(requireContext())
    }

    private val bottomItemDecorator by lazy {
        // Padding height comes from the _100sdp dimension, read once; the same decoration instance
        // is reused if the view is recreated.
        BottomPaddingDecoration(requireContext().resources.getDimensionPixelSize(R.dimen._100sdp))
    }

    private val convertToPDFCallback = object : ConvertToPDFDialogFragment.Callback {
        // The name and OCR flag entered in the dialog go to the view model unchanged.
        override fun onAccept(name: String, isOCREnabled: Boolean) {
            val event =
                ScannerDocumentListViewModel.Event.OnConvertToPDFAccepted(name, isOCREnabled)
            viewModel.onEvent(event)
        }

    }

    private val deleteDocumentCallback =
        object : AnimatedConfirmationDialogFragment.ConfirmationDialogListener {
            // Sends the accept event with no document; cancelling sends nothing.
            override fun onAcceptPressed() {
                val event = ScannerDocumentListViewModel.Event.OnDeleteDocumentAccepted
                viewModel.onEvent(event)
            }

            override fun onCancelPressed() {}
        }

    private val itemListener = object : ItemListener<ScannerDocumentModel> {

        override fun onItemClickListener(item: ScannerDocumentModel) {
            // Only the document id is sent, not the whole model.
            val event = ScannerDocumentListViewModel.Event.OnDocumentPressed(item.documentId)
            viewModel.onEvent(event)
        }

        override fun onItemMoreClick(item: ScannerDocumentModel) {}
    }

    // Scrolls back to the top whenever new documents are inserted
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
        }

        // The list scrolls to position 0 whatever positionStart is, so one item inserted at
        // position 5 still brings the list back to the top.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            safeExecution {
                binding.documentsRecycler.smoothScrollToPosition(0)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentScannerDocumentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler gets its layout and adapter before the observers are registered.
        setupViews()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from another screen sends Init again.
        initViewModel()

        safeExecution {
            // Paired with the unregister in onPause, so inserts never scroll the list while the
            // fragment is paused. RecyclerView throws IllegalStateException if an observer is
            // registered twice or unregistered when not registered, so the pairing must stay
            // balanced.
            adapter.registerAdapterDataObserver(adapterObserver)
        }
    }

    override fun onPause() {
        super.onPause()
        safeExecution {
            adapter.unregisterAdapterDataObserver(adapterObserver)
        }
    }

    private fun setupViews() {
        setupRecycler()
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so they
        // never touch an outdated binding.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner, ::onViewState)
        viewModel.actionFlow.asLiveData().observe(viewLifecycleOwner, ::onActionReceived)
    }

    private fun onViewState(viewState: ScannerDocumentListViewModel.ViewState) {
        // The recycler and the empty state are always shown oppositely. An empty list hides the
        // recycler and shows the empty state; a list of one document does the reverse.
        val empty = viewState.documents.isEmpty()
        binding.documentsRecycler.visibility = if (!empty) View.VISIBLE else View.GONE
        binding.emptyState.root.visibility =
            if (!viewState.documents.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The decoration refresh is posted so it runs on a later frame, after the adapter has
        // taken the new items. That lets the bottom padding be recomputed for whichever item is
        // now last.
        adapter.setupItems(viewState.documents) {
            binding.documentsRecycler.post {
                binding.documentsRecycler.invalidateItemDecorations()
            }
        }
    }

    private fun onActionReceived(action: ScannerDocumentListViewModel.Action) {
        when (action) {
            is ScannerDocumentListViewModel.Action.GoToDocumentDetail -> {
                navigateToDocumentDetail(action.documentId)
            }

            is ScannerDocumentListViewModel.Action.ProcessTask -> {
                // Starts the tool service with the tool, params, file count and badge flag from
                // the action.
                startTaskProcess(action.tool, action.params, action.numberOfFiles, action.showBadge)
            }

            is ScannerDocumentListViewModel.Action.ShareFiles -> {
            }

            is ScannerDocumentListViewModel.Action.ShowPremium -> {
                // Opens the premium screen tagged as coming from the scanner, with limitsReached
                // false and shouldGoBack true.
                requireContext().launchPremiumABTestActivity(
                    from = PremiumFrom.SCANNER,
                    limitsReached = false,
                    shouldGoBack = true
                )
            }
        }
    }

    private fun initViewModel() {
        val event = ScannerDocumentListViewModel.Event.Init
        viewModel.onEvent(event)
    }

    private fun setupRecycler() {
        when (isTablet) {
            true -> {
                // Tablets pass 2 to setToTabletListFormat; phones use setToListFormat.
                binding.documentsRecycler.setToTabletListFormat(2)

            }

            false -> {
                binding.documentsRecycler.setToListFormat()
            }
        }

        // The bottom padding is added only on phones, and only when the recycler has no decoration
        // yet. For example, a phone recycler with 0 decorations gets bottomItemDecorator, while a
        // tablet gets none.
        val list = if (binding.documentsRecycler.itemDecorationCount > 0 || isTablet) {
            null
        } else {
            bottomItemDecorator
        }

        if (list != null) {
            binding.documentsRecycler.addItemDecoration(list)
        }
        // The adapter is set last, after the layout format and decorations are in place.
        binding.documentsRecycler.adapter = adapter
    }

    private fun navigateToDocumentDetail(documentId: String) {

    }

    private fun startTaskProcess(
        tool: Tools,
        options: Params,
        numberOfFiles: Int,
        showBottomBadge: Boolean
    ) {
        // Feedback settings for the service: true, a size of 56 dp converted to pixels, the
        // in-progress text and the finished text.
        val feedback = FeedbackTypeVisibility.ToolTaskFeedback(
            true,
            with(ResourceUtils) { 56.toPx },
            requireContext().resources.getString(
                R.string.converting_scanner_pages_to_pdf
            ),
            getString(R.string.scanner_pdf_generated)
        )
        // "scannerLanding" is passed to the service intent together with the badge flag.
        val intent = ForegroundToolExecutionService.getIntent(
            requireContext(),
            tool,
            options,
            feedback,
            showBottomBadge,
            "scannerLanding"
        )
        // requireContext throws if the fragment is detached when an action arrives.
        requireContext().startService(intent)

    }

    private fun shareFiles(files: List<FileModel>) {
        safeExecution {
            val paths = files.map { it.path }
            ShareUtils.sendFiles(requireContext(), paths)
        }
    }

    private fun showDocumentBottomSheet(document: ScannerDocumentModel) {
        safeExecution {
            ScannedDocumentBottomSheet
                .getInstance(document)
                .show(childFragmentManager, "document_bottom_sheet")
        }
    }

    private fun showConvertToPdfDialog(defaultName: String, isUserPremium: Boolean) {
        val name = defaultName.ifEmpty {
            getString(R.string.document_name)
        }
        val dialog = ConvertToPDFDialogFragment.getInstance(
            documentName = name,
            isPremium = isUserPremium
        )
        dialog.setupCallback(convertToPDFCallback)
        dialog.show(childFragmentManager, "convert_to_pdf")
    }

    private fun showDeleteDialog(callback: AnimatedConfirmationDialogFragment.ConfirmationDialogListener) {
        val dialog = AnimatedConfirmationDialogFragment.getInstance(
            lottieRes = R.raw.info,
            titleRes = R.string.delete_confirmation_title,
            descriptionRes = R.string.scanner_delete_pages_dialog_text
        )
        dialog.addCallback(callback)
        dialog.show(childFragmentManager, "DELETE_PAGES_DIALOG")
    }

    private fun showRenameDocumentDialog(oldName: String) {
        val dialog = NewFolderDialogManager()
        dialog.setTitle(R.string.scanner_rename_document_dialog_title)
        val placeholderText = oldName.ifEmpty { getString(R.string.name) }
        dialog.addPlaceHolder(placeholderText)
        dialog.addAcceptAction {
            val event = ScannerDocumentListViewModel.Event.OnRenameDocumentAccepted(it)
            viewModel.onEvent(event)
        }

        dialog.showDialog(requireContext(), binding.root)
    }

    override fun onRenamePressed(document: ScannerDocumentModel) {
        // The whole document is sent, and the view model decides what happens next.
        val event = ScannerDocumentListViewModel.Event.OnRenameDocumentPressed(document)
        viewModel.onEvent(event)
    }

    override fun onSaveACopyPressed(document: ScannerDocumentModel) {
    }

    override fun onDeletePressed(document: ScannerDocumentModel) {
        // OnDeleteDocumentAccepted carries no document, so which document gets deleted depends on
        // the view model keeping the one sent with this press.
        val event = ScannerDocumentListViewModel.Event.OnDeleteDocumentPressed(document)
        viewModel.onEvent(event)
    }

    override fun onConvertToPdfPressed(document: ScannerDocumentModel) {
        // Conversion starts with this event; the name and OCR choice come later through
        // OnConvertToPDFAccepted.
        val event = ScannerDocumentListViewModel.Event.OnConvertDocumentToPDFPressed(document)
        viewModel.onEvent(event)
    }

    override fun onSharePressed(document: ScannerDocumentModel) {
        val event = ScannerDocumentListViewModel.Event.OnShareDocumentPressed(document)
        viewModel.onEvent(event)
    }

    override fun onExtractTextPressed(document: ScannerDocumentModel) {
        val event = ScannerDocumentListViewModel.Event.OnExtractDocumentTextPressed(document)
        viewModel.onEvent(event)
    }
}
