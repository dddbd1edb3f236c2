/*
 * Connects to a companion web session described by a deep-link Uri, hands each scanned image path
 * to a bound upload service and shows connection state and per-file upload progress in a
 * collapsible info panel. onCreate reads the Uri extra, takes three query parameters from it and
 * initialises the view model; its LiveData streams then drive the UI. Image paths from the view
 * model go to the service only while it is bound. Progress broadcasts reach this activity through
 * UploadReceiver only while it is resumed, go back into the view model, and return as the list
 * given to UploadFileAdapter.
 */
package com.android.ilovepdf.ui.activity.companion_scanner

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.android.common.socket.ConnectionStatus
import com.android.common.socket.WebInfoPayload
import com.android.ilovepdf.CompanionScannerNavGraphDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityCompanionScannerBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.presentation.utils.UploadParams
import com.android.ilovepdf.presentation.viewmodel.scanner.CompanionScannerViewModel
import com.android.ilovepdf.service.companion.scanner.ImageUploadBinder
import com.android.ilovepdf.service.companion.scanner.ImageUploadService
import com.android.ilovepdf.service.companion.scanner.UploadReceiver
import com.android.ilovepdf.ui.adapter.UploadFileAdapter
import com.android.ilovepdf.ui.model.UploadProgress
import com.android.ilovepdf.ui.utils.executeWithDelay
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.TransitionStartEndListener
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also receives upload progress as the UploadReceiver callback, so the receiver built below can
 * pass each update straight to this instance.
 */
class CompanionScannerActivity : AppCompatActivity(), UploadReceiver.UploadReceiverCallback {

    private lateinit var binding: ActivityCompanionScannerBinding
    private val viewModel: CompanionScannerViewModel by viewModel()
    private val adapter: UploadFileAdapter by lazy {
        UploadFileAdapter(
            onCancelClick = ::onCancelUpload,
            onRetryClick = ::onRetryUpload
        )
    }
    private val uploadReceiver: UploadReceiver by lazy {
        UploadReceiver(this)
    }
    /**
     * Starts true to match the initially visible list; it is flipped only in onTransitionEnd, not
     * by collapseInfo or expandInfo themselves.
     */
    private var isListExpanded = true
    private var imageUploadService: ImageUploadService? = null
    /**
     * onStart runs on every return to the foreground, but unbinding happens only in onDestroy;
     * this flag keeps one bind per activity instance and lets unbind run only after a bind.
     */
    private var isBindRequested = false
    /**
     * The pending auto-hide of the info panel; kept so a newer "connected" message can cancel the
     * older timer.
     */
    private var hideJob: Job? = null

    private val boundServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as ImageUploadBinder
            // The service reference and the view model flag are set and cleared together, so the
            // image observer can rely on the flag before using the reference.
            imageUploadService = binder.boundService as ImageUploadService
            viewModel.isImageServiceBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            imageUploadService = null
            viewModel.isImageServiceBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanionScannerBinding.inflate(layoutInflater)
        binding.root.applyInsetPadding()
        setContentView(binding.root)
        handleIntent()
        observeEvents()
        setupViews()
    }

    private fun handleIntent() {
        // Nothing happens when the activity was started without extras or without the Uri under
        // URI; the view model is then never initialised.
        intent?.extras?.let { bundle ->
            bundle.getParcelable<Uri?>(URI)?.let(::handleLink)
        }
    }

    private fun handleLink(link: Uri?) {
        val wsWorkerHost = link?.getQueryParameter("wsWorkerHost")
        val workerHost = link?.getQueryParameter("apiWorkerHost")
        val taskId = link?.getQueryParameter("taskId")

        // All three parameters must be non-empty: a link with wsWorkerHost and taskId but no
        // apiWorkerHost leaves the view model uninitialised and uriToConnect unset.
        if (!wsWorkerHost.isNullOrEmpty() && !workerHost.isNullOrEmpty() && !taskId.isNullOrEmpty()) {
            setupViewModel(wsWorkerHost, UploadParams(workerHost, taskId))
            viewModel.uriToConnect = link
        }
    }

    private fun setupViewModel(wsWorkerHost: String, uploadParams: UploadParams) {
        viewModel.init(wsWorkerHost, uploadParams)
    }

    private fun observeEvents() {
        with(viewModel) {
            imageCreatedLiveData.observe(this@CompanionScannerActivity) { path ->
                if (isImageServiceBound) {
                    // Paths emitted while the service is not bound are not queued here; they are
                    // skipped.
                    imageUploadService?.uploadImageToServer(path)
                }
            }

            uploadProgressLiveData.observe(this@CompanionScannerActivity) { uploadProgressList ->
                showTransferringFiles()

                // INVISIBLE rather than GONE keeps the arrow's space in the layout while there is
                // nothing to expand.
                if (uploadProgressList.isEmpty()) {
                    binding.companionInfo.arrow.visibility = View.INVISIBLE
                } else {
                    binding.companionInfo.arrow.visibility = View.VISIBLE
                }
                // An empty list hides the whole panel, so it appears again only when a new upload
                // or a connection status arrives.
                if (uploadProgressList.isEmpty()) {
                    hideInfo()
                } else {
                    showInfo()
                }
                adapter.setUploadProgress(uploadProgressList)
            }

            finishProcessLiveData.observe(this@CompanionScannerActivity) {
                onFinishProcess()
            }

            infoEventLiveData.observe(this@CompanionScannerActivity) { infoEvent ->
                when (infoEvent) {
                    is CompanionScannerViewModel.InfoEvent.Finish -> finishScanner()
                    is CompanionScannerViewModel.InfoEvent.FinishWithError -> finishWithError()
                    is CompanionScannerViewModel.InfoEvent.WebInfo -> showConnected()
                }
            }

            connectionInfoLiveData.observe(this@CompanionScannerActivity) { connectionStatus ->
                when (connectionStatus) {
                    ConnectionStatus.Connecting -> {
                        showConnecting()
                    }

                    ConnectionStatus.Disconnected -> {
                        showDisconnected()
                    }

                    ConnectionStatus.Connected -> {
                        showConnected()
                    }

                    // An Unknown status leaves the panel and its text as they are.
                    ConnectionStatus.Unknown -> {}
                }
            }
        }
    }

    private fun showTransferringFiles() {
        ResourceUtils.setupText(
            context = this,
            view = binding.companionInfo.fileUploadInfo,
            textRes = R.string.transferring
        )
    }

    private fun showConnected() {
        showInfoAndHideInfoWithDelay()
        ResourceUtils.setupText(
            context = this,
            view = binding.companionInfo.fileUploadInfo,
            textRes = R.string.companion_scanner_connected
        )
    }

    private fun showConnecting() {
        showInfo()
        ResourceUtils.setupText(
            context = this,
            view = binding.companionInfo.fileUploadInfo,
            textRes = R.string.companion_scanner_connecting
        )
    }

    private fun showDisconnected() {
        showInfo()
        ResourceUtils.setupText(
            context = this,
            view = binding.companionInfo.fileUploadInfo,
            textRes = R.string.companion_scanner_disconnected,
        )
    }

    private fun finishScanner() {
        onFinish()
    }

    private fun onFinishProcess() {
        // R.id.container must host a NavController whose graph has the goToScannedDocs action, or
        // navigate fails.
        findNavController(R.id.container).navigate(CompanionScannerNavGraphDirections.goToScannedDocs())
    }

    private fun finishWithError() {
        // finish() after starting the error screen removes this activity from the back stack, so
        // Back does not return to the scanner.
        startActivity(CompanionScannerErrorActivity.getIntent(this))
        finish()
    }

    /**
     * Writes the explorer name from the payload directly as the panel text.
     */
    private fun showWebInfo(info: WebInfoPayload) {
        binding.companionInfo.fileUploadInfo.text = "Connected to ${info.explorer}"
    }

    override fun onStart() {
        super.onStart()
        bindToUploadImageService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the bind in onStart; the guard inside makes this a no-op when no bind was
        // requested.
        unbindUploadImageService()
    }

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, and not exported, so only this app's
        // broadcasts with this action reach the receiver, and only while the activity is in the
        // foreground.
        ContextCompat.registerReceiver(
            this,
            uploadReceiver,
            IntentFilter("I_LOVE_PDF_IMAGE_UPLOAD"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(uploadReceiver)
    }

    private fun onFinish() {
        startActivity(DiscoverAppActivity.getIntent(this))
        finish()
    }

    private fun bindToUploadImageService() {
        if (!isBindRequested) {
            val intent = Intent(this, ImageUploadService::class.java)
            bindService(intent, boundServiceConnection, BIND_AUTO_CREATE)
            isBindRequested = true
        }
    }

    private fun unbindUploadImageService() {
        if (isBindRequested) {
            unbindService(boundServiceConnection)
            isBindRequested = false
            imageUploadService = null
            viewModel.isImageServiceBound = false
        }
    }

    override fun onUploadReceived(progress: UploadProgress) {
        viewModel.onUploadProgressReceived(progress)
    }

    private fun setupViews() {
        setupUploadList()
        setupUploadInfoContainer()
    }

    private fun setupUploadList() {
        // Item animations are switched off; list changes are animated instead by
        // animateListChanges, called from the adapter observer.
        binding.companionInfo.progressRecycler.itemAnimator = null
        binding.companionInfo.progressRecycler.apply {
            layoutManager = LinearLayoutManager(this@CompanionScannerActivity)
            adapter = this@CompanionScannerActivity.adapter
        }
        // Every insert, change or removal reported by the adapter triggers a layout transition
        // while the list is expanded.
        adapter.registerAdapterDataObserver(uploadAdapterObserver)

    }

    private fun onCancelUpload(path: String) {
        viewModel.removeImageUpload(path)
    }

    private fun onRetryUpload(path: String) {
        // Retry sends the path back in through the same view model entry point that newly created
        // images use.
        viewModel.onImageCreated(path)
    }

    private fun setupUploadInfoContainer() {
        binding.companionInfo.arrow.setOnClickListener {
            // Reads the flag, which flips only when the transition ends, so a tap during a running
            // transition still sees the old state.
            if (isListExpanded) {
                collapseInfo()
            } else {
                expandInfo()
            }
        }
    }

    /**
     * Collapsing sets the list to GONE and starts the shared transition; its listener then shows
     * the list again at start and hides it at end while isListExpanded is still true, before
     * flipping the flag to false.
     */
    private fun collapseInfo() {
        binding.companionInfo.arrow.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_companion_arrow_down
            )
        )
        binding.companionInfo.progressRecycler.visibility = View.GONE
        TransitionManager.beginDelayedTransition(
            binding.companionInfo.root,
            expandCollapseTransition
        )
    }

    /**
     * Expanding sets the list to VISIBLE; with isListExpanded false both listener callbacks leave
     * visibility alone, and onTransitionEnd flips the flag to true.
     */
    private fun expandInfo() {
        binding.companionInfo.arrow.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_companion_arrow
            )
        )
        binding.companionInfo.progressRecycler.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(
            binding.companionInfo.root,
            expandCollapseTransition
        )
    }

    /**
     * Collapsed lists are not animated, because the list is GONE and has no size to change.
     */
    private fun animateListChanges() {
        if (isListExpanded) {
            //The AutoTransition will change in height and width
            TransitionManager.beginDelayedTransition(binding.companionInfo.root)
        }
    }

    private val transitionListener = object : TransitionStartEndListener {
        override fun onTransitionCancel(transition: Transition) {
            super.onTransitionCancel(transition)
        }

        override fun onTransitionPause(transition: Transition) {
            super.onTransitionPause(transition)
        }

        override fun onTransitionResume(transition: Transition) {
            super.onTransitionResume(transition)
        }

        // Only matters when collapsing: the list is made visible so the transition can run on it,
        // before onTransitionEnd hides it.
        override fun onTransitionStart(transition: Transition) {
            if (isListExpanded) {
                binding.companionInfo.progressRecycler.visibility = View.VISIBLE
            }
        }

        override fun onTransitionEnd(transition: Transition) {
            if (isListExpanded) {
                binding.companionInfo.progressRecycler.visibility = View.GONE
            }
            // This flip is what records the new state; if the transition never ends, the flag and
            // the arrow icon stay out of step.
            isListExpanded = !isListExpanded
        }
    }

    /**
     * One transition instance is shared by expand and collapse, so both use the same interpolator
     * and the same listener.
     */
    private val expandCollapseTransition = AutoTransition().apply {
        interpolator = AccelerateDecelerateInterpolator()
        addListener(transitionListener)
    }

    private val uploadAdapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            animateListChanges()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            animateListChanges()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            animateListChanges()
        }
    }

    /**
     * Shows the panel and restarts the hide timer; the earlier job is cancelled, so two
     * "connected" events 1000 apart with HIDE_DELAY 3000 hide the panel 3000 after the second one,
     * not the first.
     */
    private fun showInfoAndHideInfoWithDelay() {
        showInfo()
        hideJob?.cancel()
        hideJob = binding.companionInfo.root.executeWithDelay(HIDE_DELAY) {
            hideInfo()
            // Clearing the text after hiding keeps an old "connected" message from showing when
            // the panel next appears before new text is set.
            binding.companionInfo.fileUploadInfo.text = ""
        }
    }

    private fun showInfo() {
        binding.companionInfo.root.visibility = View.VISIBLE
    }

    private fun hideInfo() {
        binding.companionInfo.root.visibility = View.GONE
    }

    companion object {
        /**
         * Delay passed to executeWithDelay before the connected message and panel are hidden.
         */
        private const val HIDE_DELAY = 3000L
        /**
         * Extra key shared by getIntentWithUri, which writes it, and handleIntent, which reads it.
         */
        private const val URI = "ILOVE_PDF_URI"

        /**
         * The Uri must carry wsWorkerHost, apiWorkerHost and taskId for handleLink to start a
         * session.
         */
        fun getIntentWithUri(context: Context, uri: Uri): Intent =
            Intent(context, CompanionScannerActivity::class.java).apply {
                putExtra(URI, uri)
            }
    }
}
