/*
 * Opens a PDF that arrives through a VIEW intent. It waits for storage permission and PDF SDK
 * setup, hands the Uri to ReadExternalPDFViewModel, and forwards the view model's result to
 * PdfReaderActivity. onCreate turns away any intent that is not a VIEW, subscribes to the view
 * model's actions, and asks StoragePermissionGate to run the open step once permission is ready.
 * On OpenUri the reader is launched with the referrer and the content-editor extra, and this
 * screen finishes. If the SDK or the view model fails, a rocket animation and status text are
 * shown and the screen stays open.
 */
package com.android.ilovepdf.ui.activity.intent_filters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.databinding.ActivityReadPdfBinding
import com.android.ilovepdf.presentation.viewmodel.ReadExternalPDFViewModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.utils.IntentUtils
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.StoragePermissionGate
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReadPdfActivity : AppCompatActivity() {

    private val viewModel: ReadExternalPDFViewModel by viewModel()
    private val pdfSdkInitializer: PdfSdkInitializer by inject()
    private lateinit var binding: ActivityReadPdfBinding
    /**
     * Built lazily, so the gate is first created when onCreate calls it; its callback is the only
     * path into opening the file.
     */
    private val storagePermissionGate by lazy {
        StoragePermissionGate(this) { openIncomingPdfWhenPdfSdkIsReady() }
    }
    /**
     * Stops a repeated gate callback from starting SDK setup and onUriReceived a second time in
     * this activity instance.
     */
    private var openIncomingPdfStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReadPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only VIEW intents are handled here; anything else closes the screen.
        if (intent.action != android.content.Intent.ACTION_VIEW) {
            finish()
            return
        }
        setupObservers()
        storagePermissionGate.runWhenStoragePermissionReady()
    }

    private fun openIncomingPdfWhenPdfSdkIsReady() {
        if (openIncomingPdfStarted) return
        openIncomingPdfStarted = true
        // lifecycleScope cancels the pending initialization if the activity is destroyed before it
        // finishes.
        lifecycleScope.launch {
            val result = pdfSdkInitializer.ensureInitialized()
            if (result.isSuccess) {
                openIncomingPdf()
            } else {
                onError()
            }
        }
    }

    private fun openIncomingPdf() {
        val uri = intent.data
        // A VIEW intent with no data has nothing to open, so the screen simply closes.
        if (uri == null) {
            finish()
            return
        }
        viewModel.onUriReceived(uri)
    }

    private fun setupObservers() {
        viewModel.actionLiveData.observe(this) { handleAction(it) }
    }

    private fun handleAction(action: ReadExternalPDFViewModel.Action) {
        when (action) {
            is ReadExternalPDFViewModel.Action.OpenUri -> openUri(
                action.file,
                intent.getBooleanExtra(OPEN_CONTENT_EDITOR, false),
            )
            ReadExternalPDFViewModel.Action.ShowError -> onError()
        }
    }

    private fun openUri(uri: Uri, contentEditor: Boolean = false) {
        val referrer = IntentUtils.getReferrerFromIntent(intent)
        PdfReaderActivity.openFromIntentFilter(
            context = this,
            uri = uri,
            appFrom = AppFrom.External(referrer),
            openContentEditor = contentEditor,
        )
        // Finishing takes this screen off the back stack, so pressing back from the reader skips
        // it.
        finish()
    }

    private fun onError() {
        binding.rocketView.visibility = View.VISIBLE
        binding.statusText.visibility = View.VISIBLE
        binding.rocketView.playAnimation()
    }

    companion object {
        private const val OPEN_CONTENT_EDITOR = "CONTENT_EDITOR"

        /**
         * Builds an explicit VIEW intent so the action check in onCreate passes; the url becomes
         * the intent data that openIncomingPdf reads.
         */
        fun startFromUrl(
            context: Context,
            url: String,
            openContentEditor: Boolean,
        ) {
            val intent = Intent(context, ReadPdfActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                putExtra(OPEN_CONTENT_EDITOR, openContentEditor)
            }
            context.startActivity(intent)
        }
    }
}
