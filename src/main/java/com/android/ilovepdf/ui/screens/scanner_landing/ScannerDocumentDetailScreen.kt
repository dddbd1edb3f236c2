/*
 * Shows the pages of one scanned document as a reorderable grid and turns every gesture into a
 * view-model event. It also carries out the view model's one-off actions on the platform.
 * ScannerDocumentDetailScreen reads the view model's state, builds the toolbar and passes each
 * callback to ScannerDocumentDetailContent. That content lays out ReorderablePage cards and shows
 * whichever popup or dialog the state currently holds. A drag is reported as one or more index
 * moves through onDragging, then a single OnDragFinished. onActionReceived maps each Action to an
 * activity launch, a service start, a share, a snackbar or navigation.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentDetailViewModel
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.tools.ForegroundToolExecutionService
import com.android.ilovepdf.ui.activity.new_scanner.ScannerActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.dialogs.AcceptCancelDialog
import com.android.ilovepdf.ui.components.dialogs.ConvertToPDFDialog
import com.android.ilovepdf.ui.components.dialogs.NameDialog
import com.android.ilovepdf.ui.components.images.DocImage
import com.android.ilovepdf.ui.components.lists.reorderable.ReorderHapticFeedbackType
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import com.android.ilovepdf.ui.components.lists.reorderable.rememberReorderHapticFeedback
import sh.calvin.reorderable.rememberReorderableLazyGridState
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.ui.components.toolbars.ToolbarWithContextualOptions
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.ShareUtils
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen entry point with no logic of its own: each toolbar or grid callback is wrapped in a
 * ScannerDocumentDetailViewModel.Event and sent through viewModel.onEvent.
 */
@Composable
fun ScannerDocumentDetailScreen(
    viewModel: ScannerDocumentDetailViewModel = koinViewModel(),
    documentId: String = "",
    hostState: SnackbarHostState = SnackbarHostState(),
    navigateToImage: (String) -> Unit = { },
    onBack: () -> Unit = { },
) {
    // Reading viewState.value inside the topBar and content lambdas subscribes those scopes, so
    // each new ViewState recomposes the toolbar and the grid.
    val viewState = viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    // The lifecycle object is the LaunchedEffect key, so the collection below is not restarted by
    // recomposition, only when the owner's lifecycle changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // repeatOnLifecycle restarts this block on every return to STARTED, so the document is
    // reloaded, onResume is sent and actions are collected again after each stop. Actions are not
    // collected while the screen is below STARTED.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            initDocumentDetail(viewModel, documentId, context, navigateToImage, hostState, onBack)
        }
    }
    // Only the top padding from the scaffold is applied to the content, so the grid runs down to
    // the bottom edge of the screen.
    Scaffold(
        modifier = Modifier.fillMaxSize().background(Color.Transparent),
        topBar = {
            ToolbarWithContextualOptions(
                viewState.value.documentName,
                viewState.value.selectedItemsCount,
                viewState.value.isSelectionMode,
                viewState.value.contextualBasicOptions,
                onBack,
                onContextualMorePressed = { anchorRect ->
                    viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnContextualMoreClicked(anchorRect))
                },
                onCloseContextualPressed = {
                    viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnActionBarClosed)
                },
                onActionPressed = { action ->
                    viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnContextualActionPressed(action))
                },
            )
        },
        containerColor = ILovePDFColors.current.surface.primary,

        ) { paddings ->
        ScannerDocumentDetailContent(
            context,
            modifier = Modifier.padding(top = paddings.calculateTopPadding()),
            onPageClick = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnPageClicked(it))
            }, onLongClick = {
               viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnLongClickPressed(it))
            }, onMorePressed = { page, anchorRect ->
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnMoreClicked(page, anchorRect))
            },
            viewState.value,
            onDragging = { fromIndex, toIndex ->
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDragging(fromIndex, toIndex))
            },
            onDragFinished = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDragFinished)
            },
            onDismissPopup = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDismissPopup)
            },
            onDismissDialog = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnDismissDialog)
            },
            onActionPressed = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnContextualActionPressed(it))
            },
            onConfirmRename = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.RenameAccepted(it))
            },
            onConfirmConvert = { name, keepOriginals ->
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConvertToPDFAccepted(name, keepOriginals))
            },
            onConfirmDelete = {
                viewModel.onEvent(ScannerDocumentDetailViewModel.Event.OnConfirmPagesDeletion)
            },
        )
    }
}

/**
 * Draws the grid, then the popup and dialog over it. Each overlay is composed only while its field
 * in viewState is non-null, so it disappears only when the view model clears that field.
 */
@Composable
private fun ScannerDocumentDetailContent(
    context: Context,
    modifier: Modifier = Modifier,
    onPageClick: (ScannerDocumentPageModel) -> Unit = { },
    onLongClick: (ScannerDocumentPageModel) -> Unit = { },
    onMorePressed: (ScannerDocumentPageModel, Rect) -> Unit = { _, _ -> },
    viewState: ScannerDocumentDetailViewModel.ViewState,
    onDragging: (Int, Int) -> Unit = { _, _ -> },
    onDragFinished: () -> Unit = { },
    onDismissPopup: () -> Unit = { },
    onDismissDialog: () -> Unit = { },
    onActionPressed: (ContextualAction) -> Unit = { },
    onConfirmRename: (String) -> Unit = { },
    onConfirmConvert: (String, Boolean) -> Unit = { _, _ -> },
    onConfirmDelete: () -> Unit = { },
) {
    val hapticFeedback = rememberReorderHapticFeedback()
    var draggedPageId by remember { mutableStateOf<String?>(null) }
    val pages = viewState.pages
    val gridState = rememberLazyGridState()
    // onMove reports each step as lazy-grid indexes, and a single drag can produce several calls,
    // for example 0→1 then 1→2, each with a MOVE haptic. The grid draws viewState.pages, so a move
    // shows on screen only once the view model emits the reordered list.
    val reorderableLazyGridState = rememberReorderableLazyGridState(
        lazyGridState = gridState, onMove = { from, to ->
            onDragging(from.index, to.index)
            hapticFeedback.performHapticFeedback(ReorderHapticFeedbackType.MOVE)
        }
    )
    // Adaptive fits as many columns as allow at least 168dp each, counting the spacing. On a
    // 360dp-wide screen, 344dp remain after the 8dp content padding, and (344 + 8) / (168 + 8) = 2
    // columns of 168dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(168.dp),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // pageId is the lazy key and also the ReorderableItem key. The two must match so the
        // reorder state can find the item. Duplicate pageIds make the lazy grid throw.
        itemsIndexed(pages, key = { _, item -> item.pageId }) { _, item ->
            ReorderableItem(reorderableLazyGridState, key = item.pageId) { isDragging ->
                ReorderablePage(
                    context = context,
                    page = item,
                    isSelectionMode = viewState.isSelectionMode,
                    onPageClick = onPageClick,
                    onLongClick = onLongClick,
                    onMorePressed = onMorePressed,
                    dragging = isDragging,
                    onDragStarted = {
                        draggedPageId = it.pageId
                        hapticFeedback.performHapticFeedback(ReorderHapticFeedbackType.START)
                    },
                    onDragEnd = {
                        draggedPageId = null
                        onDragFinished()
                    }
                )
            }
        }
    }
    // The popup is anchored at the window-space rect stored with it; the second argument of its
    // action callback is dropped.
    viewState.filePopup?.let {
        FilePopup(
            anchorBoundsInWindow = it.rect,
            firstLevelItems = it.firstLevelOptions,
            onDismiss = onDismissPopup,
            onActionPressed = { action, _ ->
                onActionPressed(action)
            }
        )
    }
    // The dialog callbacks are passed in Dialog's parameter order: rename, convert, delete,
    // dismiss.
    viewState.dialog?.let {
        Dialog(
            it,
            onConfirmRename,
            onConfirmConvert,
            onConfirmDelete,
            onDismissDialog,
        )
    }
}

/**
 * Page card built as an extension of ReorderableCollectionItemScope so it can use draggableHandle.
 * Its trailing icon opens the more menu outside selection mode and becomes the drag handle inside
 * it. A selected page is shown by a circle that grows from the last touch point.
 */
@Composable
private fun ReorderableCollectionItemScope.ReorderablePage(
    context: Context, page: ScannerDocumentPageModel,
    isSelectionMode: Boolean, onPageClick: (ScannerDocumentPageModel) -> Unit,
    onLongClick: (ScannerDocumentPageModel) -> Unit,
    onMorePressed: (ScannerDocumentPageModel, Rect) -> Unit = { _, _ -> }, dragging: Boolean,
    onDragStarted: (ScannerDocumentPageModel) -> Unit = {}, onDragEnd: () -> Unit = {},
) {
    // Remembered so the same interaction source reaches draggableHandle across recompositions.
    val interaction = remember { MutableInteractionSource() }
    // Window-space bounds of the trailing icon. It stays null until the icon is first laid out,
    // and a tap on "more" before then does nothing.
    val anchorRect = remember { mutableStateOf<Rect?>(null) }
    // Last pointer position in card-local coordinates, used as the centre of the selection circle.
    val optionPosition = remember { mutableStateOf(Offset.Zero) }
    // Radius in pixels, animated from 0 to 1000 over 400ms on selection and back to 0 on
    // deselection. The Card clips its content to its shape, so the circle never spills outside the
    // card.
    val fillRadius by animateFloatAsState(
        targetValue = if (page.selected) 1000f else 0f, animationSpec = tween(
            400, easing = FastOutSlowInEasing
        ), label = "FillAnimation"
    )
    // A page without a name gets the numbered default label, for example order 3 formatted into
    // scanner_page_name. The rename dialog uses the same fallback.
    val name =
        page.name.ifEmpty { context.getString(R.string.scanner_page_name, page.order.toString()) }
    // A 12dp lift marks the card being dragged.
    val elevation = if (dragging) 12.dp else 0.dp
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = { onPageClick.invoke(page) },
                onLongClick = { onLongClick.invoke(page) })
            // Tracks the touch position used as the center of the selection fill
            .pointerInput(Unit) {
                // The loop reads every pointer event without consuming it, so combinedClickable
                // still receives taps and long presses. The Unit key means the coroutine is never
                // restarted. With several fingers down, only the first change is tracked.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        optionPosition.value = event.changes.first().position
                    }
                }
            },
        colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.primary),
        elevation = CardDefaults.cardElevation(elevation),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The Canvas is declared before the Column in the Box, so the selection circle is
            // drawn under the thumbnail and text.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // At radius 0 nothing is drawn, so an unselected card shows only its container
                // colour.
                if (fillRadius > 0f) {
                    drawCircle(
                        color = BeatKitPalette.feedbackSuccess3,
                        radius = fillRadius,
                        center = optionPosition.value
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Rotation reaches the thumbnail in degrees and is animated there.
                PageThumbnail(page.enhancedPagePath, page.rotation.toFloat())
                Spacer(Modifier.size(8.dp))
                // Text colour switches to the on-selected colour while the fill circle is present.
                Text(
                    text = name,
                    color = if (page.selected) ILovePDFColors.current.text.onSelected else ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.body.large.regular
                )
                Spacer(Modifier.size(8.dp))
                // When selection mode toggles, the old icon fades out over 90ms. The new one waits
                // 90ms, then fades in over 220ms while scaling up from 92%, so the two barely
                // overlap.
                AnimatedContent(
                    targetState = isSelectionMode,
                    transitionSpec = {
                        (fadeIn(
                            animationSpec = tween(220, delayMillis = 90)
                        ) + scaleIn(initialScale = .92f)).togetherWith(
                            fadeOut(animationSpec = tween(90))
                        )
                    }, label = "IconTransition"
                ) { selected ->
                    var iconModifier: Modifier = Modifier.onGloballyPositioned {
                        // Updated on every placement, so the anchor follows the icon as the grid
                        // scrolls.
                        anchorRect.value = it.boundsInWindow()
                    }
                    if (selected) {
                        // Only in selection mode does the icon start drags. Drags begin from this
                        // handle alone, not from the whole card.
                        iconModifier = iconModifier.draggableHandle(
                            interactionSource = interaction,
                            onDragStarted = { onDragStarted(page) },
                            onDragStopped = { onDragEnd() },
                        )
                    }
                    IconButton(
                        onClick = {
                            if (!selected) {
                                // In selection mode the tap does nothing, because the icon then
                                // serves only as a drag handle.
                                anchorRect.value?.let { onMorePressed(page, it) }
                            }
                        },
                        modifier = iconModifier,
                    ) {
                        // The icon drawn matches the handle role: drag-and-drop in selection mode,
                        // vertical dots otherwise.
                        when (selected) {
                            true -> BeatKitIcons.dragAndDrop03.Enabled()
                            else -> BeatKitIcons.dotsVertical.Enabled()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Thumbnail of fixed 64×90dp size. The rotation is applied in the graphics layer, which leaves
 * layout untouched. A 90° turn therefore draws 90dp wide over a 64dp slot, spilling 13dp on each
 * side.
 */
@Composable
private fun PageThumbnail(path: String, rotation: Float) {
    // tween interpolates the raw number over 500ms, so a change from 0 to 90 animates as one
    // quarter turn.
    val rotationAnimation by animateFloatAsState(
        targetValue = rotation, animationSpec = tween(500), label = "Rotation"
    )
    DocImage(
        modifier = Modifier.graphicsLayer {
            rotationZ = rotationAnimation
        },
        file = FileItem.fromPath(path),
        width = 64.dp,
        height = 90.dp
    )
}

/**
 * Maps the sealed dialog state to a composable, each shown with visible = true. Whether a dialog
 * appears at all is decided only by viewState.dialog being non-null.
 */
@Composable
private fun Dialog(
    dialog: ScannerDocumentDetailViewModel.Dialog,
    onConfirmRename: (String) -> Unit = {},
    onConfirmConvert: (String, Boolean) -> Unit = { _, _ -> },
    onConfirmDelete: () -> Unit = {},
    onDismiss: () -> Unit = { },
) {
    when (dialog) {
        is ScannerDocumentDetailViewModel.Dialog.Rename -> {
            NameDialog(
                visible = true,
                title = stringResource(R.string.scanner_rename_dialog_title),
                subtitle = stringResource(R.string.scanner_rename_dialog_title),
                initialText = dialog.currentName.ifEmpty {
                    stringResource(R.string.scanner_page_name, dialog.pageNumber.toString())
                },
                onDismiss = onDismiss,
                onConfirm = onConfirmRename,
            )
        }

        is ScannerDocumentDetailViewModel.Dialog.ConvertToPDF -> {
            // The premium check is off here. The boolean returned with the name starts unchecked
            // and reaches the view model as keepOriginals.
            ConvertToPDFDialog(
                visible = true,
                initialText = dialog.currentName,
                isPremium = false,
                initialChecked = false,
                onDismiss = onDismiss,
                onConfirm = onConfirmConvert,
                shouldCheckPremium = false,
            )
        }

        is ScannerDocumentDetailViewModel.Dialog.DeleteConfirmation -> {
            // Both delete variants confirm through the same onConfirmDelete event, and only the
            // description text differs. Which pages go is left to the view model.
            AcceptCancelDialog(
                title = stringResource(R.string.delete_confirmation_title),
                description = stringResource(R.string.scanner_delete_pages_dialog_text),
                onAcceptPressed = onConfirmDelete,
                onCancelPressed = onDismiss
            )
        }

        is ScannerDocumentDetailViewModel.Dialog.DeleteAllPagesConfirmation -> {
            // Shown when the deletion would remove every page of the document.
            AcceptCancelDialog(
                title = stringResource(R.string.delete_confirmation_title),
                description = stringResource(R.string.scanner_delete_all_pages_dialog_text),
                onAcceptPressed = onConfirmDelete,
                onCancelPressed = onDismiss
            )
        }
    }
}

/**
 * Carries out one view-model action. It is suspending only because of the snackbar: showSnackbar
 * returns after the snackbar is dismissed or times out, so a caller that awaits this is held until
 * then.
 */
internal suspend fun onActionReceived(
    context: Context,
    action: ScannerDocumentDetailViewModel.Action,
    navigateToImage: (String) -> Unit,
    hostState: SnackbarHostState,
    onBack: () -> Unit,
) {
    when (action) {
        is ScannerDocumentDetailViewModel.Action.OpenPremiumScreen -> {
            // Opens the premium screen tagged as coming from the scanner detail, with limits
            // reached set to true.
            context.launchPremiumABTestActivity(
                from = PremiumFrom.SCANNER_DETAIL,
                limitsReached = true
            )
        }

        is ScannerDocumentDetailViewModel.Action.ProcessTask -> {
            // Hands the tool and its params to the foreground tool service.
            startTaskProcess(
                context, action.tool, action.params, action.numberOfFiles, action.showBadge
            )
        }

        is ScannerDocumentDetailViewModel.Action.ShowPagesSavedFeedback -> {
            showSnackBar(context, action, hostState)
        }

        is ScannerDocumentDetailViewModel.Action.OpenDocumentPage -> {
            // Navigation receives only the page file's path.
            val path = action.file.path
            navigateToImage.invoke(path)
        }

        is ScannerDocumentDetailViewModel.Action.ShareFiles -> {
            // All selected files are shared together in one call.
            val paths = action.files.map { it.path }
            ShareUtils.sendFiles(context, paths)
        }

        is ScannerDocumentDetailViewModel.Action.AddNewDocumentFromCamera -> {
            // Reopens the scanner for this document with isNewDocument = false, so the camera adds
            // to the existing document.
            openCamera(context, action.documentId)
        }

        is ScannerDocumentDetailViewModel.Action.AddNewDocumentFromGallery -> {
            // A page picked from the gallery goes to the scanner as externalPath for the same
            // document.
            val documentId = action.documentId
            val pagePath = action.pagePath
            openPageEnhancements(context, documentId, pagePath)
        }

        is ScannerDocumentDetailViewModel.Action.CloseScreen -> {
            // Closing uses the same onBack callback as the toolbar's back button.
            onBack.invoke()
        }

        // The remaining actions have no handling on this screen.
        else -> Unit
    }
}

/**
 * Builds the scanner intent for an existing document and starts it from the composition's context.
 */
private fun openCamera(context: Context, documentId: String) {
    val intent = ScannerActivity.getIntent(
        context = context,
        documentId = documentId,
        isNewDocument = false
    )
    context.startActivity(intent)
}

/**
 * Same scanner intent as the camera path, plus the external image path for the scanner to process.
 */
private fun openPageEnhancements(context: Context, documentId: String, path: String) {
    val intent = ScannerActivity.getIntent(
        context = context,
        documentId = documentId,
        externalPath = path,
        isNewDocument = false
    )
    context.startActivity(intent)
}

/**
 * Starts the tool service with progress and completion feedback. The processing text is always the
 * "converting scanner pages" string. The completion text is task_finished for OCR and
 * scanner_pdf_generated for every other tool.
 */
private fun startTaskProcess(
    context: Context, tool: Tools, params: Params, numberOfFiles: Int, showBadge: Boolean,
) {
    val completionMessageRes = when (tool) {
        is Tools.Ocr -> R.string.task_finished
        else -> R.string.scanner_pdf_generated
    }
    // The feedback is visible and positioned at 56 passed through ResourceUtils' toPx.
    val feedbackType = FeedbackTypeVisibility.ToolTaskFeedback(
        isVisible = true,
        yPosition = with(ResourceUtils) { 56.toPx },
        processingText = context.resources.getString(R.string.converting_scanner_pages_to_pdf),
        successText = context.getString(completionMessageRes)
    )
    // from = "scannerDocument" tags the service request with this screen as its source.
    val intent = ForegroundToolExecutionService.getIntent(
        context = context,
        tool = tool,
        params = params,
        feedback = feedbackType,
        showBadge = showBadge,
        from = "scannerDocument"
    )
    context.startService(intent)
}

/**
 * Picks the plural form and fills it using the same count. For example, 1 selects the singular
 * form and 3 the plural form showing 3. The snackbar has no action label, no dismiss button and a
 * short duration.
 */
private suspend fun showSnackBar(
    context: Context,
    it: ScannerDocumentDetailViewModel.Action.ShowPagesSavedFeedback,
    hostState: SnackbarHostState,
) {
    hostState.showSnackbar(
        context.resources.getQuantityString(
            R.plurals.scanner_pages_copied, it.numberOfPages, it.numberOfPages
        ), null, false, SnackbarDuration.Short
    )
}
