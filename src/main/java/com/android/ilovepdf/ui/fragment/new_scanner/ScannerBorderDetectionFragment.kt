/*
 * Shows a scanned page with an editable quadrangle drawn over it and sends each user action to
 * ScannerBorderDetectorViewModel as an event. The fragment reacts to three LiveData streams: view
 * state (image path, whether to load it, the quadrangle), one-off actions (navigation, dialog,
 * finishing the activity) and a loading flag. On view creation it wires the buttons, registers the
 * observers, then sends one init event chosen from the navigation arguments. The loaded bitmap
 * goes back to the view model and to the magnifier. The answer from the cancel dialog returns
 * through the listener interface.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentScannerBorderDetectionBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerBorderDetectorViewModel
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.utils.ImageViewerUtil
import com.zalmerex.ui.MagnifierBorderDetectionListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerBorderDetectionFragment : Fragment(),
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener {

    private lateinit var binding: FragmentScannerBorderDetectionBinding
    private val viewModel by viewModel<ScannerBorderDetectorViewModel>()
    /**
     * Navigation arguments supply the page, the origin flags, the external path, the document id
     * and the new-document flag that initViewModels chooses between.
     */
    private val navArgs: ScannerBorderDetectionFragmentArgs by navArgs()
    private val imageViewer by inject<ImageViewerUtil>()
    /**
     * Lazy because requireContext only works once the fragment is attached; both icon buttons
     * share this one Animation instance.
     */
    private val iconAnimation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.bounce) }

    /**
     * Created once per fragment instance and added again on every view creation, so it can outlive
     * a single view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onEvent(ScannerBorderDetectorViewModel.Event.BackPressed)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScannerBorderDetectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()
        setupViews()
        // Observers are registered before the init event is sent, so the view is already listening
        // when the view model reacts to it.
        setupObservers()
        initViewModels()

        // The callback is added with the view lifecycle owner, so the dispatcher drops it once this
        // view is gone. Toggling isEnabled here and in onDestroyView decides whether back presses
        // reach the view model.
        backPressedCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    private fun setupViews() {
        setupPagePicture()
        setupBorderDetectionButton()
        setupFullImageBorderButton()
        setupFinishButton()
    }

    private fun setupPagePicture() {
        val magnifier = binding.magnifier
        binding.pagePicture.setListener(MagnifierBorderDetectionListener(magnifier))
        binding.pagePicture.setOverlayColorResource(R.color.border_detection_overlay)
    }

    private fun setupBorderDetectionButton() {
        binding.detectBorderContainer.setOnClickListener {
            binding.detectBorderImage.startAnimation(iconAnimation)
            viewModel.onEvent(ScannerBorderDetectorViewModel.Event.DetectBorderPressed)
        }
    }

    private fun setupFullImageBorderButton() {
        binding.fullBorderContainer.setOnClickListener {
            binding.fullBorderImage.startAnimation(iconAnimation)
            viewModel.onEvent(ScannerBorderDetectorViewModel.Event.FullBorderPressed)
        }
    }
    private fun setupFinishButton(){
        binding.finishButton.setOnClickListener {
            // The quadrangle is read from the picture view at tap time, so it reflects whatever
            // that view holds now, not only the last state pushed from the view model.
            val quad = binding.pagePicture.quad
            viewModel.onEvent(ScannerBorderDetectorViewModel.Event.OnDetectionDone(quad))
        }
    }

    private fun initViewModels() {
        // Branches are tried in order and at most one event is sent. If page is set and both
        // fromCamera and fromPageEnhancement are true, the camera branch wins. If page is set but
        // neither flag is true, or page and externalPath are both null, no init event is sent.
        when {
            (navArgs.page != null && navArgs.fromCamera) -> {
                // The condition above has already checked that page is non-null.
                val page = navArgs.page!!
                val newDocument = navArgs.newDocument
                viewModel.onEvent(ScannerBorderDetectorViewModel.Event.Init(page, newDocument))
            }
            (navArgs.page != null && navArgs.fromPageEnhancement) -> {
                val page = navArgs.page!!
                viewModel.onEvent(ScannerBorderDetectorViewModel.Event.InitFromPageEnhancement(page))
            }
            (navArgs.page == null && navArgs.externalPath != null) -> {
                val documentId = navArgs.documentId
                val externalPath = navArgs.externalPath!!
                val newDocument = navArgs.newDocument
                viewModel.onEvent(ScannerBorderDetectorViewModel.Event.InitFromExternalPath(documentId, externalPath, newDocument))
            }
        }
    }

    private fun setupObservers() {
        setupViewStateObserver()
        setupActionObserver()
        setupLoadingLargeInfoObserver()
    }

    private fun setupViewStateObserver() {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            onViewStateReceived(state)
        }
    }

    private fun setupActionObserver() {
        viewModel.actionsLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                is ScannerBorderDetectorViewModel.Action.GoToPageEnhancement -> goToPageEnhancement(
                    action.page,
                    action.isNewDocument
                )

                ScannerBorderDetectorViewModel.Action.Close -> closeScreen()
                ScannerBorderDetectorViewModel.Action.ShowConfirmationDialog -> showCancelDialog()
                is ScannerBorderDetectorViewModel.Action.OpenCamera -> openCamera(
                    action.documentId,
                    action.isNewDocument
                )

                // Unlike Close, which pops one destination from the navigation stack, this ends
                // the whole hosting activity.
                ScannerBorderDetectorViewModel.Action.CloseScreen -> requireActivity().finish()
            }
        }
    }

    private fun setupLoadingLargeInfoObserver() {
        viewModel.loadingLargeInfoLiveData.observe(viewLifecycleOwner) { loading ->
            changeLoadingLargeInfoVisibility(loading)
        }
    }

    /**
     * While large info loads, the three action controls are disabled so no new event can start,
     * and the progress indicator is shown; a false value reverses both.
     */
    private fun changeLoadingLargeInfoVisibility(showLoading: Boolean){
        binding.apply {
            fullBorderContainer.isEnabled = !showLoading
            detectBorderContainer.isEnabled = !showLoading
            finishButton.isEnabled = !showLoading
            progress.visibility = if(showLoading) View.VISIBLE else View.GONE
        }
    }

    private fun onViewStateReceived(viewState: ScannerBorderDetectorViewModel.ViewState) {
        // The image is loaded only when the state asks for it, but the quadrangle below is applied
        // on every state. A null path is passed to the loader as an empty string.
        if (viewState.shouldLoadImage) {
            imageViewer.loadImage(viewState.path ?: "", binding.pagePicture) { bitmap ->
                viewModel.onEvent(
                    ScannerBorderDetectorViewModel.Event.OnBitmapReady(
                        bitmap
                    )
                )
                // The same bitmap is sent to the view model and to the magnifier, so border
                // detection and the zoomed view work on one image.
                binding.magnifier.setBitmap(bitmap)
            }
        }
        binding.pagePicture.quad = viewState.quadrangle
        // Setting quad alone may not trigger a redraw, so the view is invalidated to show the new
        // quadrangle.
        binding.pagePicture.invalidate()
    }

    private fun showCancelDialog() {
        val dialog =
            AnimatedConfirmationDialogFragment.getInstance(
                R.raw.info, R.string.cancel_scanner_page_title,
                R.string.cancel_scanner_page_message
            )
        // The user's choice comes back through onAcceptPressed or onCancelPressed on this
        // fragment.
        dialog.show(childFragmentManager, "DISCARD_DIALOG")
    }

    override fun onCancelPressed() {
        // Do nothing
    }

    /**
     * The fragment does not act on acceptance itself; the view model decides and answers with an
     * action on actionsLiveData.
     */
    override fun onAcceptPressed() {
        viewModel.onEvent(ScannerBorderDetectorViewModel.Event.ConfirmationDialogAccepted)
    }

    private fun goToPageEnhancement(page: ScannerPage, newDocument: Boolean) {
        val action =
            ScannerBorderDetectionFragmentDirections.actionScannerBorderDetectionToScannerPageEnhancement(
                page, newDocument
            )
        // Navigation runs through safeExecution, as it does for popBackStack and for opening the
        // camera.
        safeExecution { findNavController().navigate(action) }
    }

    private fun closeScreen() {
        safeExecution { findNavController().popBackStack() }
    }

    private fun openCamera(documentId: String, newDocument: Boolean) {
        // Only documentId and newDocument are passed, so the camera screen starts without a page.
        val action =
            ScannerBorderDetectionFragmentDirections.actionScannerBorderDetectionToScannerCameraFragment(
                documentId,
                newDocument = newDocument
            )
        safeExecution { findNavController().navigate(action) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback.isEnabled = false
    }
}
