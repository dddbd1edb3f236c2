/*
 * Shows a plain-text document in a scrollable, selectable monospace view whose font size the user
 * can change with a pinch, and links it to a view model. TxtReaderRoute collects the view state
 * and sends Init once for each view model and launch input. It passes one-shot actions from the
 * view model to the caller's callbacks, and renders TxtReaderScreen with the state and click
 * events. TxtReaderScreen owns the state that lives only in the UI: the scroll position, a
 * committed text scale and a temporary scale used while a pinch runs. Copy and share clicks go to
 * the view model as events, and it answers with actions that the route collects.
 */
package com.android.ilovepdf.ui.screens.txtreader

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel
import com.android.ilovepdf.txtreader.TxtReaderInput
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFIcons
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The bounds apply to the committed scale and to every in-gesture product. At 0.8 the text is
 * 12.8sp on 19.2sp lines, and at 2.2 it is 35.2sp on 52.8sp lines.
 */
private const val MIN_TEXT_SCALE = 0.8f
private const val MAX_TEXT_SCALE = 2.2f
/**
 * Size and line height are multiplied by the same scale, so their 1.5 ratio holds at every zoom
 * level.
 */
private const val DEFAULT_TEXT_SIZE_SP = 16f
private const val DEFAULT_LINE_HEIGHT_SP = 24f

@Composable
fun TxtReaderRoute(
    viewModel: TxtReaderViewModel,
    launchInput: TxtReaderInput,
    onBackPressed: () -> Unit,
    onCopyText: (String) -> Unit,
    onShareFile: (String) -> Unit,
    onShareText: (String) -> Unit,
    onOpenError: () -> Unit
) {
    val state by viewModel.viewStateFlow.collectAsStateWithLifecycle()
    // The action collector below runs for as long as the view model stays the same. These wrappers
    // let it call the newest lambdas without restarting when the caller passes new ones.
    val updatedOnCopyText by rememberUpdatedState(onCopyText)
    val updatedOnShareFile by rememberUpdatedState(onShareFile)
    val updatedOnShareText by rememberUpdatedState(onShareText)
    val updatedOnOpenError by rememberUpdatedState(onOpenError)
    // Keyed by the view model and the launch input, so recomposition alone does not send Init
    // again, but a change to either key does.
    LaunchedEffect(viewModel, launchInput) {
        viewModel.onEvent(TxtReaderViewModel.Event.Init(launchInput))
    }
    // Keyed only by the view model. collectLatest cancels the handling of an action when a newer
    // action arrives.
    LaunchedEffect(viewModel) {
        viewModel.actionsFlow.collectLatest { action ->
            when (action) {
                // Each action maps to exactly one callback, and its text or path is passed through
                // unchanged.
                TxtReaderViewModel.Action.ShowOpenError -> updatedOnOpenError()
                is TxtReaderViewModel.Action.CopyText -> updatedOnCopyText(action.text)
                is TxtReaderViewModel.Action.ShareFile -> updatedOnShareFile(action.path)
                is TxtReaderViewModel.Action.ShareText -> updatedOnShareText(action.text)
            }
        }
    }

    // Back goes straight to the caller, while copy and share go through the view model, which
    // replies through actionsFlow.
    TxtReaderScreen(
        state = state,
        onBackPressed = onBackPressed,
        onCopyClicked = { viewModel.onEvent(TxtReaderViewModel.Event.OnCopyClicked) },
        onShareClicked = { viewModel.onEvent(TxtReaderViewModel.Event.OnShareClicked) }
    )
}

@Composable
private fun TxtReaderScreen(
    state: TxtReaderViewModel.ViewState,
    onBackPressed: () -> Unit,
    onCopyClicked: () -> Unit,
    onShareClicked: () -> Unit
) {
    // This one scroll state is shared by verticalScroll, the auto-scroll effect, the floating
    // button and hasHiddenContent.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // baseTextScale is the committed scale that sets the font size. transientTextScale is a visual
    // multiplier used only while a pinch runs. Both use plain remember, so they survive
    // recomposition but not leaving the composition.
    var baseTextScale by remember { mutableFloatStateOf(1f) }
    var transientTextScale by remember { mutableFloatStateOf(1f) }
    // For example, a base scale of 1.5 gives 24sp text on 36sp lines.
    val currentTextSizeSp = DEFAULT_TEXT_SIZE_SP * baseTextScale
    val currentLineHeightSp = DEFAULT_LINE_HEIGHT_SP * baseTextScale
    // derivedStateOf reads the scroll values, so it changes only when the boolean flips, not on
    // every scroll pixel. It is true once loading is done, the text is not empty, the content is
    // taller than the viewport and the view is not at the bottom.
    val hasHiddenContent by remember(state.text, state.isLoading, scrollState) {
        derivedStateOf {
            !state.isLoading &&
                state.text.isNotEmpty() &&
                scrollState.maxValue > 0 &&
                scrollState.value < scrollState.maxValue
        }
    }
    // Runs again when text, scrollDown or isLoading change. It does nothing while loading or when
    // scrollDown is false.
    LaunchedEffect(state.text, state.scrollDown, state.isLoading) {
        if (state.isLoading || !state.scrollDown) return@LaunchedEffect
        // Wait one frame so the scroll range reflects the laid-out text
        withFrameNanos { }
        // Jumps to the end without animation.
        scrollState.scrollTo(scrollState.maxValue)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = state.fileName.ifBlank { "text.txt" },
                        style = ILovePDFTypography.current.title.large.emphasized,
                        color = ILovePDFColors.current.text.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(
                            imageVector = ILovePDFIcons.ArrowBack,
                            contentDescription = stringResource(R.string.action_back)
                        )
                    }
                },
                actions = {
                    IconButton(onClick = onCopyClicked, enabled = !state.isLoading) {
                        // The copy and share buttons are disabled while loading, so those events
                        // can only be sent after loading ends.
                        Icon(
                            imageVector = ILovePDFIcons.ContentCopy,
                            contentDescription = stringResource(R.string.action_copy)
                        )
                    }
                    IconButton(onClick = onShareClicked, enabled = !state.isLoading) {
                        Icon(
                            imageVector = ILovePDFIcons.Share,
                            contentDescription = stringResource(R.string.action_share)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ILovePDFColors.current.surface.secondary
                )
            )
        },
        floatingActionButton = {
            if (hasHiddenContent) {
                // Appears only while content remains below the viewport. It disappears once the
                // bottom is reached, because hasHiddenContent turns false.
                FloatingActionButton(
                    onClick = {
                        coroutineScope.launch {
                            // The target is the maxValue read when the coroutine starts.
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    },
                    containerColor = ILovePDFColors.current.buttons.primary.background.default,
                    contentColor = ILovePDFColors.current.icon.invert
                ) {
                    Icon(
                        imageVector = ILovePDFIcons.KeyboardArrowDown,
                        contentDescription = stringResource(R.string.txt_reader_scroll_to_end)
                    )
                }
            }
        },
        containerColor = ILovePDFColors.current.surface.primary
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While loading, a progress bar sits above the text area with a 12dp gap.
            if (state.isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = ILovePDFColors.current.buttons.primary.background.default,
                    trackColor = ILovePDFColors.current.surface.tertiary
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Text selection wraps the zoom handler and the scroll. The handler consumes
                // pointer movement only while two or more fingers are down, so one-finger drags
                // still reach scrolling and selection.
                SelectionContainer {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(state.text, state.isLoading) {
                                // The handler restarts whenever the text or the loading flag
                                // changes. While loading it returns at once, so no pinch is
                                // handled.
                                if (state.isLoading) return@pointerInput
                                // Pinch zoom: scale the text visually while the gesture runs,
                                // then apply the final scale to the font size once all pointers are up
                                awaitEachGesture {
                                    // Listening on the Initial pass with requireUnconsumed false
                                    // lets this handler see the gesture before the inner scroll
                                    // modifier, even if something else consumed the down event.
                                    awaitFirstDown(
                                        requireUnconsumed = false,
                                        pass = PointerEventPass.Initial
                                    )
                                    // zoomFactor is relative to baseTextScale, which stays fixed
                                    // for the whole gesture. The flag records whether any zoom
                                    // happened before release.
                                    var hasActivePointerZoom = false
                                    var zoomFactor = 1f
                                    var currentPointers = awaitPointerEvent(PointerEventPass.Initial)
                                    while (true) {
                                        val pressedPointerCount = currentPointers.changes
                                            .count(PointerInputChange::pressed)
                                        // Zoom is handled only while at least two pointers are
                                        // pressed. With one finger this branch is skipped
                                        // entirely.
                                        if (pressedPointerCount >= 2) {
                                            val gestureScale = currentPointers.calculateZoom()
                                            if (gestureScale != 1f) {
                                                // The absolute scale is clamped, then turned back
                                                // into a relative factor. For example, a base of
                                                // 2.0, a factor of 1 and a gesture scale of 1.2 give
                                                // 2.4, which is clamped to 2.2 and divided by 2.0 to
                                                // give 1.1.
                                                zoomFactor =
                                                    (baseTextScale * zoomFactor * gestureScale)
                                                        .coerceIn(MIN_TEXT_SCALE, MAX_TEXT_SCALE) /
                                                        baseTextScale
                                                // Only the layer's scale changes here, so the text
                                                // keeps its layout until release.
                                                transientTextScale = zoomFactor
                                                hasActivePointerZoom = true
                                            }
                                            // Only moved pointers are consumed, which keeps the
                                            // scroll from reacting to the pinch movement.
                                            currentPointers.changes.forEach {
                                                if (it.positionChanged()) {
                                                    it.consume()
                                                }
                                            }
                                        }
                                        // The gesture ends only when every pointer has been
                                        // lifted.
                                        val allPointersUp =
                                            currentPointers.changes.none(PointerInputChange::pressed)
                                        if (allPointersUp) {
                                            if (hasActivePointerZoom) {
                                                // Commits the zoom. Continuing the example, 2.0
                                                // times 1.1 gives 2.2 as the new base. The transient
                                                // scale is reset to 1 in the same step, so the font
                                                // grows by the amount the layer shrinks.
                                                baseTextScale =
                                                    (baseTextScale * zoomFactor).coerceIn(
                                                        MIN_TEXT_SCALE,
                                                        MAX_TEXT_SCALE
                                                    )
                                                transientTextScale = 1f
                                            }
                                            // A tap or a one-finger drag ends here with both
                                            // scales unchanged.
                                            return@awaitEachGesture
                                        }
                                        currentPointers = awaitPointerEvent(PointerEventPass.Initial)
                                    }
                                }
                            }
                            .verticalScroll(scrollState)
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Nothing is drawn while loading with empty text. Once loading ends with
                        // empty text, the empty-state message appears in the secondary colour.
                        if (!state.isLoading || state.text.isNotEmpty()) {
                            BasicText(
                                text = if (state.text.isNotEmpty()) {
                                    state.text
                                } else {
                                    stringResource(R.string.txt_reader_empty_state)
                                },
                                modifier = Modifier.graphicsLayer {
                                    scaleX = transientTextScale
                                    scaleY = transientTextScale
                                    transformOrigin = TransformOrigin(0f, 0f)
                                },
                                style = ILovePDFTypography.current.body.medium.regular.copy(
                                    color = if (state.text.isNotEmpty()) {
                                        ILovePDFColors.current.text.primary
                                    } else {
                                        ILovePDFColors.current.text.secondary
                                    },
                                    fontSize = currentTextSizeSp.sp,
                                    fontFamily = FontFamily.Monospace,
                                    lineHeight = currentLineHeightSp.sp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
