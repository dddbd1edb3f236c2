/*
 * Runs a camera preview that scans QR codes, shows the decoded text on a tappable chip, and opens
 * that text as a URI when the chip is tapped. The view model's workflow state drives the screen:
 * DETECTING starts the preview, while SCANNING and DETECTED stop it. The frame processor built in
 * onResume reports state changes and barcodes back through onStateChanged and onQRCodeDetected.
 * Whether the camera is live is kept in the view model, so start and stop run only on a real
 * change. The camera source is rebuilt with each view and released in onDestroy, while view
 * references are cleared in onDestroyView.
 */
package com.android.ilovepdf.ui.fragment.qrscanner

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.FragmentQrScannerBinding
import com.android.ilovepdf.databinding.QrCameraPreviewOverlayBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.QRScannerViewModel
import com.android.ilovepdf.presentation.viewmodel.WorkflowState
import com.android.ilovepdf.ui.fragment.qrscanner.camera.QRCameraSource
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.QRCodeProcessorQR
import com.google.mlkit.vision.barcode.common.Barcode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class QRScannerFragment :
    androidx.fragment.app.Fragment(),
    QRCodeProcessorQR.QRCodeProcessorCallback {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why the view-bound helpers
     * use safe calls.
     */
    private var binding: FragmentQrScannerBinding? = null
    /**
     * Bound to the same root as binding, so the overlay views belong to that same inflated
     * hierarchy.
     */
    private var mergeCameraPreviewOverlayBinding: QrCameraPreviewOverlayBinding? = null

    /**
     * Set to null after a failed start or in onDestroy; while null, startCameraPreview does
     * nothing and no frame processor is set.
     */
    private var qrCameraSource: QRCameraSource? = null
    private var graphicOverlay: GraphicOverlay? = null

    private val viewModel: QRScannerViewModel by viewModel()
    private val analyticsSender: AnalyticsSender by inject()

    private var scannerUpdateProcessCallback: ScannerUpdateProcessGuide? = null
    private var promptChipAnimator: AnimatorSet? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentQrScannerBinding.inflate(inflater, container, false)
        mergeCameraPreviewOverlayBinding = QrCameraPreviewOverlayBinding.bind(binding!!.root)
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
        setupObservers()
    }

    /**
     * The host must implement ScannerUpdateProcessGuide. A parent fragment takes precedence over
     * the activity, and a host that does not implement it makes the cast throw ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        scannerUpdateProcessCallback = if (parentFragment != null) {
            parentFragment as ScannerUpdateProcessGuide
        } else {
            activity as ScannerUpdateProcessGuide
        }
    }

    private fun setupViews() {
        graphicOverlay = mergeCameraPreviewOverlayBinding!!.cameraPreviewGraphicOverlay
        // The fragment can outlive its view, so a source left from an earlier view is released
        // before a new one is built.
        qrCameraSource?.release()
        qrCameraSource = QRCameraSource(graphicOverlay!!)
        promptChipAnimator =
            (
                AnimatorInflater.loadAnimator(
                    requireContext(),
                    R.animator.bottom_prompt_chip_enter,
                ) as AnimatorSet
            ).apply {
                setTarget(mergeCameraPreviewOverlayBinding?.promptChip)
            }
    }

    private fun setupListeners() {
        mergeCameraPreviewOverlayBinding?.apply {
            promptChip.setOnClickListener {
                navigateToQRUriResult()
            }
        }
    }

    private fun navigateToQRUriResult() {
        // If no URI has been stored, a tap on the chip does nothing. Otherwise the analytics event
        // is sent before the view intent is started.
        viewModel.uriToGo?.let {
            analyticsSender.sendQRScannedEvent(it)
            safeExecution {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
    }

    /**
     * isVisible takes a View visibility constant. textValue defaults to empty, so hiding the chip
     * also clears the old text.
     */
    private fun updateChipData(
        isVisible: Int,
        textValue: String = "",
    ) {
        mergeCameraPreviewOverlayBinding?.promptChip?.apply {
            visibility = isVisible
            text = textValue
        }
    }

    private fun setupObservers() {
        setupScannerStateObserver()
        setupQRCodeObserver()
    }

    private fun setupScannerStateObserver() {
        viewModel.workflowState.observe(
            viewLifecycleOwner,
            Observer { state ->
                when (state) {
                    WorkflowState.DETECTING -> {
                        scannerUpdateProcessCallback?.setupProcessGuide(R.string.qr_scan_focus_qr)
                        startCameraPreview()
                    }
                    WorkflowState.SCANNING -> {
                        scannerUpdateProcessCallback?.setupProcessGuide(R.string.qr_scan_scanning)
                        stopCameraPreview()
                    }
                    WorkflowState.DETECTED -> {
                        updateChipData(View.GONE)
                        stopCameraPreview()
                    }
                    else -> updateChipData(View.GONE)
                }
                // This runs after the state branch. In DETECTED and the other states the chip has
                // just been hidden, so only DETECTING or SCANNING with a chip already shown can
                // start the animation, and never while it is still running.
                if (promptChipAnimator?.isRunning == false &&
                    mergeCameraPreviewOverlayBinding?.promptChip?.visibility == View.VISIBLE
                ) {
                    promptChipAnimator?.start()
                }
            },
        )
    }

    private fun setupQRCodeObserver() {
        viewModel.detectedQRCode.observe(
            viewLifecycleOwner,
            Observer {
                // Each decoded value shows the chip with that text; it stays shown until a state
                // change hides it.
                updateChipData(View.VISIBLE, it)
            },
        )
    }

    private fun startCameraPreview() {
        qrCameraSource?.let { source ->
            if (!viewModel.isCameraLive) {
                try {
                    // The camera is marked live before start. If start throws IOException, the
                    // flag is reverted and the source is released and nulled, so later DETECTING
                    // states do not retry until the view is rebuilt.
                    viewModel.markCameraLive()
                    binding?.cameraPreview?.start(source)
                } catch (e: IOException) {
                    viewModel.markCameraFrozen()
                    source.release()
                    qrCameraSource =
                        null
                }
            }
        }
    }

    private fun stopCameraPreview() {
        // The liveness flag keeps repeated SCANNING or DETECTED states from calling stop more than
        // once.
        if (viewModel.isCameraLive) {
            viewModel.markCameraFrozen()
            binding?.cameraPreview?.stop()
        }
    }

    override fun onResume() {
        super.onResume()

        // The camera is reset to frozen so that the next DETECTING state passes the check in
        // startCameraPreview.
        viewModel.markCameraFrozen()
        initViewModels()
        // A new processor is built on each resume. Its lambda reads isCameraLive each time it is
        // called instead of capturing the value once.
        qrCameraSource?.setFrameProcessor(
            QRCodeProcessorQR(graphicOverlay!!, this) {
                viewModel.isCameraLive
            },
        )
    }

    private fun initViewModels() {
        viewModel.initWorkFlow()
    }

    override fun onPause() {
        super.onPause()
        // NOT_STARTED falls into the observer's else branch, which hides the chip.
        viewModel.setWorkFlow(WorkflowState.NOT_STARTED)
        stopCameraPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (qrCameraSource != null) {
            qrCameraSource?.release()
        }

        qrCameraSource = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        mergeCameraPreviewOverlayBinding = null
        graphicOverlay = null
        promptChipAnimator = null
    }

    override fun onStateChanged(state: WorkflowState) {
        viewModel.setWorkFlow(state)
    }

    override fun onQRCodeDetected(barcode: Barcode) {
        scannerUpdateProcessCallback?.setupProcessGuide(R.string.qr_scan_detected_url)
        viewModel.onBarcodeDetected(barcode)
    }

    /**
     * Implemented by the parent fragment or the activity so that it can show the current scanning
     * step, given as a string resource id.
     */
    interface ScannerUpdateProcessGuide {
        fun setupProcessGuide(processStepValue: Int)
    }
}
