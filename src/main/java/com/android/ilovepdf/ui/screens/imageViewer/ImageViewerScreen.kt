/*
 * Shows a full-screen, zoomable image viewer in Compose: the view model supplies the current file
 * and the sibling file list, and the screen turns these into a list of normalized paths that
 * drives the pager, the thumbnail slider and the bottom bar. Page changes and view-model updates
 * are synced in both directions. Normalized paths are compared before each UpdateCurrentFile, so a
 * change coming from one side is not echoed back by the other. Each page decodes its image with
 * Coil once and draws it twice, as a blurred backdrop and as the fitted foreground. isUiReady
 * becomes true on resume and false on back, and gates the overlays and the backdrop so they fade
 * with the screen.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.material3.ExperimentalMaterial3Api
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.SingletonImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerEvent
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ImageViewerViewModel
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ThumbnailSliderViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.PagerGestureScope
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.ZoomablePagerState
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.ZoomablePager
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.rememberZoomablePagerState
import com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider.ThumbnailSliderComponent
import com.android.ilovepdf.ui.components.imageViewer.shared.media.ImageTooLargeException
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.ImageViewerAppBar
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.ImageViewerBottomBar
import com.android.ilovepdf.ui.components.imageViewer.viewer.bottomsheet.TrashConfirmationBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel
import com.android.ilovepdf.ui.components.imageViewer.viewer.support.DisableReason
import com.android.ilovepdf.ui.components.imageViewer.viewer.support.EditAvailability
import com.android.ilovepdf.ui.components.imageViewer.viewer.support.ImageEditCapabilityChecker
import com.android.ilovepdf.ui.components.sheets.FileMetadataSheetWrapper
import com.android.ilovepdf.ui.composition_local.maybeSharedElement
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.utils.PathToFileModelConverter
import com.android.ilovepdf.utils.PathUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

// Zoom level at or below which the image counts as unzoomed and the chrome is shown again
private const val MIN_UI_VISIBLE_ZOOM = 1.01f
/**
 * Passed to every page's ImageRequest as the decode bound for both width and height. With
 * Scale.FIT and Precision.INEXACT, Coil may return a bitmap that does not match this bound
 * exactly.
 */
private const val VIEWER_TARGET_DECODE_SIZE = 2048

/**
 * Reports whether the current lifecycle is RESUMED, as a value that recomposes callers whenever a
 * lifecycle event changes it.
 */
@Composable
fun rememberIsResumed(): Boolean {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is plain remember, not saveable, so the value starts false on every new composition
    // until the effect below reads the real state.
    val isResumed = remember { mutableStateOf(false) }

    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        // Reacts to every event by re-reading the state instead of mapping event types, so
        // ON_PAUSE, ON_STOP and the rest all end up as false.
        val observer = LifecycleEventObserver { _, _ ->
            isResumed.value = lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        // Sets the value right away, so the result is correct even before the observer receives
        // any event.
        isResumed.value = lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED

        onDispose {
            // Unregistering on dispose stops the observer from writing into state that is no
            // longer composed.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    return isResumed.value
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageViewerScreen(
    viewModel: ImageViewerViewModel,
    currentPath: String,
    onGoBack: () -> Unit,
    navController: NavController,
    paddingValues: PaddingValues,
    viewerConfig: ImageViewerConfig,
) {
    // Holds normalized paths in pager order. The pager's pageCount lambda reads its size, and the
    // list is changed in place so the pager, the slider and the page lambdas all see the same
    // instance.
    val imagePaths = remember { mutableStateListOf<String>() }
    // Holds the entries whose painter last reported Error: an entry is added on Error and removed
    // on Success. It is passed to the slider as loadedImages.
    val selectedImageItems = remember { mutableStateOf<Set<String>>(emptySet()) }

    val state = viewModel.stateFlow.collectAsStateWithLifecycle()
    // Controls the metadata sheet; it is set to true only through onGoFileInfo and back to false
    // by the sheet's dismiss or rename callbacks.
    val showFileInfo = remember { mutableStateOf(false) }

    // A non-null value shows the trash confirmation sheet for that file; confirm and dismiss both
    // reset it to null.
    val fileToDelete = remember { mutableStateOf<FileModel?>(null) }
    // Toggled together with controlsVisible on each tap; true shows the blurred backdrop behind
    // the image and false shows plain black.
    val isFileName = remember { mutableStateOf(true) }

    // Controls visibility is used for app bar + bottom UI (tap toggles this)
    val controlsVisible = rememberSaveable { mutableStateOf(true) }

    // Track whether the pager is currently zoomed (only for hiding UI)
    val isZoomedByComposable = remember { mutableStateOf(false) }

    // Saveable, so it survives configuration changes. It is set to true on resume and to false as
    // the first step of a back press, which fades the overlays and the backdrop out before
    // navigation.
    val isUiReady = rememberSaveable { mutableStateOf(false) }
    // Holds the coroutine launched for back navigation, so a second back press can see that the
    // first is still running.
    val blurJob = remember { mutableStateOf<Job?>(null) }

    val coroutineScope = rememberCoroutineScope()
    // Sheet state for the metadata sheet; skipPartiallyExpanded = false allows a half-open state.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    val context = LocalContext.current
    // One shared loader is used for every page, so each ImageRequest goes through the same cache.
    val imageLoader = SingletonImageLoader.get(context)

    // Re-created only when the context changes.
    val editChecker = remember(context) {
        ImageEditCapabilityChecker(context.contentResolver)
    }
    val thumbnailSliderViewModel: ThumbnailSliderViewModel = koinViewModel()
    val viewModelFileInfo: FileMetadataViewModel = koinViewModel()

    // Starts at page 0 and reads pageCount lazily, so the page count follows imagePaths as it is
    // cleared and refilled.
    val pagerState = rememberZoomablePagerState(
        currentPage = 0,
        pageCount = { imagePaths.size }
    )

    // Drives isUiReady through the LaunchedEffect further down.
    val isResumed = rememberIsResumed()

    // The back coroutine calls callback.value, so it always runs the latest onGoBack, even if the
    // lambda changed after the coroutine was launched.
    val callback = rememberUpdatedState(onGoBack)

    val currentFile = state.value.currentFile
    val currentImagePath = currentFile?.path

    // Load the viewer session when there is no current file yet or the sibling list is still missing
    LaunchedEffect(
        currentPath,
        currentImagePath,
        state.value.listFiles.size,
        viewerConfig.scanSiblingImages
    ) {
        // Init is sent when the state has no file yet, or when siblings are requested but none
        // have arrived. Because the effect is keyed on listFiles.size, it stops sending Init once
        // a non-empty list and a current file are present.
        val hasNoCurrentFile = state.value.currentFile == null
        val missingSiblings = viewerConfig.scanSiblingImages && state.value.listFiles.isEmpty()
        if (hasNoCurrentFile || missingSiblings) {
            viewModel.onEvent(ImageViewerEvent.Init(currentPath, viewerConfig.scanSiblingImages))
        }
    }

    // Compute UI visibility together: composable zoom hides chrome
    val shouldShowChrome = controlsVisible.value && !isZoomedByComposable.value

    // The first value comes synchronously from fastResolve, so the edit button has a state on the
    // first frame. resolve then replaces it inside produceState's coroutine, which restarts
    // whenever currentImagePath changes. A null path gives Disabled(UNKNOWN) in both steps.
    val editAvailability by produceState(
        initialValue = currentImagePath?.let(editChecker::fastResolve)
            ?: EditAvailability.Disabled(DisableReason.UNKNOWN),
        key1 = currentImagePath
    ) {
        value = currentImagePath?.let { editChecker.resolve(it) }
            ?: EditAvailability.Disabled(DisableReason.UNKNOWN)
    }

    // Edit is enabled only for the Enabled variant; any other result leaves it off.
    val canEdit = editAvailability is EditAvailability.Enabled
    // Null when editing is enabled, otherwise the reason passed on to the bottom bar.
    val disableReason = (editAvailability as? EditAvailability.Disabled)?.reason

    // Collect events
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collector runs once for the screen's lifetime and handles every
        // deletion the view model emits, one at a time.
        viewModel.onFileDeleted.collect { deletedFile ->
            handleDeletedFile(
                deletedFile,
                imagePaths,
                thumbnailSliderViewModel,
                onGoBack,
                pagerState,
                viewModel
            )
        }
    }

    // Keep imagePaths & state in sync with the file list
    val lifecycleListFiles = state.value.listFiles
    // Normalized and de-duplicated paths, recomputed only when a new listFiles instance arrives.
    // It is used as an effect key, so a change in content restarts the sync below.
    val lifecycleListFilePaths = remember(lifecycleListFiles) {
        state.value.listFiles
            .map { normalizeImagePath(it.path) }
            .distinct()
    }

    // Rebuilds imagePaths whenever the navigation path, the config flags or the file list change,
    // then points the pager and the view model at the same image.
    LaunchedEffect(
        currentPath,
        viewerConfig.scanSiblingImages,
        viewerConfig.showThumbnailSlider,
        lifecycleListFilePaths
    ) {
        // Prefers the view model's current file over the navigation argument, so a rebuilt list
        // keeps showing the image the user moved to rather than the first one opened.
        val targetPath = state.value.currentFile?.path ?: currentPath
        // With no usable path, the pager and slider are emptied and no page is selected.
        if (targetPath.isBlank()) {
            imagePaths.clear()
            if (viewerConfig.showThumbnailSlider) {
                thumbnailSliderViewModel.setThumbnails(emptyList())
            }
            return@LaunchedEffect
        }

        // Yields either the single target path or the sibling list, with the target path
        // guaranteed to be in it.
        val newImagePaths = resolveViewerImages(
            currentPath = targetPath,
            imagePaths = lifecycleListFilePaths,
            shouldScanSiblingImages = viewerConfig.scanSiblingImages
        )

        // Cleared and refilled in place, instead of assigning a new list, because the pager's
        // pageCount lambda and the page content hold this instance.
        imagePaths.clear()
        imagePaths.addAll(newImagePaths)

        if (viewerConfig.showThumbnailSlider) {
            thumbnailSliderViewModel.setThumbnails(newImagePaths)
        }

        // indexOf returns -1 when the path is absent; coercing it makes that page 0. For example,
        // target "/a.jpg" in ["/b.jpg", "/a.jpg"] gives index 1.
        val desiredIndex = newImagePaths
            .indexOf(normalizeImagePath(targetPath))
            .coerceAtLeast(0)

        // Move the pager to the current image
        if (imagePaths.isNotEmpty() && pagerState.currentPage != desiredIndex) {
            // Scrolling only when the page actually differs avoids an extra page change, and with
            // it an extra run of the page effect.
            pagerState.scrollToPage(desiredIndex)
        }

        // Runs only once the view model already has a file, and sends an update only if the file
        // at the selected page differs after normalization. Without this check, both effects would
        // issue the same UpdateCurrentFile.
        if (state.value.currentFile != null) {
            convertPathToFileModelOrNull(imagePaths.getOrNull(desiredIndex))?.let { fileModel ->
                // Check if update is needed to avoid double update
                if (normalizeImagePath(state.value.currentFile?.path ?: "") != normalizeImagePath(fileModel.path)) {
                    viewModel.onEvent(ImageViewerEvent.UpdateCurrentFile(fileModel, false))
                }
            }
        }
    }

    // Restarts on every settled page change and reports the new page's file to the view model.
    LaunchedEffect(pagerState.currentPage) {
        // A page index beyond the list, for example during a refill, is ignored.
        val currentRawPath = imagePaths.getOrNull(pagerState.currentPage) ?: return@LaunchedEffect
        val currentPathInState = state.value.currentFile?.path ?: ""
        val normalizedCurrentPath = normalizeImagePath(currentRawPath)

        // If the paths are equal, the page change came from the view model or the sync effect, so
        // nothing is sent back. Content Uris produce no FileModel and are skipped.
        if (normalizedCurrentPath != normalizeImagePath(currentPathInState)) {
            convertPathToFileModelOrNull(currentRawPath)?.let { fileModel ->
                viewModel.onEvent(ImageViewerEvent.UpdateCurrentFile(fileModel, false))
            }
        }
    }

    // Only ever sets the flag to true. Pausing does not hide the UI again; only onBackPressed
    // clears it.
    LaunchedEffect(isResumed) {
        if (isResumed) isUiReady.value = true
    }

    // Both the pager's info gesture and the app bar button go through this lambda, so the info
    // button setting and the presence of a current file apply to both.
    val onGoFileInfo = {
        if (viewerConfig.showInfoButton && state.value.currentFile != null) {
            viewModel.onEvent(ImageViewerEvent.ImageInfoClicked)
            showFileInfo.value = true
        }
    }

    // Order matters here: isUiReady is cleared first so the overlays and backdrop start fading,
    // and only then is navigation launched in a coroutine.
    val onBackPressed: () -> Unit = onBackPressed@{
        // Ignore repeated back presses while the exit is still running
        if (blurJob.value?.isActive == true) return@onBackPressed
        isUiReady.value = false

        blurJob.value = coroutineScope.launch {
            callback.value()
        }
    }

    // Routes system back through the same guarded path as onBackPressed.
    BackHandler {
        onBackPressed()
    }

    // Root container
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // File info bottom sheet
        currentFile?.let { infoFile ->
            if (showFileInfo.value) {
                // The sheet follows the system dark setting, while the viewer behind it stays
                // black.
                ILovePDFTheme(isSystemInDarkTheme()) {
                    val colors = ILovePDFColors.current
                    val spacing = ILovePDFSpacing.current
                    // Stretched to full width, then centered and capped at 640dp, so on wide
                    // screens the sheet does not span the whole display.
                    ModalBottomSheet(
                        onDismissRequest = { showFileInfo.value = false },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .widthIn(max = 640.dp),
                        sheetState = sheetState,
                        containerColor = colors.surface.primary,
                        contentColor = colors.text.primary,
                        scrimColor = Color.Black.copy(alpha = 0.32f),
                        dragHandle = {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = spacing.sm, bottom = spacing._2xs),
                                contentAlignment = Alignment.Center
                            ) {
                                // The drag handle pill, sized from the spacing tokens with a fully
                                // rounded shape and a 40% alpha border color.
                                Box(
                                    modifier = Modifier
                                        .width(spacing.xl)
                                        .height(spacing._3xs)
                                        .clip(RoundedCornerShape(100.dp))
                                        .background(colors.border.hover.copy(alpha = 0.40f))
                                )
                            }
                        }
                    ) {
                        // Rebuilt only when the file shown in the sheet changes path.
                        val item = remember(infoFile.path) {
                            FileItem.fromPath(infoFile.path)
                        }

                        // Rename refresh takes its path from the metadata view model's state, not
                        // from infoFile. If that state has no path, the sheet closes and no
                        // refresh event is sent.
                        FileMetadataSheetWrapper(
                            file = item,
                            onDismiss = {
                                showFileInfo.value = false
                            },
                            onRenamed = {
                                showFileInfo.value = false
                                viewModelFileInfo.state.value.fileModel?.path?.let {
                                    viewModel.onEvent(ImageViewerEvent.RenameRefresh(it))
                                }
                            },
                            onNavigateToFolder = {
                                viewModel.onEvent(ImageViewerEvent.NavigateToFolder { parentId, path ->
                                    context.startActivity(
                                        MainActivity.getIntentToCheckProcessedFile(
                                            context = context,
                                            path = parentId,
                                            pathToHighlight = path,
                                            tool = Tools.Annotate
                                        )
                                    )
                                })
                            },
                            onRenameClicked = {
                                viewModel.onEvent(ImageViewerEvent.ImageInfoRenameClicked)
                            }
                        )
                    }
                }
            }
        }

        // Image pager
        ZoomablePager(
            state = pagerState,
            gestureScope = PagerGestureScope(
                onTap = {
                    isFileName.value = !isFileName.value
                    controlsVisible.value = !controlsVisible.value
                },
                onInfoTap = { onGoFileInfo() },
                onZoomStateChanged = { isZoomed -> isZoomedByComposable.value = isZoomed },
                onPageZoomChanged = { zoom ->
                    // If they've essentially returned to 1.0x, immediately bring UI back
                    if (zoom <= MIN_UI_VISIBLE_ZOOM) {
                        // Brings the chrome back as soon as zoom reaches 1.01 or below, without
                        // waiting for onZoomStateChanged. For example, at zoom 1.005 the chrome is
                        // shown again.
                        isZoomedByComposable.value = false
                    }
                }
            )
        ) { page ->
            if (page < imagePaths.size) {
                // imagePaths may shrink between layout and composition, so the guard above skips
                // indices that no longer exist.
                val entry = imagePaths[page]
                // Built once per entry. toImageModel passes scheme-less paths as a String and
                // everything else as a Uri.
                val imageRequest = remember(entry) {
                    ImageRequest.Builder(context)
                        .data(toImageModel(entry))
                        .size(VIEWER_TARGET_DECODE_SIZE)
                        .scale(Scale.FIT)
                        .precision(Precision.INEXACT)
                        .build()
                }
                // One painter per page feeds both the blurred backdrop and the fitted image, so
                // the image is loaded only once.
                val painter = rememberAsyncImagePainter(
                    model = imageRequest,
                    imageLoader = imageLoader
                )
                val painterState = painter.state.collectAsState()
                // The throwable from a failed load, or null when the state is not Error.
                val painterError = (painterState.value as? AsyncImagePainter.State.Error)?.result?.throwable
                val isErrorState = painterState.value is AsyncImagePainter.State.Error
                // Stays Unspecified until the image size is known, and is used below to decide
                // whether to show the spinner.
                val hasIntrinsicSize = painter.intrinsicSize != Size.Unspecified

                // Records load results per entry: Error adds the entry to the set and Success
                // removes it. Loading and Empty leave the set unchanged.
                LaunchedEffect(entry, painterState.value) {
                    when (painterState.value) {
                        is AsyncImagePainter.State.Error ->
                            selectedImageItems.value = selectedImageItems.value + entry
                        is AsyncImagePainter.State.Success ->
                            selectedImageItems.value = selectedImageItems.value - entry
                        else -> Unit
                    }
                }

                Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                    // Blurred Fullscreen background
                    AnimatedVisibility(visible = isUiReady.value, enter = fadeIn(), exit = fadeOut()) {
                        // A 600 ms crossfade between a cropped, 25dp-blurred copy of the same
                        // painter and plain black, driven by the tap toggle.
                        Crossfade(targetState = isFileName.value, animationSpec = tween(600)) { isBlurred ->
                            if (isBlurred) {
                                Image(
                                    painter = painter,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize().blur(radius = 25.dp),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Box(modifier = Modifier.fillMaxSize().background(Color.Black))
                            }
                        }
                    }

                    ZoomablePolicy(painter.intrinsicSize) {
                        // Keyed on entry, so the fade runs when this page's path changes, and each
                        // path keys its own shared element.
                        Crossfade(
                            targetState = entry,
                            animationSpec = tween(350, easing = FastOutSlowInEasing)
                        ) { currentImage ->
                            Image(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .maybeSharedElement(currentImage),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }

                    // The error text is drawn over the image area; the spinner is shown only when
                    // there is no error.
                    if (isErrorState) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = ILovePDFSpacing.current.lg),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(
                                    if (painterError is ImageTooLargeException) {
                                        R.string.generic_error
                                    } else {
                                        R.string.generic_error
                                    }
                                ),
                                textAlign = TextAlign.Center,
                                color = Color.White,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    } else if (!hasIntrinsicSize) {
                        // Shown while the painter has no intrinsic size yet and the load has not
                        // failed.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = Color.White,
                                strokeWidth = 2.5.dp
                            )
                        }
                    }
                }
            }
        }

        // OVERLAYS (App bar + bottom controls)
        AnimatedVisibility(visible = isUiReady.value, enter = fadeIn(), exit = fadeOut()) {
            // Gated by isUiReady so the bars fade with the screen. Each bar also receives
            // shouldShowChrome, which hides it on tap or while zoomed.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

                // Info taps from the app bar are ignored while the chrome is hidden.
                ImageViewerAppBar(
                    showUI = shouldShowChrome,
                    showInfoButton = viewerConfig.showInfoButton,
                    paddingValues = paddingValues,
                    onGoBack = onGoBack,
                    onShowInfo = { if (shouldShowChrome) onGoFileInfo() }
                )

                // BOTTOM AREA: slider + bottom bar
                if (viewerConfig.hasBottomChrome) {
                    // The slider and the bottom bar are stacked at the bottom edge, in that order.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The slider appears only for two or more images. A thumbnail click
                        // scrolls the pager, and the page effect then updates the current file.
                        if (viewerConfig.showThumbnailSlider && imagePaths.size > 1) {
                            ThumbnailSliderComponent(
                                modifier = Modifier
                                    .height(60.dp)
                                    .fillMaxWidth(),
                                currentPage = pagerState.currentPage,
                                onThumbnailClick = { index ->
                                    coroutineScope.launch { pagerState.scrollToPage(index) }
                                },
                                showUI = shouldShowChrome,
                                loadedImages = selectedImageItems.value
                            )
                        }

                        // Both the bottom bar and the trash confirmation sheet depend on
                        // showBottomBar.
                        if (viewerConfig.showBottomBar) {
                            // The bar needs a current file, so it is absent until the view model
                            // provides one.
                            state.value.currentFile?.let { fileModelPath ->
                                ImageViewerBottomBar(
                                    navController = navController,
                                    showUI = shouldShowChrome,
                                    paddingValues = paddingValues,
                                    currentFile = fileModelPath,
                                    currentIndex = pagerState.currentPage,
                                    isEditEnabled = canEdit,
                                    editDisableReason = disableReason,
                                    onTrashFileClick = { fileToDelete.value = it },
                                    onFavoriteClick = {
                                        viewModel.onEvent(ImageViewerEvent.ToggleFavorite)
                                    },
                                    onEditClick = { viewModel.onEvent(ImageViewerEvent.ImageEditClicked) },
                                    onShareClick = { file -> viewModel.onEvent(ImageViewerEvent.ShareClicked(file)) }
                                )
                            }

                            // Confirming sends DeleteFile with the bin path and closes the sheet.
                            // imagePaths changes only when onFileDeleted emits.
                            fileToDelete.value?.let { delete ->
                                val haptics = LocalHapticFeedback.current

                                TrashConfirmationBottomSheet(
                                    file = delete,
                                    onConfirm = {
                                        haptics.performHapticFeedback(
                                            HapticFeedbackType.LongPress
                                        )
                                        viewModel.onEvent(
                                            ImageViewerEvent.DeleteFile(
                                                PathUtils.getBinPath(context),
                                                delete
                                            )
                                        )
                                        fileToDelete.value = null
                                    },
                                    onDismiss = {
                                        fileToDelete.value = null
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Helper function to handle a file deletion from the viewer.
 *
 * @param deletedFile The model of the deleted file.
 * @param imageUris The list of image URIs currently being displayed.
 * @param thumbnailSliderViewModel The ViewModel for the thumbnail slider.
 * @param onGoBack Lambda to navigate back if no images are left.
 * @param pagerState The state of the zoomable pager.
 * @param viewModel The main ImageViewerViewModel.
 */
private suspend fun handleDeletedFile(
    deletedFile: FileModel,
    imageUris: MutableList<String>,
    thumbnailSliderViewModel: ThumbnailSliderViewModel,
    onGoBack: () -> Unit,
    pagerState: ZoomablePagerState,
    viewModel: ImageViewerViewModel
) {
    // The deleted path is normalized to match the stored entries; an unknown path leaves the list
    // unchanged.
    imageUris.remove(normalizeImagePath(deletedFile.path))
    // The slider always receives the reduced list, even if it is hidden.
    thumbnailSliderViewModel.setThumbnails(imageUris.toList())

    // Leaves the viewer when the last image is gone.
    if (imageUris.isEmpty()) {
        onGoBack()
        return
    }

    // Stays on the same index unless it is now out of range. With 5 images on page 4, deleting it
    // gives lastIndex 3, so the pager moves to 3. On page 1, the pager stays at 1, which now shows
    // the former page 2.
    val nextIndex = pagerState.currentPage.coerceAtMost(imageUris.lastIndex)
    pagerState.scrollToPage(nextIndex)

    // Content Uris and paths that cannot be converted give null, and then no update is sent.
    convertPathToFileModelOrNull(imageUris.getOrNull(nextIndex))?.let { fileModel ->
        viewModel.onEvent(ImageViewerEvent.UpdateCurrentFile(fileModel, false))
    }
}

/**
 * Helper function to resolve which images should be shown in the viewer.
 * Paths are normalized and deduplicated; when sibling images are scanned, the current
 * image is prepended if it is missing from the list.
 *
 * @param currentPath The path of the image that was initially selected (e.g., tapped by user).
 * @param imagePaths The list of image paths from the source (e.g., a folder or search result).
 * @param shouldScanSiblingImages Whether to include sibling images in the viewer.
 * @return The list of image paths to display in the viewer.
 */
private fun resolveViewerImages(
    currentPath: String,
    imagePaths: List<String>,
    shouldScanSiblingImages: Boolean
): List<String> {
    val normalizedCurrentPath = normalizeImagePath(currentPath)
    val normalizedImagePaths = imagePaths
        .map { path -> normalizeImagePath(path) }
        .distinct()

    if (!shouldScanSiblingImages || normalizedImagePaths.isEmpty()) {
        return listOf(normalizedCurrentPath)
    }

    // Example: if current is "/x/c.jpg" and the list is ["/x/a.jpg", "/x/b.jpg"], the result is
    // ["/x/c.jpg", "/x/a.jpg", "/x/b.jpg"], so the current image is at index 0.
    return if (normalizedImagePaths.contains(normalizedCurrentPath)) {
        normalizedImagePaths
    } else {
        listOf(normalizedCurrentPath) + normalizedImagePaths
    }
}

/**
 * Normalizes an image path by extracting the actual file path if it's a file Uri.
 * Otherwise, returns the original string.
 *
 * @param path The image path String to normalize.
 * @return The normalized file path String.
 */
internal fun normalizeImagePath(path: String): String {
    // Tries to parse the path as a Uri.
    val uri = Uri.parse(path)
    // If the scheme is "file", it's a file Uri.
    return if (uri.scheme == "file") {
        // Return the actual file path.
        uri.path ?: path
    } else {
        // If not a file Uri (e.g., http/https), return the original string.
        path
    }
}

/** Converts a path string to FileModel, or null if it is blank, a content Uri or not convertible */
internal fun convertPathToFileModelOrNull(path: String?): FileModel? {
    // Both null and blank input return null before any parsing.
    if (path.isNullOrBlank()) return null
    val uri = Uri.parse(path)

    // Content Uris have no file path to convert, so they never produce a model.
    if (uri.scheme == "content") return null

    // Any exception from the converter is swallowed and turned into null.
    return runCatching {
        PathToFileModelConverter.convertPathToFileModel(path)
    }.getOrNull()
}

private fun toImageModel(path: String): Any {
    val uri = Uri.parse(path)
    return if (uri.scheme.isNullOrBlank()) path else uri
}
