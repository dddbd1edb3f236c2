/*
 * Shows one image full screen, with pinch and double-tap zoom and toolbar entries that open tools,
 * OCR and a file-actions sheet. Data arrives through intent extras written by getInstance. The
 * path drives rendering, the transition name and OCR. The parcelled FileModel feeds the "more"
 * sheet and, when present, is used instead of one converted from the path. The bottom sheets call
 * back through the interfaces the activity implements: tool choices launch ToolsExecutionActivity,
 * and "go to folder" opens MainActivity and closes this screen.
 */
package com.android.ilovepdf.ui.activity.imageViewer

import android.os.Parcelable
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.ActivityImageBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.dialog.GenericFileBottomSheet
import com.android.ilovepdf.ui.dialog.OcrBottomSheet
import com.android.ilovepdf.ui.dialog.ToolsBottomSheetDialogFragment
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.BitmapSizeUtils
import com.android.ilovepdf.utils.GenericFileActionsFlag
import com.android.ilovepdf.utils.ImageViewerUtil
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.ShareUtils
import com.igreenwood.loupe.Loupe
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImageActivity : AppCompatActivity(), ToolsBottomSheetDialogFragment.ToolCallback,
    OcrBottomSheet.OCRBottomSheetCallback, GenericFileBottomSheet.GenericFileBottomSheetListener {

    /**
     * Inflated in onCreate before any view is touched; every later method reads views through it.
     */
    private lateinit var binding: ActivityImageBinding

    /**
     * Read from the PATH extra in onCreate before anything else runs. Rendering, the tools
     * fallback and OCR dereference it with !!.
     */
    private var currentPath: String? = null
    /**
     * Filled from the FILE_MODEL extra in setupViewModel; while it is null the "more" menu item
     * opens nothing.
     */
    private var currentFile: FileModel? = null

    private val imageUtils: ImageViewerUtil by inject()
    private val bitmapSizeUtils: BitmapSizeUtils by inject()
    private val viewModel: ImageViewerViewModel by viewModel()

    private val analyticsSender: AnalyticsSender by inject()
    private val tracker: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPath = intent.getStringExtra(PATH)
        // Holds the shared-element enter animation until the image is drawn. It resumes in
        // setupImageActions, which runs from the render callback below.
        postponeEnterTransition()
        binding = ActivityImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The path string is the transition name, so the launching view must carry the same name
        // for the shared-element animation to pair up.
        ViewCompat.setTransitionName(binding.image, currentPath)
        imageUtils.renderImageAndPutBackgroundToContainer(
            binding.image,
            binding.container,
            currentPath!!
        ) {
            // Runs only once rendering has produced a bitmap, so zoom setup, the OCR sheet and the
            // animated reload all wait for the first frame.
            setupImageActions(it)
        }
        setupToolbar()
        setupViewModel()
    }

    private fun setupImageActions(bitmap: Bitmap) {
        startPostponedEnterTransition()
        // Attaches zoom and drag gestures to the image inside its container.
        Loupe.create(binding.image, binding.container) {
            // Swiping the image away is switched off; translation callbacks below are left empty.
            useFlingToDismissGesture = false

            doubleTapScaleAnimationInterpolator = FastOutSlowInInterpolator()

            onViewTranslateListener = object : Loupe.OnViewTranslateListener {

                override fun onStart(view: ImageView) {}
                override fun onViewTranslate(view: ImageView, amount: Float) {}
                override fun onRestore(view: ImageView) {}
                override fun onDismiss(view: ImageView) {
                    // Closes with the reverse shared-element animation rather than a plain finish.
                    supportFinishAfterTransition()
                }
            }
        }

        showOcrIfNecessary()
        loadAnimatedImageIfNecessary()
    }

    private fun loadAnimatedImageIfNecessary() {
        // Runs in lifecycleScope, so the delayed reload is cancelled if the activity is destroyed
        // during the half-second wait.
        lifecycleScope.launch {
            delay(500)
            currentPath?.let { imageUtils.renderAnimatedImage(binding.image, it) }
        }
    }

    private fun showOcrIfNecessary() {
        // The extra defaults to false, and getInstance never sets it, so the sheet opens
        // automatically only for intents built elsewhere.
        if (intent.getBooleanExtra(SHOW_OCR, false)) {
            showOcrBottomSheet()
        }
    }

    private fun setupToolbar() {
        // Going through the dispatcher runs any registered back callbacks exactly as the system
        // back button would.
        binding.topAppBar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.topAppBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.tools -> showToolsBottomSheet()
                R.id.ocr -> {
                    showOcrBottomSheet()
                }

                R.id.more -> showMoreBottomSheet()
            }
            // Every item, including unknown ids, is reported as handled.
            true
        }
    }

    private fun showMoreBottomSheet() {
        currentFile?.let {
            GenericFileBottomSheet.getInstance(it, getBottomSheetFlags())
                .show(supportFragmentManager, "generic")
        }
    }

    /**
     * Checks run in order and the first match wins. For example, GO_TO_FOLDER false with
     * SCANNED_PAGE true yields IMAGE_WITHOUT_BACK. GO_TO_FOLDER defaults to true, so an intent
     * carrying neither extra gets IMAGE.
     */
    private fun getBottomSheetFlags(): Int {
        val goToFolder = intent.getBooleanExtra(SHOW_GO_TO_FOLDER, true)
        if (!goToFolder) return GenericFileActionsFlag.IMAGE_WITHOUT_BACK

        val isScannedPage = intent.getBooleanExtra(IS_SCANNED_PAGE, false)
        if (isScannedPage) return GenericFileActionsFlag.IMAGE_WITHOUT_FAVORITE

        return GenericFileActionsFlag.IMAGE
    }

    private fun showToolsBottomSheet() {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Tools)
        // Prefers the parcelled model; otherwise a model is derived from the path, which must then
        // be non-null.
        val file = fileModelExtra() ?: PathToFileModelConverter.convertPathToFileModel(currentPath!!)
        ToolsBottomSheetDialogFragment.getInstance(listOf(file))
            .show(supportFragmentManager, "tag")
    }

    private fun showOcrBottomSheet() {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Ocr)
        OcrBottomSheet.getInstance(currentPath!!).show(supportFragmentManager, "ocr")
    }

    override fun onGeneratePressed() {
        // The OCR sheet's generate action takes the same route as picking the Ocr tool from the
        // tools sheet.
        val file = fileModelExtra() ?: PathToFileModelConverter.convertPathToFileModel(currentPath!!)
        onToolSelected(Tools.Ocr, listOf(file))
    }

    /**
     * Logs the tool opening with the file count before launching execution, so the event is sent
     * even if the launch fails.
     */
    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        tracker.trackToolEvent(ToolAction.OpenTool(
            screen = AppScreen.ImageViewer,
            toolName = tool.internalName,
            extraParams = EventsExtraParams(numberOfFiles = files.size),
            referrer = AppReferrer.ImageViewer
        ))
        startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                this,
                tool,
                ToolsModelProvider.getExtensionsByTool(tool),
                files,
                "imageViewer"
            )
        )
    }

    private fun setupViewModel() {
        // Only currentFile is assigned here.
        currentFile = fileModelExtra()
        if (currentFile != null) {
            intent.getBooleanExtra(IS_SCANNED_PAGE, false)
        }
    }

    /**
     * The generic sheet's tools action is ignored.
     */
    override fun onToolsPressed(file: FileModel) = Unit
    override fun onSharePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Share)
        ShareUtils.sendFiles(this, listOf(file.path))
    }

    /**
     * Only logs and shows feedback; the favourite state itself is not changed by this method.
     */
    override fun onAddFavoritePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Favorite)
        analyticsSender.sendAddFavoriteEvent("imageViewer")
        SnackbarFeedback.showFeedbackByResId(
            this,
            binding.root,
            R.string.added_to_favorites
        )
    }

    override fun onRemoveFavoritePressed(file: FileModel) {
        SnackbarFeedback.showFeedbackByResId(
            this,
            binding.root,
            R.string.removed_from_favorites
        )
    }

    override fun onGoToFilePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.ShowInFolder)

        // A path without a parent directory returns here, after the analytics event has already
        // been sent.
        val fileFolder: String = File(file.path).parent ?: return

        startActivity(
            MainActivity.getIntentToCheckProcessedFile(
                context = this,
                path = fileFolder,
                pathToHighlight = null,
                tool = Tools.Annotate
            )
        )
        // Closes the viewer so going back from MainActivity does not return to it.
        finish()
    }

    /**
     * IntentCompat picks the right getParcelableExtra variant for the running API level; it
     * returns null when the extra is absent.
     */
    private fun fileModelExtra() =
        IntentCompat.getParcelableExtra(intent, FILE_MODEL, FileModel::class.java)

    companion object {

        private const val PATH = "PATH"
        private const val NAME = "NAME"
        private const val FILE_MODEL = "FILE_MODEL"
        private const val SHOW_OCR = "SHOW_OCR"
        private const val IS_SCANNED_PAGE = "SCANNED_PAGE"
        private const val SHOW_GO_TO_FOLDER = "GO_TO_FOLDER"

        // Writes PATH, NAME, FILE_MODEL and GO_TO_FOLDER. SHOW_OCR and SCANNED_PAGE are left
        // unset, so they read as false. Passing null for showGoToFolder stores no boolean value,
        // so the flag reads as its default true.
        fun getInstance(
            context: Context,
            fileModel: FileModel,
            showGoToFolder: Boolean? = true,
        ) = Intent(context, ImageActivity::class.java).apply {
            putExtra(PATH, fileModel.path)
            putExtra(NAME, fileModel.name)
            // The cast selects the Parcelable overload of putExtra, which fileModelExtra reads
            // back.
            putExtra(FILE_MODEL, fileModel as Parcelable)
            putExtra(SHOW_GO_TO_FOLDER, showGoToFolder)
        }

    }

}
