/*
 * Shows the scanner landing screen, a list of scanned documents fed by ScannerLandingViewModel,
 * with an empty state and a floating button that both open ScannerActivity. The view model's
 * documentsLiveData is observed from onViewCreated, and init() runs on every onResume, so coming
 * back from the scanner or a dialog reloads the list. Each update puts a section title first and
 * switches between the empty state and the button. Tapping a row opens the document screen, and
 * the bottom sheet callbacks rename, delete, convert pages to PDF or open the containing folder.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentScannerBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerDocument
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerLandingViewModel
import com.android.ilovepdf.ui.activity.scanner.ScannerActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.ScannerDocumentsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.NewFolderDialogManager
import com.android.ilovepdf.ui.dialog.ScannedDocumentBottomSheet
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ResourceUtils

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as listener for both row clicks from the adapter and actions picked in the per-document
 * bottom sheet.
 */
class ScannerFragment : BaseFragment(), ItemListener<ScannerDocument>,
    ScannedDocumentBottomSheet.ScannedDocumentBottomSheetListener {

    /**
     * Built on first use with this fragment as its item listener; as a fragment field it outlives
     * a recreated view.
     */
    private val adapter: ScannerDocumentsAdapter by lazy {
        ScannerDocumentsAdapter(this@ScannerFragment)
    }

    private val viewModel: ScannerLandingViewModel by viewModel()

    private lateinit var binding: FragmentScannerBinding

    /**
     * Lazy because requireContext() only works once the fragment is attached; the answer is read
     * once and reused.
     */
    private val isTablet: Boolean by lazy {
        ResourceUtils.isTablet(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be assigned before setupViews(), since every setup step reads it.
        binding = FragmentScannerBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    private fun setupViews() {
        setupAddDocumentButton()
        setupRecycler()
    }

    private fun setupAddDocumentButton() {
        with(binding) {
            fabButton.apply {
                // Hidden until the first document list arrives; setupEmptyStateVisibility shows it
                // once the list is non-empty.
                visibility = View.GONE
                tag = 1
                setOnClickListener {
                    startActivity(Intent(requireContext(), ScannerActivity::class.java))
                }
            }
            emptyState.emptyStateScanButton.container.setOnClickListener {
                startActivity(Intent(requireContext(), ScannerActivity::class.java))
            }
            ResourceUtils.setupText(
                requireContext(),
                emptyState.emptyStateScanButton.text,
                stringResId = R.string.start_scanning)
        }
    }

    private fun setupRecycler() {
        when {
            isTablet -> {
                // Two columns on tablets, and the span lookup below gives section titles this same
                // count.
                binding.documentsRecycler.setToTabletListFormat(columnsCount = 2)
                setupLookupForTablet()
            }
            !isTablet -> {
                binding.documentsRecycler.setToListFormat()
            }
        }
        // Attached after the format is chosen so the recycler already has its layout manager.
        binding.documentsRecycler.setAdapter(adapter)
    }

    private fun setupLookupForTablet(){
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A SectionTitle spans both columns while documents take one, so [title, docA,
                // docB] puts the title on its own row and the two documents side by side.
                return if (adapter.items[position] is SectionTitle) 2 else 1
            }
        }.also { gridSizeLookup ->
            (binding.documentsRecycler.activeLayoutManager as GridLayoutManager).spanSizeLookup = gridSizeLookup
        }
    }

    override fun onItemClickListener(item: ScannerDocument) {
        // The document path is the only navigation argument the next screen receives.
        val action = ScannerFragmentDirections.actionOpenScannerDocumentFragment(item.path)
        findNavController().navigate(action)
    }

    override fun onItemMoreClick(item: ScannerDocument) {
        safeExecution {
            val moreActionsBottomSheet = ScannedDocumentBottomSheet.getInstance(item)
            // Shown through childFragmentManager so the sheet belongs to this fragment and its
            // callbacks come back here.
            moreActionsBottomSheet.show(childFragmentManager, "actions")
        }
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner so updates stop when the view and its binding are destroyed.
        viewModel.documentsLiveData.observe(viewLifecycleOwner) { documents ->
            setupItems(documents)
        }
    }

    private fun setupItems(items: List<Listable>) {
        // Emptiness is judged on the incoming documents, before the title is added. With zero
        // documents the empty state shows, the button hides, and the adapter still gets a one-item
        // list holding only the title.
        setupEmptyStateVisibility(items.isEmpty())
        mutableListOf<Listable>().also { list ->
            list.add(SectionTitle(R.string.scanned_docs))
            list.addAll(items)
            adapter.setItems(list)
        }
    }

    private fun setupEmptyStateVisibility(isEmpty: Boolean) {
        binding.emptyState.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.fabButton.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override val analyticsScreen: AnalyticsSender.Screens.ScannerLanding get() = AnalyticsSender.Screens.ScannerLanding

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up documents added by ScannerActivity or changed
        // elsewhere.
        initViewModels()
    }

    private fun initViewModels() {
        viewModel.init()
    }

    override fun onRenamePressed(document: ScannerDocument) {
        NewFolderDialogManager().apply {
            // The dialog starts filled with the current name, and only an accepted name reaches
            // the view model.
            addPlaceHolder(document.name)
            addAcceptAction { newName ->
                viewModel.renameDocument(document, newName)
            }
            showDialog(requireContext(), binding.root)
        }
    }

    override fun onDeletePressed(document: ScannerDocument) {
        showDeleteConfirmationDialog(document)
    }

    private fun showDeleteConfirmationDialog(document: ScannerDocument) {
        // The document is deleted only from the positive button; cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_confirmation_title)
            .setMessage(R.string.document_not_saved_message)
            .setPositiveButton(android.R.string.ok) { dialogInterface, i ->
                viewModel.deleteDocument(document)
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, i -> }
            .show()
    }

    override fun onConvertToPdfPressed(document: ScannerDocument) {
        // Opens the image-to-PDF tool with the document's pages already chosen as input files, so
        // the usual file selection is skipped.
        startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                requireContext(),
                Tools.ImageToPdf,
                ToolsModelProvider.getExtensionsByTool(Tools.ImageToPdf),
                PathToFileModelConverter.convertPathsToFileModel(document.pages)
            ))
    }

    override fun onGoToFolderPressed(document: ScannerDocument) {
        // Points at the folder that holds the document; File.parent is null when the path has no
        // parent part.
        startActivity(
            MainActivity.getIntentToCheckProcessedFile(
                requireContext(),
                File(document.path).parent,
                null,
                Tools.Annotate
            )
        )
    }

}
