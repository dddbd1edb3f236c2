/*
 * Shows one scanned page and lets the user rotate it, toggle distortion correction, pick a filter,
 * add another page or finish. The page arrives as a navigation argument and is drawn at once from
 * its original path, then handed to the page view model. Its Processing, Finish and Error results
 * lock or unlock the tool buttons and redraw the processed image. Filter choices come back through
 * the current back-stack entry's saved state under FILTER_RESULT and are forwarded to the view
 * model. Finish and add-page pass the page's finalPath to the activity-scoped scanner view model.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCompanionPageEnhancementBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionPageEnhancementViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModel
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.FilterType
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanionPageEnhancementFragment : Fragment() {

    private lateinit var binding: FragmentCompanionPageEnhancementBinding

    private val viewModel: CompanionPageEnhancementViewModel by viewModel()
    private val sharedViewModel: CompanionScannerViewModel by activityViewModel()
    private val safeArgs: CompanionPageEnhancementFragmentArgs by navArgs()

    /**
     * Lazy, so requireContext is only called after the fragment is attached; the rotate and
     * distortion icons share this one Animation instance.
     */
    private val iconAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompanionPageEnhancementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()
        setupViews()
        setupObservers()
        // Only initialise the page when no filter result is pending from the filters screen
        if (findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<FilterType>(
                FILTER_RESULT)?.value == null) {
            initViewModels()
        }
    }

    private fun setupViews() {
        setupScannerPicture(safeArgs.page.path)
        setupFinishButton()
        setupRotateButton()
        setupAddPageButton()
        setupFilterButton()
    }

    private fun setupScannerPicture(path: String) {
        val options = BitmapFactory.Options()
        // A sample size of 2 halves both width and height, keeping a quarter of the pixels: a
        // 4000x3000 photo decodes to 2000x1500.
        options.inSampleSize = 2
        val image = BitmapFactory.decodeFile(path, options)
        binding.pagePicture.setImageBitmap(image)
        binding.pagePicture.invalidate()
    }

    private fun setupObservers() {
        observePage()
        observeFilterChanges()
    }

    private fun observePage() {
        // Processing disables the tools and shows the progress spinner, while Finish and Error
        // re-enable them; only Finish redraws the image.
        viewModel.pageLiveData.observe(viewLifecycleOwner) {
            when (it) {
                ScannerResult.Error -> onError()
                is ScannerResult.Finish -> onFinishPictureProcess(it.data)
                ScannerResult.Processing -> onProcessingPicture()
            }
        }
    }

    private fun onError() {
        enableIcons(true)
    }

    private fun onProcessingPicture() {
        enableIcons(false)
    }

    /**
     * The distortion click listener is attached only here, so the distortion button does nothing
     * until the first Finish result arrives.
     */
    private fun onFinishPictureProcess(data: ScannerPage) {
        enableIcons(true)
        setupScannerPicture(data.finalPath!!)
        setupDistortionButton(data.correctDistortion)
    }

    private fun enableIcons(isEnabled: Boolean) {
        binding.rotateContainer.isEnabled = isEnabled
        binding.filtersContainer.isEnabled = isEnabled
        binding.distortionContainer.isEnabled = isEnabled
        // The spinner is visible exactly while the icons are disabled.
        binding.progress.visibility = if(isEnabled) View.GONE else View.VISIBLE
    }

    private fun setupDistortionButton(correctDistortion: Boolean) {
        binding.distortionText.text = requireContext().getText(
            if(correctDistortion) R.string.distortion_on else R.string.distortion_off)
        binding.distortionContainer.setOnClickListener {
            binding.distortionImage.startAnimation(iconAnimation)
            viewModel.changeDistortion()
        }
    }

    private fun setupRotateButton() {
        binding.rotateContainer.setOnClickListener {
            onRotatePressed()
        }
    }

    /**
     * The icons are disabled before rotating and come back only with the next Finish or Error from
     * pageLiveData.
     */
    private fun onRotatePressed() {
        binding.rotateImage.startAnimation(iconAnimation)
        enableIcons(false)
        viewModel.rotate()
    }

    private fun setupFilterButton() {
        binding.filtersContainer.setOnClickListener {
            safeExecution {
                findNavController().navigate(
                    CompanionPageEnhancementFragmentDirections.goToFilters(safeArgs.page)
                )
            }
        }
    }

    private fun observeFilterChanges() {
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<FilterType>(FILTER_RESULT)
            ?.observe(viewLifecycleOwner) {
                // The LiveData type allows null, and the non-null assertion throws if a null
                // filter is stored under FILTER_RESULT.
                onFilterChanged(it!!)
            }
    }

    private fun onFilterChanged(filter: FilterType) {
        viewModel.setFilter(filter)
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            onFinishPressed()
        }
    }

    private fun onFinishPressed() {
        // This reads finalPath from the navigation argument, not from the ScannerPage later
        // emitted by the view model, and throws if it is null.
        sharedViewModel.onFinish(safeArgs.page.finalPath!!)
        // After finish, the add, finish and tools controls stay hidden for the rest of this view's
        // life.
        binding.addPageButton.visibility = View.GONE
        binding.finishButton.visibility = View.GONE
        binding.toolsContainer.visibility = View.GONE
    }

    private fun setupAddPageButton() {
        binding.addPageButton.setOnClickListener {
            // The current page is registered with the shared view model before navigating back to
            // the camera for the next capture.
            sharedViewModel.onImageCreated(safeArgs.page.finalPath!!)
            safeExecution {
                val action = CompanionPageEnhancementFragmentDirections.goToCamera()
                findNavController().navigate(action)
            }
        }
    }


    private fun initViewModels() {
        viewModel.init(safeArgs.page)
    }

    companion object {
        /**
         * Key under which the chosen FilterType is read from the back-stack entry's saved state
         * handle.
         */
        const val FILTER_RESULT = "FILTER"
    }

}
