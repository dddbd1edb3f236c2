/*
 * Runs one PDF tool's flow inside a navigation host built from the launch intent's extras. The
 * companion builds intents that carry the tool, the accepted extensions, an optional origin and,
 * optionally, preselected files. onCreate reads these extras, sends analytics and a log line, then
 * builds a NavHostFragment whose start arguments come from the add*IfNecessary helpers. The host
 * is attached only once the PDF SDK is ready: if it is not, initialization runs in lifecycleScope,
 * and on failure the activity shows an error toast and finishes.
 */
package com.android.ilovepdf.ui.activity.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.ActivityToolsExecutionBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.fragment.tools.ToolsNavComponentProvider
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.mapFromToReferral
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ToolsExecutionActivity : BaseActivity() {

    companion object {
        private const val TOOL = "TOOL"
        private const val FROM = "FROM"
        private const val FILE_MODEL = "FILE_MODEL"
        private const val EXTENSIONS = "EXTENSIONS"
        private const val AVOID_SELECTION = "AVOID_SELECTION"

        /**
         * Used when the user still has to pick files; with no AVOID_SELECTION extra, that flag
         * reads as false later.
         */
        fun getIntent(
            context: Context,
            tool: Tools,
            extensions: List<String>,
            from: String? = null
        ): Intent {
            val intent = Intent(context, ToolsExecutionActivity::class.java)
            intent.putExtra(TOOL, tool)
            intent.putStringArrayListExtra(EXTENSIONS, ArrayList(extensions))
            intent.putExtra(FROM, from)
            return intent
        }

        /**
         * Files go into an ArrayList because putParcelableArrayListExtra requires one, and the
         * flag is paired with the list because addArgsToAvoidSelectionIfNecessary asserts
         * FILE_MODEL is present whenever AVOID_SELECTION is true.
         */
        fun getIntentAvoidingSelection(
            context: Context,
            tool: Tools,
            extensions: List<String>,
            files: List<FileModel>,
            from: String? = null
        ): Intent {
            val intent = Intent(context, ToolsExecutionActivity::class.java)
            val fileArray: ArrayList<FileModel> = ArrayList<FileModel>().apply { addAll(files) }
            intent.putExtra(TOOL, tool)
            intent.putStringArrayListExtra(EXTENSIONS, ArrayList(extensions))
            intent.putParcelableArrayListExtra(FILE_MODEL, fileArray)
            intent.putExtra(AVOID_SELECTION, true)
            intent.putExtra(FROM, from)
            return intent
        }
    }

    private lateinit var binding: ActivityToolsExecutionBinding

    private lateinit var toolToExecute: Tools
    private lateinit var extensions: List<String>

    private val analyticsSender by inject<AnalyticsSender>()
    private val analyticsTracker by inject<AnalyticsTracker>()
    private val pdfSdkInitializer by inject<PdfSdkInitializer>()

    /**
     * Null when the intent was built without a from value.
     */
    val launchOrigin get() = intent.getStringExtra(FROM)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The state is chosen before super.onCreate so the FragmentManager does not restore
        // SDK-dependent fragments when the SDK is not ready.
        val restorableSavedInstanceState = getRestorableState(savedInstanceState)
        super.onCreate(restorableSavedInstanceState)

        binding = ActivityToolsExecutionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If either extra is missing, onCreate returns with an empty container, sends no analytics
        // and attaches no host.
        extensions = intent.getStringArrayListExtra(EXTENSIONS) ?: return
        toolToExecute = intent.getParcelableExtra(TOOL) ?: return

        sendAnalytic()
        writeLocalLog(toolToExecute.internalName)

        // A null bundle here means either a fresh launch or dropped state, so a new host is
        // needed. With restored state, the FragmentManager brings back the existing
        // NavHostFragment, and replacing it would discard that state.
        if (restorableSavedInstanceState == null) {
            setupNavigationHostWhenPdfSdkIsReady()
        }
    }

    // Saved state is only restored when the PDF SDK is already initialized.
    private fun getRestorableState(savedInstanceState: Bundle?): Bundle? {
        if (savedInstanceState == null) return null
        return if (pdfSdkInitializer.isInitialized()) {
            savedInstanceState
        } else {
            null
        }
    }

    private fun setupNavigationHostWhenPdfSdkIsReady() {
        if (pdfSdkInitializer.isInitialized()) {
            setupNavigationHost()
        } else {
            lifecycleScope.launch {
                // ensureInitialized returns a Result, and any failure is treated the same way:
                // toast and finish.
                val initialized = pdfSdkInitializer.ensureInitialized().isSuccess
                if (initialized) {
                    // whenStarted delays the fragment transaction until the activity is at least
                    // STARTED, so commit does not run after state has been saved.
                    whenStarted { setupNavigationHost() }
                } else {
                    Toast.makeText(
                        this@ToolsExecutionActivity,
                        R.string.generic_error,
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        }
    }

    private fun writeLocalLog(toolToExecute: String) {
        ILovePDFFileLogger.postLog(
            logType = LogTypes.Tools,
            msg = "Tools Execution $toolToExecute"
        )
    }

    private fun sendAnalytic() {
        // Reads the same extras as the other helpers; AVOID_SELECTION defaults to false for
        // intents built by getIntent.
        val from = intent?.getStringExtra(FROM)
        val avoidSelection = intent?.getBooleanExtra(AVOID_SELECTION, false) ?: false

        // No event is sent when the origin is missing. OpenToolExplorer is tracked only when the
        // file picker will be shown, that is, for launches without AVOID_SELECTION.
        if (from != null) {
            analyticsSender.sendToolConfigurationEvent(
                tool = toolToExecute,
                from = from
            )
            if (!avoidSelection) {
                analyticsTracker.trackToolEvent(
                    ToolAction.OpenToolExplorer(
                        screen = AppScreen.Tools,
                        toolName = toolToExecute.internalName,
                        referrer = mapFromToReferral(from)
                    )
                )
            }
        }
    }

    private fun setupNavigationHost() {
        val navigationComponent =
            ToolsNavComponentProvider.getNavigationComponent(toolToExecute)
        // The argument keys must match the names the tool's navigation graph reads. The helpers
        // only add keys, so their order matters only for "tool", which is written twice.
        val bundle = Bundle()
        addArgsToAvoidSelectionIfNecessary(bundle)
        bundle.putStringArray("extensions", extensions.toTypedArray())
        addDirectExecutionIfNecessary(bundle)
        addSingleSelectionIfNecessary(bundle)
        // Every tool gets "tool". For direct-execution tools addExtraArgs already wrote the same
        // value, so this write changes nothing.
        bundle.putParcelable("tool", toolToExecute)

        val navHostFragment = NavHostFragment.create(navigationComponent, bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.toolContainer, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()
    }

    private fun addDirectExecutionIfNecessary(args: Bundle) {
        // For example, Tools.Sign gets directAction true and also multipleSelection false from the
        // next helper. Tools.CropPdf gets only multipleSelection false. A tool in neither list
        // gets neither key, so the graph's own defaults apply.
        if (toolToExecute is Tools.PdfToWord ||
            toolToExecute is Tools.PdfToPowerpoint ||
            toolToExecute is Tools.ExcelToPdf ||
            toolToExecute is Tools.PowerpointToPdf ||
            toolToExecute is Tools.Unlock ||
            toolToExecute is Tools.Sign ||
            toolToExecute is Tools.Organize ||
            toolToExecute is Tools.Annotate ||
            toolToExecute is Tools.Ocr ||
            toolToExecute is Tools.CompressImage ||
            toolToExecute is Tools.ConvertToJpg ||
            toolToExecute is Tools.RepairPdf ||
            toolToExecute is Tools.WordToPdf
        ) {
            addExtraArgs(args)
        }
    }

    private fun addExtraArgs(args: Bundle) {
        args.putParcelable("tool", toolToExecute)
        args.putBoolean("directAction", true)
    }

    private fun addSingleSelectionIfNecessary(args: Bundle) {
        // These four tools are restricted to one selected file.
        if (toolToExecute is Tools.Annotate || toolToExecute is Tools.Sign ||
            toolToExecute is Tools.CropPdf || toolToExecute is Tools.Organize
        ) {
            putSingleSelection(args)
        }
    }

    private fun putSingleSelection(args: Bundle) {
        args.putBoolean("multipleSelection", false)
    }

    private fun addArgsToAvoidSelectionIfNecessary(args: Bundle) {
        if (intent.getBooleanExtra(AVOID_SELECTION, false)) {
            args.putBoolean("avoidSelection", true)
            // The !! throws if AVOID_SELECTION is true but no FILE_MODEL list was put, which
            // getIntentAvoidingSelection never leaves out.
            val files = intent.getParcelableArrayListExtra<FileModel>(FILE_MODEL)!!

            // Stored as a Parcelable array under "file", so the destination reads an array rather
            // than an ArrayList.
            args.putParcelableArray("file", files.toTypedArray())
        }
    }
}
