/*
 * Shows one scanned page and lets the user rotate it, toggle distortion correction, open filters
 * or finish, delegating all page work to a PageEnhancementViewModel shared across the activity.
 * onCreateView draws the page from its raw path and wires the buttons; onViewCreated then
 * registers observers and calls enhancePage to start processing. pageLiveData drives the picture
 * and the edit controls: Processing disables them and shows progress, Finish redraws from the
 * result's finalPath and refreshes the distortion label, and Error only re-enables them.
 * finishLiveData decides how the hosting activity closes.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentPageViewerBinding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel.PageEnhancementMode
import com.android.ilovepdf.ui.activity.scanner.ScannerActivity
import com.android.ilovepdf.utils.BitmapSizeUtils
import com.android.ilovepdf.utils.ScannerResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PageViewerFragment : Fragment(R.layout.fragment_page_viewer) {

    private lateinit var binding: FragmentPageViewerBinding
    private val sharedViewModel: PageEnhancementViewModel by activityViewModel()
    private val bitmapSizeUtils by inject<BitmapSizeUtils>()
    private val analyticsSender by inject<AnalyticsSender>()
    /**
     * Lazy so requireContext runs only once the fragment is attached; the same animation instance
     * is reused by the rotate and distortion icons.
     */
    private val iconAnimation: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.bounce) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentPageViewerBinding.inflate(inflater, container, false).also {
            binding = it
            // Runs before onViewCreated, so the first image shown is currentPage.path, the
            // unprocessed file, until the first Finish result replaces it.
            setupViews()
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()
        setupObservers()
        initViewModels()
    }


    private fun setupViews() {
        setupScannerPicture(sharedViewModel.currentPage.path)
        setupFinishButton()
        setupRotateButton()
        setupFilterButton()
    }

    private fun getInitialPath() = sharedViewModel.currentPage.finalPath ?: sharedViewModel.currentPage.path

    private fun setupScannerPicture(path: String) {
        val options = BitmapFactory.Options().apply {
            // Decodes at half width and half height, a quarter of the pixels; a 4000x3000 file
            // becomes a 2000x1500 bitmap.
            inSampleSize = 2
        }
        val bitmap = BitmapFactory.decodeFile(path, options)
        binding.pagePicture.setImageBitmap(bitmap)
        binding.pagePicture.invalidate()
        // decodeFile returns null when the file cannot be decoded, and then no size is saved; the
        // saved size is the sampled size, not the file's own.
        bitmap?.apply { bitmapSizeUtils.saveBitmapSize(path, width, height) }
    }


    // observers

    private fun setupObservers() {
        observePage()
        observeFinish()
    }

    private fun observePage() {
        sharedViewModel.pageLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ScannerResult.Error -> onError()
                is ScannerResult.Finish -> onFinishPictureProcess(result.data)
                ScannerResult.Processing -> onProcessingPicture()
            }
        }
    }

    private fun observeFinish() {
        sharedViewModel.finishLiveData.observe(viewLifecycleOwner) { result ->
            onFinish(result)
        }
    }

    /**
     * AddPage and AfterTakePicture send a scan event before closing, CancelProcess and Viewer
     * close without one, and ShowPremium opens the premium screen while leaving this activity
     * open.
     */
    private fun onFinish(pageEnhancementMode: PageEnhancementMode) {
        when (pageEnhancementMode) {
            PageEnhancementMode.AddPage -> {
                analyticsSender.sendScanEvent()
                finishAndOpenScanner()
            }

            PageEnhancementMode.AfterTakePicture -> {
                analyticsSender.sendScanEvent()
                finish()
            }

            PageEnhancementMode.CancelProcess,
            PageEnhancementMode.Viewer -> finish()

            PageEnhancementMode.ShowPremium -> showPremium()
        }
    }

    private fun showPremium() {
        requireContext().launchPremiumABTestActivity(PremiumFrom.SCANNER, limitsReached = true)
    }

    private fun finishAndOpenScanner() {
        // parent and pageNumber are asserted non-null, so a page missing either throws here;
        // CLEAR_TOP closes activities above an existing ScannerActivity in the task instead of
        // stacking a new one.
        val intent = ScannerActivity.getIntentForDocument(
            requireContext(),
            sharedViewModel.currentPage.parent!!,
            sharedViewModel.currentPage.pageNumber!!
        ).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        startActivity(intent)
        requireActivity().finish()
    }

    private fun finish() {
        requireActivity().finish()
    }


    private fun onError() {
        enableIcons(true)
    }

    private fun onProcessingPicture() {
        enableIcons(false)
    }

    private fun onFinishPictureProcess(page: ScannerPage) {
        enableIcons(true)
        // Assumes every Finish result carries a finalPath; a null one throws.
        setupScannerPicture(page.finalPath!!)
        // The distortion click listener is only attached here, so until the first Finish result
        // tapping the distortion control does nothing.
        setupDistortionButton(page.correctDistortion)
    }


    // button finish

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener { onFinishPressed() }
        binding.addPageButton.setOnClickListener { sharedViewModel.finishAndAddNewPage() }
    }

    private fun onFinishPressed() {
        sharedViewModel.finishProcess()
    }

    // button rotate

    private fun setupRotateButton() {
        binding.rotateContainer.setOnClickListener { onRotatePressed() }
    }

    private fun onRotatePressed() {
        binding.rotateImage.startAnimation(iconAnimation)
        // Disabled immediately so repeated taps cannot request more rotations before the
        // Processing state arrives; a Finish or Error result re-enables them.
        enableIcons(false)
        sharedViewModel.rotate()
    }

    // button filter

    private fun setupFilterButton() {
        binding.filtersContainer.setOnClickListener { onFilterSelectionPressed() }
    }

    private fun onFilterSelectionPressed() {
        safeExecution {
            findNavController().navigate(R.id.filtersFragment)
        }
    }

    // distortion

    private fun setupDistortionButton(status: Boolean) {
        // status is the page's correctDistortion flag, so the label always matches the last
        // processed result.
        val text = requireContext().getText(if (status) R.string.distortion_on else R.string.distortion_off)
        binding.distortionText.setText(text)
        binding.distortionContainer.setOnClickListener {
            binding.distortionImage.startAnimation(iconAnimation)
            sharedViewModel.changeDistortion()
        }
    }

    private fun initViewModels() {
        sharedViewModel.enhancePage()
    }


    private fun enableIcons(enabled: Boolean) {
        binding.rotateContainer.isEnabled = enabled
        binding.filtersContainer.isEnabled = enabled
        binding.distortionContainer.isEnabled = enabled
        // The progress indicator is visible exactly while the edit controls are disabled; the
        // finish and add-page buttons stay active throughout.
        binding.progress.visibility = if (enabled) View.GONE else View.VISIBLE
    }
}
