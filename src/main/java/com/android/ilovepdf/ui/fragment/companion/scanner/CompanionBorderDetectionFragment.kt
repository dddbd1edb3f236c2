/*
 * Lets the user set the border quadrangle of one scanned page before it moves on to page
 * enhancement. The page image is decoded at reduced size into a picture view and a magnifier. The
 * user can run automatic detection through the view model or reset the border to the whole image.
 * Results come back through pageLiveData, which switches the buttons and the progress indicator.
 * Finishing sends the picture's current quad to the view model, and finishLiveData then navigates
 * either up or forward. A back press asks for confirmation, and accepting calls cancelProcess on
 * the view model.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCompanionBorderDetectionBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerDetectBorderViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerDetectBorderViewModel.FinishEvent
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment.ConfirmationDialogListener
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.Quadrangle
import com.zalmerex.ui.MagnifierBorderDetectionListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanionBorderDetectionFragment : Fragment(), ConfirmationDialogListener {

    private lateinit var binding: FragmentCompanionBorderDetectionBinding
    private val viewModel by viewModel<CompanionScannerDetectBorderViewModel>()
    private val iconAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
    }
    private val safeArgs: CompanionBorderDetectionFragmentArgs by navArgs()
    /**
     * Created enabled, so back presses open the discard dialog instead of leaving the screen
     * directly.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showCancelDialog()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompanionBorderDetectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()
        setupViews()
        setupObservers()
        observeFinish()
        initViewModels()
        // Set to true again on every view creation because onDestroyView turns it off. It is
        // registered with viewLifecycleOwner, so it is removed together with the view.
        backPressedCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    //region configure views

    private fun setupViews() {
        setupPagePicture()
        setupBorderDetectionButton()
        setupFullImageBorderButton()
        setupFinishButton()
    }

    private fun setupPagePicture() {
        val pagePicture = binding.pagePicture
        val magnifier = binding.magnifier
        pagePicture.listener = MagnifierBorderDetectionListener(magnifier)
        binding.pagePicture.setOverlayColorResource(R.color.border_detection_overlay)
        val options = BitmapFactory.Options()
        // A sample size of 2 halves both dimensions, so a 4000x3000 file decodes to 2000x1500, a
        // quarter of the pixels. The same bitmap goes to the picture and the magnifier so both
        // show identical content.
        options.inSampleSize = 2
        val bitmap = BitmapFactory.decodeFile(safeArgs.page.path, options)
        binding.pagePicture.setImageBitmap(bitmap)
        binding.magnifier.setBitmap(bitmap)
    }

    private fun setupBorderDetectionButton() {
        binding.detectBorderContainer.setOnClickListener {
            binding.detectBorderImage.startAnimation(iconAnimation)
            viewModel.detectBorder()

        }
    }

    private fun setupFullImageBorderButton() {
        binding.fullBorderContainer.setOnClickListener {
            binding.fullBorderImage.startAnimation(iconAnimation)
            setQuadrangleToFullImage()
        }
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener { onFinishPressed() }
    }

    private fun setQuadrangleToFullImage() {
        // Replaces any detected or edited corners, and invalidate redraws the overlay with the new
        // quad.
        binding.pagePicture.quad = Quadrangle.createFullQuadrangle()
        binding.pagePicture.invalidate()
    }

    //endregion

    private fun setupObservers() {
        viewModel.pageLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                // When detection fails, the border falls back to the full image and the buttons
                // are usable again, so the user is never left with no quad.
                ScannerResult.Error -> showBorderDetectionError()
                is ScannerResult.Finish -> onBorderDetectionFinished(result.data)
                ScannerResult.Processing -> onProcessing()
            }
        }
    }

    private fun showBorderDetectionError() {
        setQuadrangleToFullImage()
        enableIcons(true)
    }

    private fun onProcessing() {
        enableIcons(false)
    }

    private fun onBorderDetectionFinished(page: ScannerPage) {
        // The detected quadrangle from the returned page replaces whatever the view showed.
        binding.pagePicture.quad = page.quadrangle
        binding.pagePicture.invalidate()
        enableIcons(true)
    }

    private fun initViewModels() {
        viewModel.init(safeArgs.page)
    }

    private fun onFinishPressed() {
        // Sends whatever quad the view holds at this moment, whether it was detected, reset to
        // full or dragged by the user.
        viewModel.onFinish(binding.pagePicture.quad)
    }

    private fun observeFinish() {
        // A Cancel event goes back up the navigation stack. A Next event carries the page that is
        // forwarded to enhancement.
        viewModel.finishLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                FinishEvent.Cancel -> {
                    safeExecution {
                        findNavController().navigateUp()
                    }
                }

                is FinishEvent.Next -> goToNextScreen(event.scannerPage)
            }

        }
    }

    /**
     * Called with false while processing, which blocks both border buttons and shows the progress
     * bar. It is called with true after a finish or an error.
     */
    private fun enableIcons(isEnabled: Boolean) = with(binding) {
        fullBorderContainer.isEnabled = isEnabled
        detectBorderContainer.isEnabled = isEnabled
        progress.visibility = if (isEnabled) View.GONE else View.VISIBLE
    }

    override fun onAcceptPressed() {
        viewModel.cancelProcess()
    }

    /**
     * Declining the dialog does nothing, and the user stays on this screen.
     */
    override fun onCancelPressed() {
    }

    //region private methods


    private fun showCancelDialog() {
        AnimatedConfirmationDialogFragment.getInstance(
            R.raw.info,
            R.string.cancel_scanner_page_title,
            R.string.cancel_scanner_page_message
        ).show(childFragmentManager, "DISCARD_DIALOG")
    }


    //endregion

    private fun goToNextScreen(page: ScannerPage) {
        // The page comes from the Next event, so enhancement receives the view model's page rather
        // than the original navigation argument.
        val action =
            CompanionBorderDetectionFragmentDirections.goToPageEnhancement(page)
        safeExecution {
            findNavController().navigate(action)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Turned off once the view is gone, and onViewCreated turns it back on when a new view is
        // created.
        backPressedCallback.isEnabled = false
    }
}
