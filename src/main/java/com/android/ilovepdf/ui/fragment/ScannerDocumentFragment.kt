/*
 * Shows the scanned pages of one document, whose path comes from the navigation arguments, in a
 * two-column staggered grid, and lets the user open, share, delete or add pages. The view model is
 * initialised with that path on every resume and publishes the page list through LiveData. The
 * observer hands each list to the adapter and keeps its size in currentPages, which the add button
 * passes to the scanner activity. A tap opens a page and a long press shows a bottom sheet whose
 * delete and share callbacks return here, with deletion going through a confirmation dialog first.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentScannerDocumentBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerDocumentViewModel
import com.android.ilovepdf.ui.activity.scanner.ScannerActivity
import com.android.ilovepdf.ui.adapter.ScannerPagesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.ScannedPageBottomSheet
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ShareUtils

import java.io.File

import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerDocumentFragment : BaseFragment(), ItemListener<ScannerPage>,
    ScannedPageBottomSheet.ScannedPageBottomSheetListener {

    private val viewModel by viewModel<ScannerDocumentViewModel>()
    /**
     * Built on first use, with this fragment as the listener that receives item clicks.
     */
    private val adapter: ScannerPagesAdapter by lazy { ScannerPagesAdapter(this) }
    private val args: ScannerDocumentFragmentArgs by navArgs()
    private lateinit var binding: FragmentScannerDocumentBinding
    /**
     * Size of the latest list the view model emitted; it stays 0 until the first emission.
     */
    private var currentPages = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned before setupViews, because every setup step reaches its
        // views through it.
        binding = FragmentScannerDocumentBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed,
        // while the fragment itself may live on.
        setupObservers()
    }

    private fun setupViews() {
        setupAddDocumentButton()
        setupRecycler()
        setupToolbarTitle()
    }

    private fun setupAddDocumentButton() {
        binding.fabButton.tag = 1
        binding.fabButton.setOnClickListener {
            // currentPages is read at click time, so the count sent with the path is the one from
            // the most recent emission.
            startActivity(ScannerActivity.getIntentForDocument(requireContext(), args.path, currentPages))
        }
    }

    private fun setupRecycler() {
        val staggeredLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        binding.documentsRecycler.apply {
            layoutManager = staggeredLayoutManager
            adapter = this@ScannerDocumentFragment.adapter
        }
    }

    override fun onItemClickListenerWithTransition(item: ScannerPage, view: View) {
        val file = PathToFileModelConverter.convertPathToFileModel(item.path)
        FileClickUtil.openScannedPage(requireContext(), file, view)
    }

    override fun onItemLongClickListener(item: ScannerPage) {
        safeExecution {
            ScannedPageBottomSheet.getInstance(item).show(childFragmentManager, "action")
        }
    }

    private fun setupObservers() {
        viewModel.getDocumentsLiveData().observe(viewLifecycleOwner) { itemsList ->
            currentPages = itemsList.size
            adapter.setItems(itemsList)
        }
    }

    private fun setupToolbarTitle() {
        binding.topAppBar.title = getDocumentName()
        binding.topAppBar.setNavigationIcon(R.drawable.ic_back)
        binding.topAppBar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Keeps only the last path segment, so a path ending in /Scans/Invoice gives the title
     * Invoice.
     */
    private fun getDocumentName(): String = File(args.path).name ?: ""

    override val analyticsScreen: AnalyticsSender.Screens.ScannerDocument get() =
        AnalyticsSender.Screens.ScannerDocument

    override fun onResume() {
        super.onResume()
        // This runs on each resume rather than once, so init is called again after returning from
        // the scanner activity that the add button starts.
        viewModel.init(args.path)
    }

    override fun onDeletePressed(document: ScannerPage) {
        showDeleteConfirmationDialog(document)
    }

    private fun showDeleteConfirmationDialog(document: ScannerPage) {
        // The page is deleted only when OK is pressed; Cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_confirmation_title)
            .setMessage(R.string.document_not_saved_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.deletePage(document)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .show()
    }

    override fun onSharePressed(document: ScannerPage) {
        // Shares a one-element list holding only this page's path.
        ShareUtils.sendFiles(requireContext(), listOf(document.path))
    }
}
