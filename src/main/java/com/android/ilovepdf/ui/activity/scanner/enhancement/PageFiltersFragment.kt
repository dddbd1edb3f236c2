/*
 * Shows a scanned page with a horizontal strip of filter previews, and passes the chosen filter to
 * a view model shared with the host activity. While the view is built, the current page is decoded
 * at reduced size to request filter thumbnails. Two LiveData streams are then observed: the
 * enhanced page result sets the main picture, and the thumbnail result switches between progress,
 * error and list. Tapping a thumbnail previews it, and the finish button stores the adapter's
 * selected filter and navigates back.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentPageFiltersBinding
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.ui.adapter.ScannerFilterAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ScannerResult
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PageFiltersFragment : Fragment(R.layout.fragment_page_viewer), ItemListener<FilterModel> {

    /**
     * Scoped to the activity, so the filter set here stays readable after this fragment is popped.
     */
    private val sharedViewModel by activityViewModel<PageEnhancementViewModel>()
    private val adapter by lazy { ScannerFilterAdapter(this) }
    private lateinit var binding: FragmentPageFiltersBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPageFiltersBinding.inflate(inflater, container, false)
        // Thumbnail generation is requested here, before observers attach in onViewCreated;
        // LiveData hands a new observer its latest value, so an early result is still shown.
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        // Runs after the observers are attached.
        initViewModels()
    }

    private fun setupViews() {
        setupThumbnailsBitmap()
        setupRecycler()
        setupFinishButton()
    }

    private fun setupScannerPicture(path: String) {
        val bitmap = getBitmap(path)
        binding.pagePicture.setImageBitmap(bitmap)
        binding.pagePicture.invalidate()
    }

    private fun getBitmap(path: String): Bitmap? {
        val options = BitmapFactory.Options().apply {
            // Decodes every second pixel in each dimension, so a 4000x3000 image becomes
            // 2000x1500, a quarter of the memory.
            inSampleSize = 2
        }
        return BitmapFactory.decodeFile(path, options)
    }

    private fun setupThumbnailsBitmap() {
        // decodeFile returns null when the file can't be decoded, and then no thumbnails are
        // requested.
        getBitmap(sharedViewModel.currentPage.path)?.let {
            sharedViewModel.setupFilterThumbnails(it)
        }
    }

    private fun setupRecycler() {
        binding.filterRecycler.run {
            // Stays hidden until thumbnails arrive.
            visibility = View.GONE
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = this@PageFiltersFragment.adapter
        }
    }

    override fun onItemClickListener(item: FilterModel) {
        adapter.selectItem(item)
        // The preview uses the thumbnail bitmap stored on the item.
        binding.pagePicture.setImageBitmap(item.bitmap)
        binding.pagePicture.invalidate()
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            sharedViewModel.setFilter(adapter.getSelectedFilter())
            requireActivity().onBackPressed()
        }
    }

    private fun setupObservers() {
        observeFilters()
        observePage()
    }

    /**
     * Processing and Error leave the picture unchanged, and Finish expects finalPath to be
     * non-null.
     */
    private fun observePage() = sharedViewModel.pageLiveData.observe(viewLifecycleOwner) {
        when (it) {
            is ScannerResult.Processing -> {}
            is ScannerResult.Error -> {}
            is ScannerResult.Finish -> setupScannerPicture(it.data.finalPath!!)
        }
    }

    private fun observeFilters() =
        sharedViewModel.filterThumbnailsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ScannerResult.Processing -> onProcessingFilters()
                is ScannerResult.Error -> onFiltersError()
                is ScannerResult.Finish -> onFiltersReady(it.data)
            }
        }

    private fun onFiltersError() = binding.run {
        filterRecycler.visibility = View.GONE
        errorText.visibility = View.VISIBLE
        filterProgress.visibility = View.GONE
    }

    private fun onFiltersReady(data: List<FilterModel>) = binding.run {
        filterProgress.visibility = View.GONE
        filterRecycler.visibility = View.VISIBLE
        adapter.setupItems(data)
    }

    private fun onProcessingFilters() = binding.run {
        filterRecycler.visibility = View.GONE
        filterProgress.visibility = View.VISIBLE
    }

    private fun initViewModels() {
        sharedViewModel.enhancePage()
    }
}
