/*
 * Takes a file handed over by another app, imports it into the app cache through
 * PdfIntentFilterViewModel, and offers a list of tools for it. onCreate registers the observer and
 * then waits on the storage permission gate, whose callback reads the intent URI and starts the
 * import. When the observed Done state arrives, the FileModel is treated as a PDF if its extension
 * or the intent's MIME type says so, and for PDFs the PDF SDK is initialized before the tool list
 * is shown. A tool tap stores the tool and file, then runs a deferred navigation either at once or
 * after a password check and dialog, and the activity finishes once the tool screen is launched.
 */
package com.android.ilovepdf.ui.activity.intent_filters

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityIntentFilterToolBinding
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.PdfExtension
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.PdfIntentFilterViewModel
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.adapter.ToolsAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.dialog.PasswordDialogFragment
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.PathUtils
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.StoragePermissionGate
import com.android.ilovepdf.utils.ToolUtils
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntentFilterToolActivity : AppCompatActivity(), ItemListener<Tools>,
    PasswordDialogFragment.PasswordCallback {

    private lateinit var binding: ActivityIntentFilterToolBinding

    private var intentFileUri: Uri? = null
    /**
     * Null until the import reports Done, so tool taps arriving earlier are ignored.
     */
    private var currentFileModel: FileModel? = null
    private val adapter: ToolsAdapter by lazy { ToolsAdapter(this, false) }
    /**
     * The intent is only read after storage permission is ready, because setupIntentData runs
     * solely from this callback.
     */
    private val storagePermissionGate by lazy {
        StoragePermissionGate(this) {
            setupIntentData()
        }
    }

    /**
     * The first value is the chosen tool and the second is the files to process, which
     * onItemClickListener always sets to a one-item list. The password steps write passwords into
     * these same FileModel objects.
     */
    private var selectedToolAndFilesToProcess: Pair<Tools?, List<FileModel>>? = null
    /**
     * Deferred step run when no password is needed or after passwords are entered. It is cleared
     * only in onPasswordReady.
     */
    private var actionAfterGetPasswords: (() -> Unit)? = null
    private val pdfSdkInitializer: PdfSdkInitializer by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntentFilterToolBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupObservers()
        // The observer is registered before this call, so the Loading and Done states from the
        // import are not missed.
        storagePermissionGate.runWhenStoragePermissionReady()
    }

    private fun setupIntentData() {
        // An intent with no action yields a null URI, and the activity closes without showing
        // anything.
        val uri = intent.action?.let { getIntentUri(it) }
        intentFileUri = uri
        if (uri != null) {
            initViewModel()
        } else {
            finish()
        }
    }

    private fun getIntentUri(intentActionValue: String) =
        if (intentActionValue == Intent.ACTION_VIEW) {
            intent.data
        } else if (intentActionValue == Intent.ACTION_SEND) {
            // For SEND, EXTRA_STREAM is tried first, then the first clip item. Other actions give
            // null.
            IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
                ?: intent.clipData?.getItemAt(0)?.uri
        } else {
            null
        }

    private fun initViewModel() {
        val bluePrintPath = PathUtils.getCachePath(this)
        // The URI is read again from the intent instead of from intentFileUri. The non-null
        // assertion holds because setupIntentData only calls this after finding a URI.
        viewModel.importUri(bluePrintPath, intent.action?.let { getIntentUri(it) }!!)
    }

    private val viewModel by viewModel<PdfIntentFilterViewModel>()
    private val tracker: AnalyticsTracker by inject()

    private fun setupObservers() {
        viewModel.getResultLiveData().observe(this) {
            when (it) {
                PdfIntentFilterViewModel.State.Loading -> showLoading()
                is PdfIntentFilterViewModel.State.Done -> showDone(it.path)
            }
        }
    }

    private fun showLoading() {
        binding.progress.visibility = View.VISIBLE
    }

    private fun showDone(model: FileModel) {
        // Example: the imported model has a non-PDF extension, but the intent type is
        // "application/pdf". It is copied with the PDF extension so that setupViews shows the PDF
        // tools.
        val isPdfSource = model.isPdf() || isIncomingIntentPdf()
        currentFileModel = if (isPdfSource && !model.isPdf()) {
            model.copy(extension = PdfExtension.PDF.extension)
        } else {
            model
        }
        if (isPdfSource) {
            // The SDK is initialized asynchronously, and the progress bar stays visible until it
            // succeeds or fails. On failure the activity shows an error and closes.
            lifecycleScope.launch {
                pdfSdkInitializer.ensureInitialized()
                    .onSuccess {
                        binding.progress.visibility = View.GONE
                        setupViews()
                    }
                    .onFailure {
                        binding.progress.visibility = View.GONE
                        SnackbarFeedback.showFeedbackByResId(
                            this@IntentFilterToolActivity,
                            binding.root,
                            R.string.generic_error
                        )
                        finish()
                    }
            }
        } else {
            binding.progress.visibility = View.GONE
            setupViews()
        }
    }

    override fun onItemClickListener(item: Tools) {
        if (currentFileModel == null) return
        selectedToolAndFilesToProcess = item to listOf(currentFileModel!!)
        actionAfterGetPasswords = {
            navigateToToolExecution()
        }
        handleFilesToProcess()
    }

    private fun handleFilesToProcess() {
        if (shouldCheckPassword()) {
            checkIfShouldPutPasswords()
        } else {
            actionAfterGetPasswords?.invoke()
        }
    }

    /**
     * Returns false when the chosen tool needs no password check. Otherwise it returns true only
     * if every file is a PDF, so an image goes straight to navigation. A null tool skips the first
     * test.
     */
    private fun shouldCheckPassword(): Boolean {
        if (selectedToolAndFilesToProcess?.first != null &&
            !ToolUtils.shouldCheckPasswordToProcess(selectedToolAndFilesToProcess!!.first!!)
        ) {
            return false
        }
        return !selectedToolAndFilesToProcess!!.second.any {
            !it.isPdf()
        }
    }

    private fun checkIfShouldPutPasswords() {
        // Path and password pairs are checked, and the callback receives the paths that are still
        // protected.
        PDFDocumentUtils.getProtectedFiles(
            this,
            selectedToolAndFilesToProcess!!.second.map {
                it.path to it.password
            }
        ) { pdfResult ->
            when (pdfResult) {
                is PDFDocumentUtils.PDFDocumentResult.Error -> {
                    // On error only a message is shown. The activity stays open and no navigation
                    // happens.
                    SnackbarFeedback.showFeedbackByResId(this, binding.root, R.string.generic_error)
                }

                is PDFDocumentUtils.PDFDocumentResult.Success -> {
                    onPdfProtectionChecked(pdfResult.data)
                }

                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {
                    // Nothing to do
                }
            }
        }
    }

    private fun onPdfProtectionChecked(protectedFiles: List<String>) {
        // With no protected files, the deferred navigation runs immediately.
        if (protectedFiles.isEmpty()) {
            actionAfterGetPasswords?.invoke()
        } else {
            navigateToPasswordDialog(protectedFiles)
        }
    }

    private fun navigateToPasswordDialog(paths: List<String>) {
        val fileModels = arrayListOf<FileModel>()
        // Each protected path is mapped back to its FileModel, and paths with no match are
        // dropped. The dialog reads the models from the "paths" argument.
        paths.forEach { path ->
            selectedToolAndFilesToProcess!!.second.find { it.path == path }
                ?.let { fileModels.add(it) }
        }

        val dialog = PasswordDialogFragment()
        dialog.arguments = Bundle().apply {
            putParcelableArray("paths", fileModels.toTypedArray())
        }
        dialog.show(supportFragmentManager, "DIALOG")
    }

    override fun onPasswordReady(result: Map<String, String>) {
        // Entered passwords are written into the matching models by path. The action is then
        // cleared so that a repeated callback cannot navigate twice.
        result.forEach { entry ->
            selectedToolAndFilesToProcess!!.second.find { it.path == entry.key }
                ?.apply { password = entry.value }
        }
        actionAfterGetPasswords?.invoke()
        actionAfterGetPasswords = null
    }

    override fun onCancel() {
        // Cancelling the password dialog closes the activity, leaving the shared file unprocessed.
        finish()
    }

    private fun navigateToToolExecution() {
        if (currentFileModel != null) {
            val tool = selectedToolAndFilesToProcess!!.first!!
            val filesToProcess = selectedToolAndFilesToProcess!!.second
            // The tool's accepted extensions are passed along, with "intent filter" as the source
            // label.
            val intentTool = ToolsExecutionActivity.getIntentAvoidingSelection(
                this,
                tool,
                ToolsModelProvider.getExtensionsByTool(selectedToolAndFilesToProcess!!.first!!),
                filesToProcess,
                "intent filter"
            )
            // An OpenTool event is recorded for the External screen, carrying the number of files.
            tracker.trackToolEvent(
                ToolAction.OpenTool(
                    screen = AppScreen.External,
                    toolName = tool.internalName,
                    extraParams = EventsExtraParams(numberOfFiles = filesToProcess.size),
                    referrer = null
                )
            )
            startActivity(intentTool)
        }
        // The activity closes whether or not the tool screen was started.
        finish()
    }

    private fun isValidIntentFilter(): Boolean =
        Intent.ACTION_VIEW == intent.action && intent.data != null

    /**
     * Both the MIME type declared on the intent and the one the content resolver reports for the
     * URI are checked. Example: "Application/PDF; charset=x" becomes "Application/PDF" after the
     * parameters are cut, and it matches regardless of case. Null candidates never match.
     */
    private fun isIncomingIntentPdf(): Boolean {
        val candidates = listOf(
            intent.type,
            intentFileUri?.let(contentResolver::getType),
        )
        return candidates.any {
            it?.substringBefore(';')
                ?.trim()
                ?.equals("application/pdf", ignoreCase = true) == true
        }
    }

    private fun setupViews() {
        binding.recycler.adapter = adapter
        binding.recycler.setToListFormat()
        // PDFs get the PDF intent-filter tool section. Other files get the image tools section
        // built for their extension.
        currentFileModel!!.apply {
            if (isPdf()) {
                adapter.setupItemsWithSections(ToolsModelProvider.getPdfIntentFilterToolsSection())
            } else {
                adapter.setupItemsWithSections(
                    ToolsModelProvider.getImageToolsSection(extension)
                )
            }
        }
    }
}
