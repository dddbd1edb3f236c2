/*
 * Runs the screen where a scanned page is edited before the document is saved. Button taps, filter
 * picks, gallery results and dialog answers go to the view model as events. The view model replies
 * through three LiveData streams: a view state that draws the page image, the distortion label and
 * the filter list; a loading flag that locks the controls; and one-off actions that navigate,
 * rotate, show dialogs, close the activity or start a foreground PDF task. A broadcast receiver
 * lives from onCreateView to onDestroyView and turns that task's progress into finish-button state
 * or activity exit.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentScannerPageEnhancementBinding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPageEnhancementViewModel
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.tools.ForegroundToolExecutionService
import com.android.ilovepdf.service.tools.ToolTaskAction
import com.android.ilovepdf.service.tools.ToolTaskReceiver
import com.android.ilovepdf.ui.adapter.scanner.ScannerFilterAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.SaveScannerDocumentDialogFragment
import com.android.ilovepdf.ui.model.FilterModel
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.RotateImageAnimation
import com.android.ilovepdf.utils.isSupportedScanImage
import com.solsatro.ilovepdfsdk.params.Params

import java.util.Date

/**
 * Implements the confirmation dialog listener so it can act as the listener for the discard dialog
 * it shows on its child fragment manager.
 */
class ScannerPageEnhancementFragment : Fragment(), AnimatedConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentScannerPageEnhancementBinding
    private val viewModel: ScannerPageEnhancementViewModel by viewModel()
    private val navArgs: ScannerPageEnhancementFragmentArgs by navArgs()
    private val imageLoader: ImageViewerUtil by inject()
    private val rotateAnimator = RotateImageAnimation.instance
    /**
     * Lazy because requireContext() throws before the fragment is attached. One bounce Animation
     * instance is shared by the rotate, border and distortion icons.
     */
    private val iconAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
    }
    /**
     * Lazy so the adapter is built on first use. Property initializers run top to bottom, and
     * filterListener is declared further down, so an eager initializer here would pass the adapter
     * a listener that is not yet set.
     */
    private val adapter by lazy {
        ScannerFilterAdapter(filterListener)
    }
    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment reaches STARTED. A null uri means the picker was closed without a
     * choice. Images that fail isSupportedScanImage only get a long toast and no event.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri == null) return@registerForActivityResult
        if (isSupportedScanImage(requireContext(), uri)) {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnPageFromGalleryPicked(uri))
        } else {
            Toast.makeText(
                context,
                R.string.img_viewer_edit_disabled_unsupported_format,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }
    /**
     * The receiver forwards each decoded task action to onTaskActionReceived through a function
     * reference.
     */
    private val toolTaskReceiver by lazy { ToolTaskReceiver().apply { setOnReceiverAction(::onTaskActionReceived) } }

    /**
     * While enabled, it replaces the default back behaviour, so the view model decides what
     * happens (for example asking for confirmation).
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnBackPressed)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered on each view creation and unregistered in onDestroyView, so there is one
        // registration per view. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
        // reaching it.
        ContextCompat.registerReceiver(
            requireContext(),
            toolTaskReceiver,
            IntentFilter("I_LOVE_PDF_TASK_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        binding = FragmentScannerPageEnhancementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds top inset padding so the content is not drawn under the status bar.
        binding.root.applyInsetPadding(addTopPadding = true)
        setupViews()
        setupObservers()
        // Re-enables the callback that onDestroyView disabled, for when the fragment gets a new
        // view after a back-stack return.
        backPressedCallback.isEnabled = true
        // Added with the view lifecycle owner, so the dispatcher removes it when the view is
        // destroyed. onDestroyView disables it, and onViewCreated enables it again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        // Init runs on every resume, not only the first, so coming back from camera, filters or
        // border detection sends the same navigation arguments again.
        initViewModel()
    }

    //<editor-fold desc="Setup">
    private fun setupViews() {
        setupFinishButton()
        setupRotateButton()
        setupAddPageButton()
        setupBorderDetectionButton()
        setupDistortionButton()
        setupFiltersRecycler()
    }

    private fun setupFiltersRecycler() {
        // Horizontal, non-reversed list of filter thumbnails.
        binding.filterRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.filterRecycler.adapter = adapter
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnFinishDocument)
        }
    }

    private fun setupRotateButton() {
        binding.rotateContainer.setOnClickListener {
            // The bounce is only visual feedback; the rotation itself waits for a RotatePage
            // action.
            binding.rotateImage.startAnimation(iconAnimation)
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.RotatePressed)
        }
    }

    private fun setupAddPageButton() {
        binding.addPageButton.setOnClickListener {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnNewPagePressed)
        }
    }

    private fun setupBorderDetectionButton() {
        binding.quadContainer.setOnClickListener {
            binding.quadImage.startAnimation(iconAnimation)
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.DetectBorderPressed)
        }
    }

    private fun setupDistortionButton() {
        binding.distortionContainer.setOnClickListener {
            binding.distortionImage.startAnimation(iconAnimation)
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.DistortionPressed)
        }
    }

    private fun setupObservers() {
        setupViewStateObserver()
        setupActionObserver()
        setupLoadingLargeInfoObserver()
    }

    private fun setupLoadingLargeInfoObserver() {
        viewModel.loadingLargeInfoLiveData.observe(viewLifecycleOwner) { loading ->
            changeLoadingLargeInfoVisibility(loading)
        }
    }

    /**
     * Locks the rotate, distortion, border, finish and filter controls while the view model
     * processes large data, and shows the progress bar. The add-page button stays enabled.
     */
    private fun changeLoadingLargeInfoVisibility(showLoading: Boolean) {
        binding.rotateContainer.isEnabled = !showLoading
        binding.distortionContainer.isEnabled = !showLoading
        binding.quadContainer.isEnabled = !showLoading
        binding.finishButton.isEnabled = !showLoading
        binding.progress.visibility = if (showLoading) View.VISIBLE else View.GONE
        binding.filterRecycler.isEnabled = !showLoading
    }

    private fun setupViewStateObserver() {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { viewState ->
            onViewState(viewState)
        }
    }

    private fun setupActionObserver() {
        viewModel.actionsLiveData.observe(viewLifecycleOwner) { action ->
            onAction(action)
        }
    }

    private fun onViewState(viewState: ScannerPageEnhancementViewModel.ViewState) {
        // The image is reloaded only when the state asks for it, so states that only change the
        // filters or the label do not reload the picture. A null path is passed on as an empty
        // string.
        if (viewState.loadImage) imageLoader.loadImage(viewState.path.orEmpty(), binding.pagePicture) {}
        // distortionRes is a string resource id chosen by the view model, so the label follows the
        // current distortion mode.
        binding.distortionText.text = getString(viewState.distortionRes)
        adapter.setupItems(viewState.filters)
    }
    //</editor-fold>

    //<editor-fold desc="Handle actions">
    private fun onAction(action: ScannerPageEnhancementViewModel.Action) {
        // Maps each one-off action from the view model to exactly one UI operation. ShowPremium
        // opens the premium screen with the scanner origin and limitsReached false.
        when (action) {
            is ScannerPageEnhancementViewModel.Action.GoToBorderDetection -> goToBorderDetection(action.page)
            is ScannerPageEnhancementViewModel.Action.GoToFilters -> goToFilters(action.page)
            is ScannerPageEnhancementViewModel.Action.RotatePage -> rotatePage(action.rotation)
            is ScannerPageEnhancementViewModel.Action.Close -> closeScreen()
            is ScannerPageEnhancementViewModel.Action.ShowConfirmationDialog -> showConfirmationDialog()
            is ScannerPageEnhancementViewModel.Action.ShowNewPageDialog -> showNewPageDialog()
            is ScannerPageEnhancementViewModel.Action.AddNewPage -> openCameraToAddNewPage(action.documentId, action.newDocument)
            is ScannerPageEnhancementViewModel.Action.ShowGalleryToPickScannerPage -> openGalleryToPickNewPage()
            is ScannerPageEnhancementViewModel.Action.AddNewPageFromGallery -> openBorderDetectionForGalleryImage(action.documentId, action.pagePath, action.newDocument)
            is ScannerPageEnhancementViewModel.Action.ShowDocumentNameDialog -> showDocumentNamingDialog(action.isPremium)
            is ScannerPageEnhancementViewModel.Action.ShowPremium -> requireActivity().launchPremiumABTestActivity(
                PremiumFrom.SCANNER,
                limitsReached = false
            )
            is ScannerPageEnhancementViewModel.Action.ProcessTask -> startTaskProcess(action.tool, action.params, action.numberOfFiles, action.showBadge)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Filters Listeners">
    private val filterListener = object : ItemListener<FilterModel> {
        // A tap on a filter thumbnail only reports the FilterModel. Selection and the redrawn list
        // come back through the view state.
        override fun onItemClickListener(item: FilterModel) {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnFilterPressed(item))
        }
    }
    //</editor-fold>

    //<editor-fold desc="Rotate page">
    private fun rotatePage(rotation: Int) {
        // Disabled so another rotation cannot start mid-animation. It is enabled again in
        // onEndAnimation, right after OnRotationEnded tells the view model the 250 ms animation is
        // over.
        binding.rotateContainer.isEnabled = false
        // The key is the current epoch time in milliseconds as a string. The container's width and
        // height are passed with the image view.
        rotateAnimator.rotateImageViewAnimated(
            Date().time.toString(),
            binding.pagePicture,
            binding.pictureContainer.width,
            binding.pictureContainer.height,
            250,
            onStartAnimation = {},
            onEndAnimation = {
                viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnRotationEnded)
                binding.rotateContainer.isEnabled = true
            }
        )

    }
    //</editor-fold>

    //<editor-fold desc="Navigation">
    private fun goToFilters(page: ScannerPage) {
        val directions = ScannerPageEnhancementFragmentDirections.actionScannerPageEnhancementToScannerFilters(page)
        // navigate throws IllegalArgumentException if the current destination has no such action,
        // for example after a quick second tap already left this screen. The call is wrapped in
        // safeExecution.
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun goToBorderDetection(page: ScannerPage) {
        // fromPageEnhancement set to true tells the border screen it was opened from this editor
        // and not from the camera flow.
        val directions = ScannerPageEnhancementFragmentDirections.actionScannerPageEnhancementToScannerBorderDetection(
            page = page,
            fromPageEnhancement = true
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun openCameraToAddNewPage(documentId: String, newDocument: Boolean) {
        val directions = ScannerPageEnhancementFragmentDirections.actionScannerPageEnhancementToScannerCameraFragment(
            documentId = documentId,
            newDocument = newDocument
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun openGalleryToPickNewPage() {
        // ImageOnly limits the system picker to images. The result comes back in the pickMedia
        // callback.
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    private fun openBorderDetectionForGalleryImage(documentId: String, path: String, newDocument: Boolean) {
        val directions = ScannerPageEnhancementFragmentDirections.actionScannerPageEnhancementToScannerBorderDetectionFromGallery(
            documentId = documentId,
            externalPath = path,
            newDocument = newDocument
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun initViewModel() {
        viewModel.onEvent(ScannerPageEnhancementViewModel.Event.Init(navArgs.page, navArgs.newDocument))
    }
    //</editor-fold>

    //<editor-fold desc="Dialogs">
    private fun showConfirmationDialog() {
        // Accepting calls onAcceptPressed, which sends OnConfirmationDialogAccepted. The tag
        // identifies the dialog in the child fragment manager.
        AnimatedConfirmationDialogFragment.getInstance(
            lottieRes = R.raw.info,
            titleRes = R.string.cancel_scanner_page_title,
            descriptionRes = R.string.cancel_scanner_page_message
        ).show(childFragmentManager, "DISCARD_DIALOG")
    }


    override fun onAcceptPressed() {
        viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnConfirmationDialogAccepted)
    }

    /**
     * Cancelling needs no event, so the view model's state stays unchanged.
     */
    override fun onCancelPressed() = Unit

    private fun closeScreen() {
        // Finishes the whole hosting activity instead of popping this fragment, which ends the
        // scanner flow.
        requireActivity().finish()
    }

    private fun showNewPageDialog() {
        // The popup is anchored to the add-page button and aligned to its end edge.
        val popup = PopupMenu(requireContext(), binding.addPageButton)
        popup.inflate(R.menu.menu_scanner_add_page)
        popup.gravity = Gravity.END
        // Camera and gallery items become events and return true as handled. Any other item id
        // returns false.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.camera) {
                viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnAddPageFromCameraPressed)
                return@setOnMenuItemClickListener true
            } else if (item.itemId == R.id.gallery) {
                viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnAddPageFromGalleryPressed)
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }
        // Force the popup to show the menu item icons
        try {
            // Reads PopupMenu's private mPopup field and calls its setForceShowIcon(true) by
            // reflection. If the field or method is missing, the exception is printed and the
            // popup is still shown, just without icons.
            val fieldPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldPopup.isAccessible = true
            val mPopup = fieldPopup.get(popup)
            mPopup.javaClass
                .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                .invoke(mPopup, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup.show()
    }

    private fun showDocumentNamingDialog(isPremium: Boolean) {
        // Pre-fills the placeholder name and passes the premium flag. The callback is attached
        // before show so an accepted name is never lost.
        SaveScannerDocumentDialogFragment
            .getInstance(
                getString(R.string.save_scanner_document_place_holder),
                isPremium
            )
            .apply {
                setupCallback(nameAndSaveDocumentCallback)
            }
            .show(childFragmentManager, "name_and_save_dialog")
    }

    private val nameAndSaveDocumentCallback = object : SaveScannerDocumentDialogFragment.Callback {
        // Reports the chosen name and whether to convert to PDF. The view model then decides
        // between premium, task processing or other actions.
        override fun onAccept(name: String, convertToPdf: Boolean) {
            viewModel.onEvent(ScannerPageEnhancementViewModel.Event.OnDocumentNamed(name, convertToPdf))
        }
    }
    //</editor-fold>

    //<editor-fold desc="Task processing">
    private fun startTaskProcess(tool: Tools, params: Params, numberOfFiles: Int, showBadge: Boolean) {
        // The overlay is visible, sits 56 dp (converted to pixels) from the reference edge, and
        // shows the converting and generated texts.
        val feedback = FeedbackTypeVisibility.ToolTaskFeedback(
            isVisible = true,
            yPosition = with(ResourceUtils) { 56.toPx },
            processingText = requireContext().resources.getString(R.string.converting_scanner_pages_to_pdf),
            successText = getString(R.string.scanner_pdf_generated),
        )
        // The from tag names this screen as the origin of the task inside the service's feedback.
        val intent = ForegroundToolExecutionService.getIntent(
            context = requireContext(),
            tool = tool,
            params = params,
            feedback = feedback,
            showBadge = showBadge,
            from = "scannerPageEnhancement"
        )

        // Uses plain startService. Progress comes back as broadcasts to toolTaskReceiver, not as a
        // return value.
        requireContext().startService(intent)
    }

    fun onTaskActionReceived(taskAction: ToolTaskAction) {
        // OnStarted disables Finish so a second task cannot start. OnError re-enables it for a
        // retry. OnFinished closes the activity, just like closeScreen.
        when (taskAction) {
            is ToolTaskAction.OnStarted -> {
                binding.finishButton.isEnabled = false
            }

            is ToolTaskAction.OnError -> {
                binding.finishButton.isEnabled = true
            }

            is ToolTaskAction.OnFinished -> {
                requireActivity().finish()
            }
        }
    }
    //</editor-fold>

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onCreateView. The callback is disabled as well, so while no
        // view exists back presses are not sent to the view model.
        requireContext().unregisterReceiver(toolTaskReceiver)
        backPressedCallback.isEnabled = false
    }
}
