/*
 * Shows one scanned page and lets the user choose an image filter from a horizontal strip of
 * thumbnails. The navigation argument page is handed to the view model first. The page is then
 * decoded to build thumbnails, and two LiveData observers switch between progress, list and error
 * views as results arrive. Tapping a thumbnail previews it and marks it selected in the adapter.
 * Finish writes that selection to the previous back-stack entry under "FILTER" and navigates up.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.ilovepdf.databinding.FragmentCompanionFilterBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionFiltersViewModel
import com.android.ilovepdf.ui.adapter.ScannerFilterAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerResult

import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanionFilterFragment : Fragment(), ItemListener<FilterModel> {

    private val viewModel: CompanionFiltersViewModel by viewModel()
    private val safeArgs by navArgs<CompanionFilterFragmentArgs>()
    /**
     * Created lazily with this fragment as its item listener, so clicks come back to
     * onItemClickListener.
     */
    private val adapter: ScannerFilterAdapter by lazy { ScannerFilterAdapter(this) }
    private lateinit var binding: FragmentCompanionFilterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompanionFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding(addTopPadding = true)
        // Runs before setupViews, so the view model has the page before thumbnails are requested.
        initViewModels()
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        setupThumbnailsBitmap()
        setupRecycler()
        setupFinishButton()
    }

    private fun setupScannerPicture(path: String) {
        val bitmap = getBitmap(path)
        binding.pagePicture.apply {
            setImageBitmap(bitmap)
            invalidate()
        }
    }

    private fun getBitmap(path: String) : Bitmap? {
        val options = BitmapFactory.Options()
        // Decodes at half width and height: a 4000x3000 file becomes 2000x1500, a quarter of the
        // pixels.
        options.inSampleSize = 2
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options)
    }

    private fun setupThumbnailsBitmap() {
        val hqBitmap = getBitmap(safeArgs.page.path)
        // If decoding failed, no thumbnails are requested from here.
        hqBitmap?.let {
            viewModel.setupFilterThumbnails(it)
        }
    }

    private fun setupRecycler() = with(binding.filterRecycler) {
        // Stays hidden until onFiltersReady receives a Finish result.
        visibility = View.GONE
        layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        adapter = this@CompanionFilterFragment.adapter
    }

    /**
     * Shows the tapped filter's own bitmap in the preview rather than decoding the file again.
     */
    override fun onItemClickListener(item: FilterModel) {
        adapter.selectItem(item)
        binding.pagePicture.apply {
            setImageBitmap(item.bitmap)
            invalidate()
        }
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            safeExecution {
                // If there is no previous entry, nothing is stored, but navigateUp below still
                // runs.
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    "FILTER",
                    adapter.getSelectedFilter()
                )
                findNavController().navigateUp()
            }
        }
    }

    private fun setupObservers() {
        observeFilters()
        observePage()
    }

    private fun observePage() {
        // Only the preview reacts here. An Error shows the error text without hiding the filter
        // list or its progress.
        viewModel.pageLiveData.observe(viewLifecycleOwner) { scannerResult ->
            when (scannerResult) {
                is ScannerResult.Error -> {
                    binding.errorText.visibility = View.VISIBLE
                }
                is ScannerResult.Finish -> {
                    setupScannerPicture(scannerResult.data.finalPath!!)
                }
                ScannerResult.Processing -> {
                    // nothing to do
                }
            }
        }
    }

    private fun observeFilters() {
        // Processing hides the list and shows progress, Finish fills the adapter, and Error hides
        // both list and progress.
        viewModel.filterThumbnailsLiveData.observe(viewLifecycleOwner) { scannerResult ->
            when (scannerResult) {
                is ScannerResult.Error -> onFiltersError()
                is ScannerResult.Finish -> onFiltersReady(scannerResult.data)
                ScannerResult.Processing -> onProcessingFilters()
            }
        }
    }

    private fun onFiltersError() {
        with(binding) {
            filterRecycler.visibility = View.GONE
            errorText.visibility = View.VISIBLE
            filterProgress.visibility = View.GONE
        }
    }

    /**
     * Progress is hidden before the list is shown and filled.
     */
    private fun onFiltersReady(filters: List<FilterModel>) {
        binding.filterProgress.visibility = View.GONE
        binding.filterRecycler.visibility = View.VISIBLE
        adapter.setupItems(filters)
    }

    private fun onProcessingFilters() {
        binding.filterRecycler.visibility = View.GONE
        binding.filterProgress.visibility = View.VISIBLE
    }

    private fun initViewModels() {
        viewModel.init(safeArgs.page)
    }

}
