/*
 * Hosts a full-screen, black-background image viewer that can be opened from inside the app or by
 * external view, send or edit intents. For external intents, the storage permission gate runs
 * first and is given startViewer as its callback. startViewer asks ImageViewerIntentResolver what
 * the intent points at. A local path becomes Ready at once, while a URL shows a pulsing loading
 * screen until the view model downloads the file. The screen reads launchState, a Compose state,
 * so each assignment to it recomposes the content set by setBasicContent.
 */
package com.android.ilovepdf.ui.activity.imageViewer

import android.os.Parcelable
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import androidx.navigation.compose.rememberNavController
import com.android.common.file_manager.FileId
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerEvent
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.ui.activity.BaseComposeActivity
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerNavHost
import com.android.ilovepdf.utils.StoragePermissionGate
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImageActivityCompose : BaseComposeActivity() {
    private val viewModel: ImageViewerViewModel by viewModel()
    private val intentResolver by lazy { ImageViewerIntentResolver(this) }

    /**
     * Built lazily because it takes the activity and its startViewer callback, and it is only
     * needed for external intents.
     */
    private val storagePermissionGate by lazy {
        StoragePermissionGate(this) { startViewer() }
    }

    /**
     * Starts as Loading and is assigned from startViewer and from the download callback. Because
     * it is Compose state, ImageViewerLaunchScreen switches to the nav host as soon as it becomes
     * Ready.
     */
    private var launchState by mutableStateOf<LaunchState>(LaunchState.Loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(android.R.color.black)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // External launches return early, so the viewer starts only when the gate invokes
        // startViewer.
        if (intent.isExternalFileIntent()) {
            storagePermissionGate.runWhenStoragePermissionReady()
            return
        }

        startViewer()
    }

    private fun startViewer() {
        // Invalid closes the activity without ever setting content.
        when (val launchTarget = intentResolver.resolve(intent)) {
            ImageViewerLaunchTarget.Invalid -> finish()
            is ImageViewerLaunchTarget.Path -> {
                // Only in-app launches seed the view model with the file model carried in the
                // intent.
                if (!launchTarget.isExternalIntent) setupViewModel()
                launchState = LaunchState.Ready(path = launchTarget.value, viewerConfig = launchTarget.viewerConfig)
                setBasicContent { ImageViewerLaunchScreen() }
            }
            is ImageViewerLaunchTarget.Url -> {
                launchState = LaunchState.Loading
                setBasicContent { ImageViewerLaunchScreen() }
                // Runs after the content is set, so the loading screen is already showing while
                // the download is in progress.
                loadRemoteImage(launchTarget)
            }
        }
    }

    @Composable
    private fun ImageViewerLaunchScreen() {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = Color.Black,
        ) { paddingValues ->
            when (val state = launchState) {
                LaunchState.Loading -> ImageViewerLoadingState()
                is LaunchState.Ready -> {
                    rememberNavController()
                    // For URL launches, state.path is the path of the downloaded file, so the nav
                    // host always receives a local FileId.
                    ImageViewerNavHost(
                        fileId = FileId.fromLocalPath(state.path),
                        paddingValues = paddingValues,
                        onBack = { finish() },
                        viewerConfig = state.viewerConfig,
                    )
                }
            }
        }
    }

    @Composable
    private fun ImageViewerLoadingState() {
        val pulse = rememberInfiniteTransition(label = "imageViewerLaunchLoading")
        // Alpha moves from 0.45 to 1 over 850 ms and then reverses, so one full pulse takes 1700
        // ms.
        val logoPulseAlpha = pulse.animateFloat(
            initialValue = 0.45f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(850),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "logoPulseAlpha",
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_round_ilovepdf),
                    contentDescription = null,
                    modifier = Modifier
                        .size(64.dp)
                        .alpha(logoPulseAlpha.value),
                )
                CircularProgressIndicator(
                    color = Color.White,
                    strokeWidth = 2.5.dp,
                )
            }
        }
    }

    private fun loadRemoteImage(launchTarget: ImageViewerLaunchTarget.Url) {
        // Once the download finishes, the state becomes Ready with the file's path and the viewer
        // config resolved from the original URL intent.
        viewModel.downloadImageAndSetup(launchTarget.value) { fileModel ->
            launchState = LaunchState.Ready(
                path = fileModel.path,
                viewerConfig = launchTarget.viewerConfig,
            )
        }
    }

    private fun setupViewModel() {
        // Does nothing when the intent has no FILE_MODEL extra, as with intents built by
        // getInstanceShowingOCR or getInstanceForLink.
        IntentCompat.getParcelableExtra(intent, FILE_MODEL, FileModel::class.java)?.let { fileModel ->
            val shouldShowGoToFolder = !intent.getBooleanExtra(IS_SCANNED_PAGE, false) &&
                intent.getBooleanExtra(SHOW_GO_TO_FOLDER, true)
            // Go to folder is shown only if the page is not a scanned page and SHOW_GO_TO_FOLDER
            // is not false. A scanned page sets IS_SCANNED_PAGE to true, so the result is false
            // whatever SHOW_GO_TO_FOLDER holds, while a missing SHOW_GO_TO_FOLDER extra counts as
            // true.
            viewModel.onEvent(
                ImageViewerEvent.UpdateCurrentFile(fileModel, shouldShowGoToFolder)
            )
        }
    }

    companion object {
        /**
         * Extra keys written by the factory methods below. This class itself reads only
         * FILE_MODEL, IS_SCANNED_PAGE and SHOW_GO_TO_FOLDER.
         */
        private const val NAME = "NAME"
        private const val PATH = "PATH"
        private const val IS_SCANNED_PAGE = "SCANNED_PAGE"
        private const val SHOW_GO_TO_FOLDER = "GO_TO_FOLDER"
        private const val FILE_MODEL = "FILE_MODEL"
        private const val SHOW_OCR = "SHOW_OCR"
        private const val URL = "URL"

        fun getInstance(
            context: Context,
            fileModel: FileModel,
            showGoToFolder: Boolean? = true
        ): Intent {
            val intent = Intent(context, ImageActivityCompose::class.java)
            intent.putExtra(PATH, fileModel.path)
            intent.putExtra(NAME, fileModel.name)
            intent.putExtra(FILE_MODEL, fileModel as Parcelable)
            intent.putExtra(SHOW_GO_TO_FOLDER, showGoToFolder)
            return intent
        }

        /**
         * Omits SHOW_GO_TO_FOLDER, since IS_SCANNED_PAGE alone forces go to folder off in
         * setupViewModel.
         */
        fun getInstanceForScannedPage(context: Context, fileModel: FileModel): Intent {
            val intent = Intent(context, ImageActivityCompose::class.java)
            intent.putExtra(PATH, fileModel.path)
            intent.putExtra(NAME, fileModel.name)
            intent.putExtra(IS_SCANNED_PAGE, true)
            intent.putExtra(FILE_MODEL, fileModel as Parcelable)
            return intent
        }


        /**
         * Carries only a path and the OCR flag, with no FILE_MODEL. CLEAR_TOP brings an existing
         * instance of this activity to the top and removes the activities above it.
         */
        fun getInstanceShowingOCR(context: Context, path: String): Intent {
            val intent = Intent(context, ImageActivityCompose::class.java)
            intent.putExtra(PATH, path)
            intent.putExtra(SHOW_OCR, true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        /**
         * The URL extra leads to a loading screen and a download instead of an immediate Ready
         * state.
         */
        fun getInstanceForLink(
            context: Context,
            url: String,
            showGoToFolder: Boolean? = true,
        ): Intent = Intent(context, ImageActivityCompose::class.java).apply {
            putExtra(URL, url)
            putExtra(SHOW_GO_TO_FOLDER, showGoToFolder)
        }
    }

    /**
     * Loading covers the wait for a remote download, and Ready holds everything the nav host
     * needs.
     */
    private sealed interface LaunchState {
        data object Loading : LaunchState
        data class Ready(
            val path: String,
            val viewerConfig: ImageViewerConfig,
        ) : LaunchState
    }

    /**
     * Only these three actions count as external, and they are the ones routed through the storage
     * permission gate.
     */
    private fun Intent.isExternalFileIntent(): Boolean =
        action == Intent.ACTION_VIEW || action == Intent.ACTION_SEND || action == Intent.ACTION_EDIT

}
