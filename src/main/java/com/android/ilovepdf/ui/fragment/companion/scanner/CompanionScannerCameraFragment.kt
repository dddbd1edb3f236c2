/*
 * A camera screen for the companion scanner. It checks the camera permission, hosts a
 * ScanFragmentX child for the preview and passes its border detection results to
 * CompanionScannerCameraViewModel. The view model replies through LiveData: a TakePicture action
 * starts a capture, and other actions update the on-screen guide text. A finished page result
 * navigates to border detection. Captures run only while the activity-scoped
 * CompanionScannerViewModel reports a connection and the guide sheet is closed. The takingPicture
 * flag and the enabled state of the shutter button stay in step from the start of a capture until
 * restoreStates runs.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.android.common.socket.ConnectionStatus
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentCompanionScannerCameraBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.replaceFragment
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerCameraViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerActions
import com.android.ilovepdf.ui.activity.scanner.CustomCameraManager
import com.android.ilovepdf.ui.dialog.CompanionScannerGuideBottomSheet
import com.android.ilovepdf.utils.FlashManager
import com.android.ilovepdf.utils.FlashMode
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.camera.ImageCaptureCallback
import com.zalmerex.camera.ScanFragment
import com.zalmerex.camera.ScanFragmentX
import com.zalmerex.camera.realtime.BorderDetector
import com.zalmerex.core.ZalmeRex
import com.zalmerex.core.LicenseException
import com.zalmerex.core.QuadStreamAnalyzer
import com.zalmerex.core.RotationAngle
import java.io.File
import org.apache.commons.io.FileUtils
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompanionScannerCameraFragment : Fragment(), ScanFragment.CameraCallbackProvider,
    CompanionScannerGuideBottomSheet.CompanionScannerListener {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentCompanionScannerCameraBinding
    /**
     * Null until the permission is granted and setupScanFragment creates the child; other methods
     * reach the camera only through this reference.
     */
    private var scanFragment: ScanFragment? = null
    private var cameraPermissionGranted: Boolean = false
    private var isConnected = false
    private val viewModel: CompanionScannerCameraViewModel by viewModel()
    /**
     * True from the moment a capture starts until restoreStates runs; while set, scanner actions
     * do not change the guide text.
     */
    private var takingPicture: Boolean = false
    /**
     * Blocks captures while the guide bottom sheet is on screen; onHiddenGuide clears it.
     */
    private var isShowingGuide: Boolean = false
    private var bottomSheet: CompanionScannerGuideBottomSheet? = null
    private val sharedViewModel: CompanionScannerViewModel by activityViewModel()
    private val flashAnimation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.bounce) }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isAdded || view == null) return@registerForActivityResult
        if (isGranted) {
            cameraPermissionGranted = true
            setupScanFragment()
        } else {
            context?.apply {
                // A refusal only shows a toast, and the scan fragment stays uncreated.
                Toast.makeText(this, "SIN PERMISOS", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompanionScannerCameraBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The child-fragment callbacks are registered before checkCameraPermissions. When the
     * permission is already held, the scan fragment is added right away, and its attach event must
     * reach fragmentManagerListener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()

        setupScannerSDK()
        setupViews()
        setupObservers()
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentManagerListener, false)
        initViewModel()
        checkCameraPermissions()
    }

    /**
     * Re-initializes the camera each time the fragment resumes; before the child is attached this
     * returns without doing anything.
     */
    override fun onResume() {
        super.onResume()
        initializeScannerCamera()
    }

    private fun setupScannerSDK() {
        try {
            ZalmeRex.setLicenseKey(
                requireContext(),
                "YOUR_GENIUS_SCAN_LICENSE_KEY"
            )
        } catch (e: LicenseException) {
        }
    }

    /**
     * Works with setupScanFragment: with no permission it launches the request and the launcher
     * callback continues setup; with permission it builds the scan fragment directly.
     */
    private fun checkCameraPermissions() {
        cameraPermissionGranted = ResourceUtils.hasCameraPermissions(requireContext())
        if (!cameraPermissionGranted) {
            activityResultLauncher.launch(Manifest.permission.CAMERA)
        } else {
            setupScanFragment()
        }
    }

    private fun setupViews() {
        setupTakePictureButton()
        // The shutter starts disabled and is enabled only by onCameraReady, setupConnected or
        // restoreStates.
        binding.includeButton.button.isEnabled = false
    }

    /**
     * Creates the child scan fragment at most once per attached instance. If one is already added,
     * it only re-initializes the camera, so the child is not replaced.
     */
    private fun setupScanFragment() {
        if (!isAdded || view == null) return
        if (!cameraPermissionGranted) {
            checkCameraPermissions()
            return
        }

        if (scanFragment?.isAdded == true) {
            initializeScannerCamera()
            return
        }

        scanFragment = ScanFragmentX().apply {
            setPreviewAspectFill(true)
            setRealTimeDetectionEnabled(true)
            setAutoTriggerAnimationEnabled(true)
            setPreviewEnabled(true)
            // The focus indicator view comes from this fragment's layout, so the binding must
            // exist before this runs.
            setFocusIndicator(binding.focus)
        }
        scanFragment?.let {
            replaceFragment(R.id.scanFragment, it)
        }
    }

    /**
     * Called from onResume and from the attach callback, whichever happens when the child is
     * ready. runCatching keeps a camera start failure from crashing the screen.
     */
    private fun initializeScannerCamera() {
        if (!isAdded || view == null || !cameraPermissionGranted) return
        scanFragment?.takeIf { it.isAdded }?.let { fragment ->
            runCatching {
                fragment.initializeCamera()
                fragment.setJpegQuality(100)
            }
        }
    }

    /**
     * Unregisters the callbacks added in onViewCreated, so a recreated view does not register them
     * twice.
     */
    override fun onDestroyView() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentManagerListener)
        super.onDestroyView()
    }

    // Configures the scan fragment once it has been attached as a child fragment.
    private val fragmentManagerListener = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Matches the attached fragment against the stored scanFragment reference, so only this
        // instance gets the overlay color, the border listener and a camera start.
        override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
            super.onFragmentAttached(fm, fragment, context)
            if (!isAdded || view == null) return
            if (fragment is ScanFragmentX && scanFragment != null && fragment == scanFragment) {
                fragment.run {
                    setOverlayColorResource(R.color.white)
                    setBorderDetectorListener(borderDetectorListener)
                    initializeScannerCamera()
                }
            }
        }
    }

    /**
     * Called when the guide sheet closes. It unblocks captures and asks the view model not to show
     * the guide again.
     */
    override fun onHiddenGuide() {
        isShowingGuide = false
        viewModel.shouldNotShowCompanionScanGuideAgain()
    }

    /**
     * The available modes come from the scan fragment, so this runs only from onCameraReady. Each
     * tap on the flash button moves FlashManager to its next mode and applies it.
     */
    private fun setupFlashModes() {
        FlashManager.setupFlashModes(scanFragment?.availableFlashModes) { selectedMode ->
            showCurrentFlash(selectedMode)
        }
        binding.flashButton.setOnClickListener { view ->
            view.startAnimation(flashAnimation)
            val nextFlash = FlashManager.toggleFlashMode()
            showCurrentFlash(nextFlash)
        }
    }

    /**
     * Both the camera mode and the icon change only when a scan fragment exists.
     */
    private fun showCurrentFlash(selectedMode: FlashMode) {
        scanFragment?.let {
            it.setFlashMode(selectedMode.value)
            showFlashIcon(selectedMode)
        }
    }

    private fun showFlashIcon(selectedMode: FlashMode) {
        binding.flashButton.isVisible = true
        binding.flashButton.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), selectedMode.iconRes)
        )
        binding.flashText.text = getString(selectedMode.textRes)
    }

    private fun setupAutoCaptureButton() {
        binding.automaticShotButton.setOnClickListener { view ->
            view.startAnimation(flashAnimation)
            viewModel.enableDisableAutoCapture()
        }
    }

    /**
     * Ignored while disconnected or while the guide is shown. Otherwise it hides the guide text
     * and disables the shutter until the page result or the capture error callback calls
     * restoreStates.
     */
    private fun takePicture() {
        if (!isConnected || isShowingGuide) return
        takingPicture = true
        binding.userGuide.isInvisible = true
        binding.includeButton.button.isEnabled = false
        scanFragment?.takePicture(
            pictureCallback
        )
    }

    /**
     * Skipped during a capture, so the "document found" text does not reappear over a photo in
     * progress.
     */
    private fun updateUserGuide(action: ScannerActions) {
        if (takingPicture) return
        val resId = getUserResourceId(action)

        if (resId == HIDE_GUIDE) {
            binding.userGuide.isInvisible = true
            return
        }
        binding.userGuide.isVisible = true
        ResourceUtils.setupText(requireContext(), binding.userGuide, resId)
    }

    /**
     * For example, LookingForDocument maps to R.string.looking_for_document, and any other
     * non-capture action maps to HIDE_GUIDE, which hides the guide view.
     */
    private fun getUserResourceId(action: ScannerActions): Int{
        return when (action) {
            ScannerActions.LookingForDocument -> R.string.looking_for_document
            ScannerActions.DocumentFound -> R.string.document_found
            else -> HIDE_GUIDE
        }
    }

    private val pictureCallback = object : ImageCaptureCallback {
        // The JPEG bytes are first written to the view model's current page path. The view model
        // is then told about them, with a null rotation treated as 0 degrees.
        override fun onImageCaptured(ba: ByteArray?, rotation: RotationAngle?) {
            FileUtils.writeByteArrayToFile(File(viewModel.currentPagePath), ba)
            binding.includeButton.button.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
            ba?.let { viewModel.onPictureTaken(it, rotation?.clockwiseDegrees ?: 0) }
        }

        // A failed capture only re-enables the shutter and clears takingPicture; no page result
        // follows.
        override fun onError(exception: Exception) {
            restoreStates()
        }
    }

    private val cameraManager = object : CustomCameraManager {
        override fun onCameraFailure() {
            super.onCameraFailure()
        }

        override fun onPreviewFrame(
            data: ByteArray?, width: Int, height: Int, rotation: Int
        ) {
            super.onPreviewFrame(data, width, height, rotation)
        }

        override fun onShutterTriggered() {
            super.onShutterTriggered()
        }

        // Flash and auto-capture controls are wired only once the camera is ready. The shutter is
        // enabled to match the current connection state.
        override fun onCameraReady() {
            setupFlashModes()
            setupAutoCaptureButton()
            binding.includeButton.button.isEnabled = isConnected
        }
    }

    /**
     * Lets the hosted scan fragment pick up cameraManager as its camera callback.
     */
    override fun getCameraCallback(): CustomCameraManager = cameraManager


    private fun setupTakePictureButton() {
        binding.includeButton.button.setOnClickListener { takePicture() }
    }

    private val borderDetectorListener = object : BorderDetector.BorderDetectorListener {
        // Null detection results are dropped; each non-null quad goes to the view model, which in
        // turn emits scanner actions.
        override fun onBorderDetectionResult(result: QuadStreamAnalyzer.Result?) {
            result?.let { viewModel.updateScannerStatus(it) }
        }

        override fun onBorderDetectionFailure(exception: Exception) {}
    }

    private fun setupObservers() {
        setupPageObserver()
        setupScannerActionObserver()
        setupConnectionObserver()
        setupCompanionScanGuideObserver()
        setupAutoCaptureObserver()
    }

    private fun setupCompanionScanGuideObserver() {
        viewModel.guideLiveData.observe(viewLifecycleOwner) {
            showBottomSheetGuide()
        }
    }

    /**
     * Finish and Error both end the capture state; Processing leaves the shutter disabled.
     */
    private fun setupPageObserver() {
        viewModel.pageLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ScannerResult.Error -> onTakingPictureError()
                is ScannerResult.Processing -> {}
                is ScannerResult.Finish -> onFinishPicture(result.data)
            }
        }
    }

    /**
     * TakePicture here comes from the view model, for example through auto-capture, so it passes
     * through the same connection and guide checks as a manual tap.
     */
    private fun setupScannerActionObserver() {
        viewModel.scannerActionsLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                ScannerActions.TakePicture -> takePicture()
                else -> updateUserGuide(action)
            }
        }
    }

    private fun setupAutoCaptureObserver() {
        viewModel.autoCaptureLiveData.observe(viewLifecycleOwner) { enabled ->
            val options = when(enabled) {
                true -> ResourceUtils.getDrawable(requireContext(), R.drawable.ic_autocapture_off)
                false -> ResourceUtils.getDrawable(requireContext(), R.drawable.ic_autocapture_on)
            }
            binding.automaticShotButton.setImageDrawable(options)
        }
    }

    /**
     * Called after the observers are attached.
     */
    private fun initViewModel() {
        viewModel.init()
    }

    /**
     * The shutter state is restored before navigating. safeExecution wraps the navigate call, so a
     * failed navigation does not crash the screen.
     */
    private fun onFinishPicture(scannerPage: ScannerPage) {
        restoreStates()
        val directions = CompanionScannerCameraFragmentDirections.goToBorderDetection(scannerPage)
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    private fun restoreStates() {
        binding.includeButton.button.isEnabled = true
        takingPicture = false
    }

    private fun onTakingPictureError() {
        restoreStates()
    }

    private fun setupConnectionObserver() {
        sharedViewModel.connectionInfoLiveData.observe(viewLifecycleOwner) {
            when (it) {
                ConnectionStatus.Connected -> setupConnected()
                else -> setupNotConnected()
            }
        }
    }

    /**
     * The sheet is not cancelable, so isShowingGuide stays true until the sheet reports back
     * through onHiddenGuide.
     */
    private fun showBottomSheetGuide() {
        isShowingGuide = true
        bottomSheet = CompanionScannerGuideBottomSheet.getInstance()
        bottomSheet?.apply {
            isCancelable = false
            show(this@CompanionScannerCameraFragment.childFragmentManager, "guide")
        }
    }

    /**
     * The shutter is enabled only when the camera fragment exists and no capture is running. A
     * reconnect during a capture leaves it disabled until restoreStates.
     */
    private fun setupConnected() {
        binding.includeButton.button.isEnabled = scanFragment != null && !takingPicture
        isConnected = true
    }

    private fun setupNotConnected() {
        binding.includeButton.button.isEnabled = false
        isConnected = false
    }

    companion object {
        /**
         * -1 is a sentinel that is never a valid generated resource ID, so it cannot collide with
         * a real string.
         */
        private const val HIDE_GUIDE = -1
    }
}
