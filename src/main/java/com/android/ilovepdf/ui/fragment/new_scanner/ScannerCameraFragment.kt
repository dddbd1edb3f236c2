/*
 * Runs a document-scanning camera screen that places either an edge-detecting camera child or a QR
 * scanner child into one container and switches between them. When an external path arrives in the
 * navigation arguments, it navigates straight to border detection and skips all other setup.
 * Otherwise it wires the buttons and the LiveData observers, registers a child lifecycle listener
 * and checks camera permission. Button taps become view-model events, and the view model answers
 * with actions that swap the children, update the flash and auto-capture controls, start a capture
 * or navigate. The cameraPermissionGranted flag gates the creation of either child and the camera
 * start when the scan child attaches.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentScannerCameraBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.replaceFragment
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerCameraViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerActions
import com.android.ilovepdf.ui.activity.scanner.CustomCameraManager
import com.android.ilovepdf.ui.fragment.qrscanner.QRScannerFragment
import com.android.ilovepdf.utils.FlashMode
import com.android.ilovepdf.utils.ResourceUtils
import com.zalmerex.camera.FileImageCaptureCallback
import com.zalmerex.camera.ScanFragment
import com.zalmerex.camera.ScanFragmentX
import com.zalmerex.camera.realtime.BorderDetector
import com.zalmerex.core.QuadStreamAnalyzer
import com.zalmerex.core.RotationAngle
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

/**
 * Serves as the CameraCallbackProvider by returning cameraManager, and as
 * ScannerUpdateProcessGuide so the QR child can write text into the userGuide label.
 */
class ScannerCameraFragment : Fragment(), ScanFragment.CameraCallbackProvider,
    QRScannerFragment.ScannerUpdateProcessGuide {
    lateinit var binding: FragmentScannerCameraBinding
    private val viewModel: ScannerCameraViewModel by viewModel()

    private val navArgs: ScannerCameraFragmentArgs by navArgs()

    /**
     * Set by checkCameraPermissions and by the permission result callback. Both child setup
     * methods return early while it is false, and the attach listener starts the camera only when
     * it is true.
     */
    private var cameraPermissionGranted = false

    /**
     * Replaced each time setupScanFragment builds a new child. showFlashIcon, takePicture and
     * onCameraReady read it without a check, so they throw UninitializedPropertyAccessException if
     * no scan child has been created yet.
     */
    private lateinit var scanFragment : ScanFragment

    /**
     * A fresh instance is created on every switch to QR mode, and nothing else in this class reads
     * it.
     */
    private lateinit var qrCameraFragment: QRScannerFragment

    /**
     * Lazy because requireContext needs an attached fragment. The one Animation instance is shared
     * by the flash, auto-capture and QR buttons.
     */
    private val flashAnimation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
    }

    /**
     * Registered non-recursively in onViewCreated, so it sees only direct children of this
     * fragment.
     */
    private val fragmentManagerListener = object :
        FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(
            fm: FragmentManager,
            f: Fragment,
            context: Context,
        ) {
            super.onFragmentAttached(fm, f, context)

            // Only a ScanFragmentX attach is handled, and other children such as the QR scanner
            // pass through untouched.
            when (f) {
                is ScanFragmentX -> {
                    // The camera start and the maximum JPEG quality are applied only with
                    // permission, while the overlay color and the border listener are set either
                    // way.
                    if (cameraPermissionGranted){
                        scanFragment.initializeCamera()
                        scanFragment.setJpegQuality(100)
                    }

                    scanFragment.setOverlayColorResource(R.color.white)
                    scanFragment.setBorderDetectorListener(borderDetectorListener)
                }
            }
        }
    }

    /**
     * Forwards each real-time detection result to the view model as OnScannerEvent, and drops
     * detection failures silently.
     */
    private val borderDetectorListener = object : BorderDetector.BorderDetectorListener {
        override fun onBorderDetectionResult(result: QuadStreamAnalyzer.Result) {
            viewModel.onEvent(ScannerCameraViewModel.Event.OnScannerEvent(result))
        }

        override fun onBorderDetectionFailure(exception: Exception) {}
    }

    /**
     * Created as a property initializer so the launcher is registered before the fragment reaches
     * STARTED, as the Activity Result API requires. A grant builds the scan child, and a denial
     * offers the settings dialog.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                cameraPermissionGranted = true
                setupScanFragment()
            } else {
                showGoToSettingsDialog()
            }
        }

    /**
     * Handed to the camera library through getCameraCallback. Only onCameraReady adds behaviour:
     * it reads the flash modes the scan child reports and passes them to the view model.
     */
    private val cameraManager = object : CustomCameraManager {
        override fun onCameraFailure() {
            super.onCameraFailure()
        }

        override fun onPreviewFrame(data: ByteArray?, width: Int, height: Int, format: Int) {
            super.onPreviewFrame(data, width, height, format)
        }

        override fun onShutterTriggered() {
            super.onShutterTriggered()

        }
        override fun onCameraReady() {
            val flashModes = scanFragment.getAvailableFlashModes()
            viewModel.onEvent(ScannerCameraViewModel.Event.OnCameraReady(flashModes))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentScannerCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding(addTopPadding = true)
        // When this returns true, navigation has already been requested, so the views, the
        // observers, the listener and the permission check are all skipped.
        val shouldSkip = checkIfShouldSkipCamera()
        if (shouldSkip){
            return
        }

        setupViews()

        setupObservers()

        // The false flag makes the listener non-recursive, so grandchildren are not reported.
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentManagerListener, false)

        // Runs after the observers are attached. If permission is already granted, no child is
        // created here, because the scan or QR child appears only through InitScannerCamera or
        // InitQRCamera actions or through the grant callback.
        checkCameraPermissions()


    }

    override fun onResume() {
        super.onResume()
        // The Init event is sent with the navigation arguments on every resume, not only on the
        // first one.
        initViewModel()
    }

    override fun onDestroyView() {
        // Paired with the registration in onViewCreated, so a recreated view does not add the same
        // listener a second time.
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentManagerListener)
        super.onDestroyView()
    }

    private fun setupViews() {
        setupTakePictureButton()

        setupAutoCaptureButton()

        setupFlashButton()

        setupQRCameraButton()

        // Capture starts disabled. setupScanFragment enables it once the scan child exists, and
        // ChangeCaptureButtonStatus can change it later.
        binding.includeButton.button.isEnabled = false
    }

    private fun setupScanFragment() {
        if (!cameraPermissionGranted) return

        // Avoid creating a second instance while the current one is attached
        if (this::scanFragment.isInitialized && scanFragment.isAdded) {
            return
        }

        // The child is configured before replaceFragment puts it in the container, and the attach
        // listener then starts the camera.
        scanFragment = ScanFragmentX()

        scanFragment.setPreviewAspectFill(true)
        scanFragment.setRealTimeDetectionEnabled(true)
        scanFragment.setAutoTriggerAnimationEnabled(true)

        scanFragment.setPreviewEnabled(true)

        scanFragment.setFocusIndicator(binding.focus)

        // Restores the controls that setupQRFragment hides, and shows the QR icon as the toggle
        // back to QR mode.
        binding.includeButton.button.isEnabled = true
        binding.flashButton.visibility = View.VISIBLE
        binding.flashText.visibility = View.VISIBLE
        binding.automaticShotText.visibility = View.VISIBLE
        binding.automaticShotButton.visibility = View.VISIBLE
        binding.focus.visibility = View.VISIBLE
        binding.btnQRScanner.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_qr_scanner))

        replaceFragment(R.id.scanFragment, scanFragment)
    }

    private fun setupQRFragment() {
        if (!cameraPermissionGranted) return

        // Unlike the scan child, this one has no isAdded guard, so each call puts a new instance
        // in place of the current child.
        qrCameraFragment = QRScannerFragment()

        // Capture, flash and auto-capture stay hidden or disabled while the QR child is shown,
        // until setupScanFragment restores them.
        binding.includeButton.button.isEnabled = false
        binding.flashButton.visibility = View.GONE
        binding.flashText.visibility = View.GONE
        binding.automaticShotText.visibility = View.GONE
        binding.automaticShotButton.visibility = View.GONE

        binding.btnQRScanner.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_qr_camera))
        binding.focus.visibility = View.GONE
        replaceFragment(R.id.scanFragment, qrCameraFragment)
    }

    private fun setupAutoCaptureButton() {
        binding.automaticShotButton.setOnClickListener {
            it.startAnimation(flashAnimation)
            viewModel.onEvent(ScannerCameraViewModel.Event.OnAutoCapturePressed)
        }
    }

    /**
     * Both arguments are resource ids taken from a ChangeAutoCaptureIcon action.
     */
    private fun setAutoCaptureIconAndText(icon: Int, text: Int) {
        binding.automaticShotText.text = getString(text)
        binding.automaticShotButton.setImageDrawable(
            ResourceUtils.getDrawable(
                requireContext(),
                icon
            )
        )
    }

    /**
     * Updates the icon and label and also applies selected.value to the camera, so it needs
     * scanFragment to be initialized.
     */
    private fun showFlashIcon(selected: FlashMode) {
        binding.flashButton.visibility = View.VISIBLE
        binding.flashButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), selected.iconRes))
        scanFragment.setFlashMode(selected.value)
        binding.flashText.text = getString(selected.textRes)
    }

    private fun initViewModel() {
        viewModel.onEvent(
            ScannerCameraViewModel.Event.Init(
                navArgs.documentId,
                navArgs.newDocument
            )
        )
    }

    private fun setupObservers() {
        setupActionsObserver()
        setupScannerActionsObserver()
    }

    private fun setupActionsObserver() {
        // Tied to viewLifecycleOwner, so observation ends with the view and restarts for a
        // recreated one.
        viewModel.actionsLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                is ScannerCameraViewModel.Action.ChangeAutoCaptureIcon -> {
                    setAutoCaptureIconAndText(action.iconRes, action.textRes)
                }

                is ScannerCameraViewModel.Action.OpenBorderDetection -> {
                    nextScreen(action.page, action.isNewDocument)
                }

                is ScannerCameraViewModel.Action.ShowFlashMode -> {
                    showFlashIcon(action.flashMode)
                }

                is ScannerCameraViewModel.Action.TakePicture -> {
                    takePicture(action.storePath)
                }

                is ScannerCameraViewModel.Action.ChangeCaptureButtonStatus -> {
                    setupTakePictureButtonStatus(action.enabled)
                }

                is ScannerCameraViewModel.Action.InitQRCamera -> {
                    setupQRFragment()
                }

                is ScannerCameraViewModel.Action.InitScannerCamera -> {
                    setupScanFragment()
                }
            }
        }
    }

    private fun setupScannerActionsObserver() {

        // A TakePicture scanner action is sent back as the same event as a press of the capture
        // button, so automatic and manual shots share one path through the view model. Every other
        // action only updates the guide.
        viewModel.scannerActionLiveData.observe(viewLifecycleOwner) { action ->

            if (action == ScannerActions.TakePicture) {
                viewModel.onEvent(ScannerCameraViewModel.Event.OnTakePicturePressed)
            } else {
                updateUserGuide(action)
            }
        }
    }

    /**
     * For example, DocumentFound shows R.string.document_found, while any other non-TakePicture
     * action maps to HIDE_GUIDE and hides the label.
     */
    private fun updateUserGuide(action: ScannerActions) {
        val resource = getUserResourceId(action)

        if (resource == HIDE_GUIDE){
            // Uses isInvisible rather than GONE, so the label keeps its layout space.
            binding.userGuide.isInvisible = true
        } else {
            binding.userGuide.isVisible = true
            ResourceUtils.setupText(requireContext(), binding.userGuide, resource)
        }
    }

    private fun getUserResourceId(action: ScannerActions) =
        if (action == ScannerActions.LookingForDocument) {
            R.string.looking_for_document
        } else if (action == ScannerActions.DocumentFound) {
            R.string.document_found
        } else {
            HIDE_GUIDE
        }

    private fun setupTakePictureButton() {
        binding.includeButton.button.setOnClickListener {
            viewModel.onEvent(ScannerCameraViewModel.Event.OnTakePicturePressed)
        }
    }

    private fun setupTakePictureButtonStatus(enabled: Boolean) {
        binding.includeButton.button.isEnabled = enabled
    }

    private fun setupFlashButton() {
        binding.flashButton.setOnClickListener {
            it.startAnimation(flashAnimation)
            viewModel.onEvent(ScannerCameraViewModel.Event.OnFlashModePressed)
        }
    }

    private fun setupQRCameraButton() {
        binding.qrContainer.setOnClickListener {
            binding.btnQRScanner.startAnimation(flashAnimation)
            viewModel.onEvent(ScannerCameraViewModel.Event.OnQRButtonPressed)
        }
    }

    /**
     * Writes the image to the file chosen by the view model. Flash and auto-capture are disabled
     * for the whole capture and re-enabled in both outcomes.
     */
    private fun takePicture(file: File) {
        safeExecution {
            binding.flashButton.isEnabled = false
            binding.automaticShotButton.isEnabled = false
            scanFragment.takePicture(object : FileImageCaptureCallback(file) {
                override fun onImageCaptured(imageOrientation: RotationAngle) {
                    // FLAG_IGNORE_GLOBAL_SETTING makes the feedback fire even when the user has
                    // turned off haptics system-wide.
                    binding.includeButton.button.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )

                    viewModel.onEvent(
                        ScannerCameraViewModel.Event.OnImageCaptured(imageOrientation)
                    )
                    binding.flashButton.isEnabled = true
                    binding.automaticShotButton.isEnabled = true
                }

                // Only logs the error. No event reaches the view model, so the state of the
                // capture button is left as it is.
                override fun onError(e: Exception) {
                    e.printStackTrace()
                    binding.flashButton.isEnabled = true
                    binding.automaticShotButton.isEnabled = true
                }
            })
        }
    }

    private fun nextScreen(
        newPage: ScannerPage,
        isNewDocument: Boolean
    ) {
        // This camera route passes the captured page with fromCamera set to true, while the
        // external-path route in checkIfShouldSkipCamera passes documentId and externalPath
        // instead.
        val direction =
            ScannerCameraFragmentDirections.actionScannerCameraFragmentToScannerBorderDetection(
                page = newPage,
                fromCamera = true,
                newDocument = isNewDocument
            )
        safeExecution {
            findNavController().navigate(direction)
        }
    }

    private fun checkCameraPermissions() {
        // Checked again every time the view is created. When permission is missing, the answer
        // arrives in the activityResultLauncher callback.
        cameraPermissionGranted = ResourceUtils.hasCameraPermissions(requireContext())

        if (!cameraPermissionGranted){
            activityResultLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    override fun getCameraCallback(): CustomCameraManager {
        return cameraManager
    }

    /**
     * Returns true after starting navigation, which lets onViewCreated stop early. A null
     * externalPath means the normal camera flow.
     */
    private fun checkIfShouldSkipCamera(): Boolean {
        val path = navArgs.externalPath
        return if (path != null) {
            val direction =
                ScannerCameraFragmentDirections.actionScannerCameraFragmentToScannerBorderDetection(
                    documentId = navArgs.documentId,
                    externalPath = path,
                    newDocument = navArgs.newDocument
                )
            safeExecution {
                findNavController().navigate(direction)
            }
            return true
        } else {
            false
        }
    }


    /**
     * Called by the QR child. The value is passed to setupText the same way updateUserGuide passes
     * its string ids.
     */
    override fun setupProcessGuide(processStepValue: Int) {
        ResourceUtils.setupText(requireContext(), binding.userGuide, processStepValue)
    }

    companion object {
        /**
         * A sentinel returned by getUserResourceId to mean the guide label should be hidden
         * instead of showing text.
         */
        private const val HIDE_GUIDE = -1
    }

    /**
     * The positive button leads to the app settings and ends the activity. The negative button
     * only dismisses, which leaves the screen with no camera child.
     */
    private fun showGoToSettingsDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.camera_permission_required_dialog_title)
            .setMessage(R.string.camera_permission_required_dialog_desc)
            .setPositiveButton(R.string.camera_permission_required_dialog_positive) { _, _ ->
              openAppSettings()
            }
            .setNegativeButton(R.string.camera_permission_required_dialog_negative) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Opens the system details page for this package. The host activity is finished right after,
     * so this screen is not resumed when the user comes back from settings.
     */
    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireActivity().packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        requireActivity().finish()
    }
}
