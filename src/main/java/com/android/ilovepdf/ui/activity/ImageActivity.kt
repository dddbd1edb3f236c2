/*
 * Shows one image file full screen with pinch and double-tap zoom and a shared-element enter
 * transition, and offers tools, OCR, share, favorite and show-in-folder actions from its toolbar.
 * onCreate reads the path extra, postpones the transition and starts rendering. Only when the
 * render callback fires does it start the transition, attach zooming, open the OCR sheet if
 * requested and load the animated version. The FileModel extra feeds the view model and the "more"
 * sheet; without it, the tools and OCR actions build a FileModel from the path instead. The
 * companion builds the three launch intents whose extras these methods read.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.ActivityImageBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.ImageViewerViewModel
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
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImageActivity : AppCompatActivity(),
    ToolsBottomSheetDialogFragment.ToolCallback,
    OcrBottomSheet.OCRBottomSheetCallback,
    GenericFileBottomSheet.GenericFileBottomSheetListener {

    private val imageUtils: ImageViewerUtil by inject()
    private val bitmapSizeUtils: BitmapSizeUtils by inject()
    private val viewModel: ImageViewerViewModel by viewModel()
    private val analyticsSender: AnalyticsSender by inject()
    private val tracker : AnalyticsTracker by inject()

    internal lateinit var binding: ActivityImageBinding
    /**
     * Set only in setupViewModel from the FILE_MODEL extra, so it stays null when launched through
     * getInstanceShowingOCR; in that case the view model is never initialised and the "more" menu
     * does nothing.
     */
    private var currentFile: FileModel? = null
    /**
     * Every companion builder sets PATH, and several methods dereference this with !!, so
     * launching without a PATH extra throws.
     */
    internal var currentPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPath = intent.getStringExtra(PATH)

        // Paired with startPostponedEnterTransition in setupImageActions, so the shared-element
        // animation waits until the image is actually rendered; if the render callback never
        // fires, the transition stays postponed.
        postponeEnterTransition()
        binding = ActivityImageBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The file path is the transition name, so the shared view on the launching screen must
        // carry the same string for the animation to match.
        ViewCompat.setTransitionName(binding.image, currentPath)
        imageUtils.renderImageAndPutBackgroundToContainer(
            binding.image,
            binding.container,
            currentPath!!,
        ) { bitmap ->
            setupImageActions(bitmap)
        }
        setupToolbar()
        setupViewModel()
    }

    private fun setupImageActions(bitmap: Bitmap) {
        startPostponedEnterTransition()
        // Fling-to-dismiss is turned off, so dragging the image pans it instead of closing the
        // screen.
        Loupe.create(binding.image, binding.container) {
            useFlingToDismissGesture = false
            doubleTapScaleAnimationInterpolator = FastOutSlowInInterpolator()
            onViewTranslateListener = object : Loupe.OnViewTranslateListener {
                override fun onStart(view: ImageView) {}

                override fun onViewTranslate(view: ImageView, amount: Float) {}

                override fun onRestore(view: ImageView) {}

                override fun onDismiss(view: ImageView) {
                    supportFinishAfterTransition()
                }
            }
        }
        // Both run only after the static image is in place, so the OCR sheet and the animated
        // render never appear over an empty view.
        showOcrIfNecessary()
        loadAnimatedImageIfNecessary()
    }

    private fun loadAnimatedImageIfNecessary() {
        // Runs in lifecycleScope, so if the activity is destroyed during the wait the coroutine is
        // cancelled and the animated render is skipped; the render itself switches back to Main
        // because it touches the view.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Short wait off the main thread before rendering the animated version
                delay(500)
            }
            withContext(Dispatchers.Main) {
                imageUtils.renderAnimatedImage(binding.image, currentPath!!)
            }
        }
    }

    private fun showOcrIfNecessary() {
        val shouldShowOCR = intent.getBooleanExtra(SHOW_OCR, false)
        if (shouldShowOCR) showOcrBottomSheet()
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.topAppBar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.tools -> showToolsBottomSheet()
                R.id.more -> showMoreBottomSheet()
                R.id.ocr -> {
                    showOcrBottomSheet()
                }
            }
            // Every menu click is reported as handled, including ids not matched above.
            true
        }
    }

    private fun showMoreBottomSheet() {
        currentFile?.let {
            GenericFileBottomSheet.getInstance(
                it,
                getBottomSheetFlags(),
            ).show(
                supportFragmentManager,
                "generic",
            )
        }
    }

    /**
     * The checks run in priority order. A false SHOW_GO_TO_FOLDER wins even for scanned pages.
     * getInstanceForScannedPage never sets that extra, so it defaults to true, and IS_SCANNED_PAGE
     * then gives IMAGE_WITHOUT_FAVORITE. A plain getInstance launch with the default gives IMAGE.
     */
    private fun getBottomSheetFlags(): Int {
        val addGoToFolderButton = intent.getBooleanExtra(SHOW_GO_TO_FOLDER, true)
        if (!addGoToFolderButton) return GenericFileActionsFlag.IMAGE_WITHOUT_BACK

        val isScannedDocument = intent.getBooleanExtra(IS_SCANNED_PAGE, false)
        if (isScannedDocument) {
            return GenericFileActionsFlag.IMAGE_WITHOUT_FAVORITE
        }
        return GenericFileActionsFlag.IMAGE
    }

    private fun showToolsBottomSheet() {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Tools)
        // Prefers the FileModel extra and otherwise converts the path. The !! below assumes at
        // least one of these yields a model.
        val file =
            intent.getParcelableExtra<FileModel?>(FILE_MODEL) ?: currentPath?.let {
                PathToFileModelConverter.convertPathToFileModel(it)
            }
        ToolsBottomSheetDialogFragment.getInstance(listOf(file!!))
            .show(supportFragmentManager, "tag")
    }

    private fun showOcrBottomSheet() {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Ocr)
        OcrBottomSheet.getInstance(currentPath!!).show(supportFragmentManager, "ocr")
    }

    /**
     * The OCR sheet's generate action reuses the normal tool launch with Tools.Ocr, resolving the
     * file the same way as showToolsBottomSheet.
     */
    override fun onGeneratePressed() {
        val file =
            intent.getParcelableExtra<FileModel?>(FILE_MODEL) ?: currentPath?.let {
                PathToFileModelConverter.convertPathToFileModel(it)
            }
        onToolSelected(Tools.Ocr, listOf(file!!))
    }

    /**
     * Logs the tool opening with the file count, then opens ToolsExecutionActivity directly for
     * these files. It passes the extensions that tool accepts, with "imageViewer" as the origin
     * tag.
     */
    override fun onToolSelected(tool: Tools, files: List<FileModel>) {
        tracker.trackToolEvent(
            ToolAction.OpenTool(
                screen = AppScreen.ImageViewer,
                toolName = tool.internalName,
                extraParams = EventsExtraParams(numberOfFiles = files.size),
                referrer = AppReferrer.ImageViewer,
            )
        )

        startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                this,
                tool,
                ToolsModelProvider.getExtensionsByTool(tool),
                files,
                "imageViewer",
            )
        )
    }

    private fun setupViewModel() {
        currentFile = intent.getParcelableExtra(FILE_MODEL)
        // Scanned pages are initialised with addBackToList false; every other launch passes true.
        val addBackToList = !intent.getBooleanExtra(IS_SCANNED_PAGE, false)
        currentFile?.let { viewModel.init(it, addBackToList) }
    }

    override fun onSharePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Share)
        ShareUtils.sendFiles(
            this,
            listOf(file.path)
        )
    }

    override fun onToolsPressed(file: FileModel) {
        // Intentionally empty
    }

    override fun onAddFavoritePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.Favorite)
        analyticsSender.sendAddFavoriteEvent("imageViewer")
        viewModel.markAsFavorite()
        SnackbarFeedback.showFeedbackByResId(
            this,
            binding.root,
            R.string.added_to_favorites,
        )
    }

    override fun onRemoveFavoritePressed(file: FileModel) {
        viewModel.removeFavorite()
        SnackbarFeedback.showFeedbackByResId(
            this,
            binding.root,
            R.string.removed_from_favorites,
        )
    }

    override fun onGoToFilePressed(file: FileModel) {
        analyticsSender.sendImageViewerActionEvent(AnalyticsSender.ViewerAction.ShowInFolder)
        // This is the file's parent directory, which is null if the path has no parent.
        // MainActivity receives it with Tools.Annotate, and finish() then removes the viewer, so
        // back does not return here.
        val folder = File(file.path).parent
        startActivity(
            MainActivity.getIntentToCheckProcessedFile(
                this,
                folder,
                null,
                Tools.Annotate,
            ),
        )
        finish()
    }

    companion object {
        private const val NAME = "NAME"
        private const val PATH = "PATH"
        private const val IS_SCANNED_PAGE = "SCANNED_PAGE"
        private const val SHOW_OCR = "SHOW_OCR"

        private const val SHOW_GO_TO_FOLDER = "GO_TO_FOLDER"

        private const val FILE_MODEL = "FILE_MODEL"

        /**
         * Sends the path, name and full FileModel. The nullable showGoToFolder is stored as is and
         * read later by getBottomSheetFlags with a default of true.
         */
        fun getInstance(context: Context, fileModel: FileModel, showGoToFolder: Boolean? = true): Intent {
            return Intent(context, ImageActivity::class.java).apply {
                putExtra(PATH, fileModel.path)
                putExtra(NAME, fileModel.name)
                putExtra(FILE_MODEL, fileModel as Parcelable)
                putExtra(SHOW_GO_TO_FOLDER, showGoToFolder)
            }
        }

        /**
         * IS_SCANNED_PAGE changes two things: it hides the favorite action in the more sheet, and
         * it makes the view model start with addBackToList false.
         */
        fun getInstanceForScannedPage(context: Context, fileModel: FileModel): Intent {
            return Intent(context, ImageActivity::class.java).apply {
                putExtra(PATH, fileModel.path)
                putExtra(NAME, fileModel.name)
                putExtra(IS_SCANNED_PAGE, true)
                putExtra(FILE_MODEL, fileModel as Parcelable)
            }
        }

        /**
         * Sends only the path and SHOW_OCR, so the OCR sheet opens as soon as the image renders,
         * and the FileModel-based features are skipped. With FLAG_ACTIVITY_CLEAR_TOP, if this
         * activity is already in the task, the activities above it are cleared.
         */
        fun getInstanceShowingOCR(context: Context, path: String): Intent {
            return Intent(context, ImageActivity::class.java).apply {
                putExtra(PATH, path)
                putExtra(SHOW_OCR, true)
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
