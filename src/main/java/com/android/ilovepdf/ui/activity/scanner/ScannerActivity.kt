/*
 * Hosts a camera document scanner and a QR scanner in one fragment container, and a button swaps
 * between them. While the document scanner runs, border-detection results go to the view model,
 * which sends back scanner actions. TakePicture starts a capture, and any other action updates the
 * guide text. Captured bytes are written to the view model's current page path and then handed to
 * the view model. A Finish result on pageLiveData opens PageEnhancementActivity and closes this
 * screen. The takingPicture flag holds the guide text steady from capture start until
 * restoreStates clears it.
 */
package com.android.ilovepdf.ui.activity.scanner

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityScannerBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.replaceFragment
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.CameraScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.scanner.ScannerActions
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.activity.scanner.enhancement.PageEnhancementActivity
import com.android.ilovepdf.ui.fragment.qrscanner.QRScannerFragment
import com.android.ilovepdf.utils.FlashManager
import com.android.ilovepdf.utils.FlashMode
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ScannerProcessUtil
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.camera.ImageCaptureCallback
import com.zalmerex.camera.ScanFragment
import com.zalmerex.camera.realtime.BorderDetector
import com.zalmerex.core.QuadStreamAnalyzer
import com.zalmerex.core.RotationAngle
import org.apache.commons.io.FileUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class ScannerActivity : BaseActivity(), ScanFragment.CameraCallbackProvider,
    QRScannerFragment.ScannerUpdateProcessGuide {

    private lateinit var binding: ActivityScannerBinding
    private val viewModel: CameraScannerViewModel by viewModel()
    private var scanFragment: CustomDocScannerFragment? = null
    /**
     * Created once and reused on every switch to QR mode, whereas scanFragment is rebuilt each
     * time document mode is entered.
     */
    private var qrScannerFragment = QRScannerFragment()
    /**
     * Set by takePicture and cleared only by restoreStates; while true, updateProcessGuide ignores
     * every action.
     */
    private var takingPicture = false
    private var cameraPermissionGranted = false
    private val bounceAnimation: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.bounce) }
    /**
     * True while the document scanner is shown. The two setup methods flip it, and both onResume
     * and the toggle button read it.
     */
    private var scannerDocMode = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetPadding(addTopPadding = true)

        setupViews()
        checkCameraPermissions()
        setupObservers()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // cameraPermissionGranted is also updated in onRequestPermissionsResult, so a grant takes
        // effect on a later resume. Each resume in document mode builds and attaches a fresh scan
        // fragment.
        if (cameraPermissionGranted && scannerDocMode) {
            setupScanFragment()
        }
    }

    private fun checkCameraPermissions() {
        cameraPermissionGranted = ResourceUtils.hasCameraPermissions(this)
        if (!cameraPermissionGranted) {
            ResourceUtils.requestCameraPermissions(this, CAMERA_REQUEST_CODE)
        }
    }

    private fun setupViews() {
        setupTakePictureButton()
        setupQRScanner()
    }

    private fun setupScanFragment() {
        scannerDocMode = true

        // The border listener is attached before the fragment is placed in the container, so no
        // detection result arrives without it.
        scanFragment = CustomDocScannerFragment().apply {
            setBorderDetectorListener(borderDetectorListener)
        }
        scanFragment?.setFocusIndicator(binding.focus)
        binding.includeButton.button.isEnabled = true
        binding.btnQRScanner.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_qr_scanner))

        setDocScannerElementsVisibility(true)

        // If a capture is still in progress, takingPicture makes this call a no-op, and the
        // previous guide text stays.
        updateProcessGuide(ScannerActions.LookingForDocument)
        replaceFragment(R.id.scanFragment, scanFragment!!)
    }

    private fun setupQRScannerFragment() {
        scannerDocMode = false

        binding.includeButton.button.isEnabled = false
        // The old fragment's camera is stopped before the reference is dropped, because the QR
        // fragment takes over the same container.
        scanFragment?.stopCamera()
        scanFragment = null
        binding.btnQRScanner.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_qr_camera))

        setDocScannerElementsVisibility(false)
        replaceFragment(R.id.scanFragment, qrScannerFragment)
    }

    private fun setupQRScanner() {
        binding.btnQRScanner.setOnClickListener {
            it.startAnimation(bounceAnimation)

            if (scannerDocMode) {
                setupQRScannerFragment()
            } else {
                setupScanFragment()
            }
        }
    }

    private fun setupFlashModes() {
        // This runs from onCameraReady, when the available modes can be read. If scanFragment is
        // null, null flashes are passed, and onFlashReady applies the starting mode to the camera
        // and the icon.
        FlashManager.setupFlashModes(
            flashes = scanFragment?.getAvailableFlashModes(),
            onFlashReady = { showCurrentFlash(enabledFlash = it) }
        )
        binding.flashButton.setOnClickListener {
            it.startAnimation(bounceAnimation)
            // toggleFlashMode returns the mode after the switch, and that mode is pushed to both
            // the camera and the button.
            showCurrentFlash(enabledFlash = FlashManager.toggleFlashMode())
        }
    }

    private fun showCurrentFlash(enabledFlash: FlashMode) {
        scanFragment?.setFlashMode(enabledFlash.value)
        showFlashIcon(enabledFlash)
    }

    private fun showFlashIcon(enabledFlash: FlashMode) {
        binding.flashButton.visibility = View.VISIBLE
        binding.flashButton.setImageDrawable(ContextCompat.getDrawable(this, enabledFlash.iconRes))
        binding.flashText.text = getString(enabledFlash.textRes)
    }


    private fun takePicture() {
        takingPicture = true
        binding.scannerLineIndicator.onScanning()
        binding.includeButton.button.isEnabled = false
        // The document folder must exist before the capture callback writes the image file into
        // it.
        ScannerProcessUtil.createDocumentPathIfDoesNotExists()
        scanFragment?.takePicture(pictureCallback)
    }

    private fun updateProcessGuide(action: ScannerActions) {
        if (takingPicture) {
            return
        }
        val stringResourceId = getUserResourceId(action)
        // HIDE_GUIDE is the -1 sentinel that getUserResourceId returns for actions without a
        // message. It hides the guide instead of being passed on as a resource id.
        if (stringResourceId == HIDE_GUIDE) {
            binding.processGuide.visibility = View.GONE
        } else {
            binding.processGuide.visibility = View.VISIBLE
            ResourceUtils.setupText(
                context = this,
                view = binding.processGuide,
                textRes = stringResourceId
            )
        }
    }

    /**
     * For example, DocumentFound maps to R.string.document_found, while any action other than the
     * two listed maps to HIDE_GUIDE and hides the guide.
     */
    private fun getUserResourceId(action: ScannerActions): Int = when (action) {
        ScannerActions.LookingForDocument -> R.string.looking_for_document
        ScannerActions.DocumentFound -> R.string.document_found
        else -> HIDE_GUIDE
    }

    override fun getCameraCallback(): CustomCameraManager = cameraManager

    /**
     * Only onCameraReady adds behaviour here; the other overrides just call the interface
     * defaults.
     */
    private val cameraManager = object : CustomCameraManager {
        override fun onCameraFailure() {
            super.onCameraFailure()
        }

        override fun onPreviewFrame(bytes: ByteArray?, width: Int, height: Int, format: Int) {
            super.onPreviewFrame(bytes, width, height, format)
        }

        override fun onShutterTriggered() {
            super.onShutterTriggered()
        }

        override fun onCameraReady() {
            setupFlashModes()
        }
    }

    private fun setupTakePictureButton() {
        binding.includeButton.button.setOnClickListener {
            takePicture()
        }
    }

    private fun setupObservers() {
        setupPageObserver()
        setupScannerActionObserver()
    }

    private fun setupPageObserver() {
        // Processing does nothing, so the capture button stays disabled until Finish or Error
        // calls restoreStates.
        viewModel.pageLiveData.observe(this) {
            when (it) {
                is ScannerResult.Processing -> Unit
                is ScannerResult.Finish -> onFinishPicture(it.data)
                is ScannerResult.Error -> onTakingPictureError()
            }
        }
    }

    private fun setupScannerActionObserver() {
        viewModel.scannerActionsLiveData.observe(this) {
            // A TakePicture action from the view model runs the same capture path as a press on
            // the capture button.
            if (it == ScannerActions.TakePicture) {
                takePicture()
            } else {
                updateProcessGuide(it)
            }
        }
    }

    private fun initViewModel() {
        val documentPath = intent.getStringExtra(DOCUMENT_PATH)
        // A missing PAGES extra becomes 0, and a missing DOCUMENT_PATH reaches the view model as
        // null.
        val pages = intent.getIntExtra(PAGES, 0)
        viewModel.init(documentPath, pages)
    }

    private fun onFinishPicture(page: ScannerPage) {
        // The button and scanning state are reset before this activity is finished.
        restoreStates()
        startActivity(
            PageEnhancementActivity.getIntentAfterTakePicture(
                this,
                page
            )
        )
        // Finishing removes the scanner from the back stack, so back from the enhancement screen
        // does not return here.
        finish()
    }

    private fun restoreStates() {
        binding.includeButton.button.isEnabled = true
        binding.scannerLineIndicator.onSearching()
        takingPicture = false
    }

    private fun onTakingPictureError() {
        restoreStates()
    }

    private fun setDocScannerElementsVisibility(isVisible: Boolean) {
        // Only direct children of the root are checked, so a tagged view nested deeper is not
        // toggled.
        val docScannerView = binding.root.children
        docScannerView.forEach {
            if (it.tag == getString(R.string.docScanner)) {
                it.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    private val pictureCallback = object : ImageCaptureCallback {
        override fun onImageCaptured(byteArray: ByteArray?, rotation: RotationAngle?) {
            // The raw bytes are saved to the page path first. Non-null bytes are then passed on
            // with the rotation in clockwise degrees, which becomes 0 when no rotation is
            // reported.
            FileUtils.writeByteArrayToFile(File(viewModel.currentPagePath), byteArray)
            binding.includeButton.button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)

            byteArray?.let {
                viewModel.onPictureTaken(
                    it,
                    rotation?.clockwiseDegrees ?: 0
                )
            }
        }

        override fun onError(exception: Exception?) {
            exception?.printStackTrace()
            // The UI reset is posted with runOnUiThread because it changes views.
            runOnUiThread { onTakingPictureError() }
        }
    }

    private val borderDetectorListener = object : BorderDetector.BorderDetectorListener {
        override fun onBorderDetectionResult(result: QuadStreamAnalyzer.Result?) {
            // Null results are dropped, and detection failures on the next override are ignored,
            // so neither updates the scanner status.
            result?.let {
                viewModel.updateScannerStatus(
                    result
                )
            }
        }

        override fun onBorderDetectionFailure(exception: Exception?) = Unit
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The flag is true only for this request code with a first result of GRANTED. A denial or
        // an empty result array, for example from a cancelled request, sets it to false.
        cameraPermissionGranted = requestCode == CAMERA_REQUEST_CODE
                && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Called by QRScannerFragment. It sets the text directly, with no takingPicture check and no
     * way to hide the guide.
     */
    override fun setupProcessGuide(processStepValue: Int) {
        ResourceUtils.setupText(
            context = this,
            view = binding.processGuide,
            textRes = processStepValue
        )
    }

    companion object {
        private const val PAGES = "PAGES"
        private const val DOCUMENT_PATH = "DOCUMENT_PATH"
        private const val HIDE_GUIDE = -1
        private const val CAMERA_REQUEST_CODE = 456
        /**
         * Packs the extras that initViewModel reads back when the activity starts.
         */
        fun getIntentForDocument(
            context: Context,
            documentPath: String,
            pages: Int
        ): Intent {
            return Intent(context, ScannerActivity::class.java).apply {
                putExtra(DOCUMENT_PATH, documentPath)
                putExtra(PAGES, pages)
            }
        }
    }
}
