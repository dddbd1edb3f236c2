/*
 * Shows the scanner landing list of scanned documents and turns each user gesture into a
 * ScannerDocumentListViewModel event. It then draws whatever the view model's state holds: the
 * rows, an anchored popup, a single dialog, or an empty state. ScannedDocumentListScreen collects
 * the state flow and runs initScreen while the screen is started. onActionReceived turns view
 * model actions into side effects: starting the foreground tool service, sharing files, navigating
 * to a document, or opening the premium screen. DocumentItem draws one row whose selection fill
 * grows as a circle from the last touch point, and it records the more button's window bounds so
 * the popup can anchor to it.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerDocumentListViewModel
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.tools.ForegroundToolExecutionService
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.SimpleBadge
import com.android.ilovepdf.ui.components.dialogs.AcceptCancelDialog
import com.android.ilovepdf.ui.components.dialogs.ConvertToPDFDialog
import com.android.ilovepdf.ui.components.dialogs.NameDialog
import com.android.ilovepdf.ui.components.empty_state.ScannerEmptyState
import com.android.ilovepdf.ui.components.images.BasicImage
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.utils.ResourceUtils.toPx
import com.android.ilovepdf.utils.ShareUtils
import com.solsatro.androidbeatkit.theme.BeatKitPalette
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ScannedDocumentListScreen(
    viewModel: ScannerDocumentListViewModel = koinViewModel(),
    navigateToDocumentDetail: (documentId: String) -> Unit = {},
    sortIsEnabled: (Boolean) -> Unit = {},
    onFabVisible: (Boolean) -> Unit = {},
    onScanClick: () -> Unit = {},
    onContextualMode: (Boolean) -> Unit = {}
) {
    // collectAsState recomposes the whole screen for every new state that stateFlow emits, so
    // every callback below sees the latest state.
    val uiState by viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each start sends Init and onResume, and actions are collected only while the lifecycle is at least
    // STARTED. Collection stops on stop and resumes on start, and the effect restarts if the lifecycle object changes.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // context and navigateToDocumentDetail are captured when this effect starts, because
            // the effect is keyed only on the lifecycle. A different navigation lambda passed in a
            // later recomposition reaches initScreen only after the lifecycle object changes.
            initScreen(viewModel, context, navigateToDocumentDetail)
        }
    }

    // This runs on every recomposition, not only when the value changes, so the parent can get the
    // same value many times. Sorting is reported as enabled only while at least one document
    // exists.
    sortIsEnabled(uiState.documents.isNotEmpty())

    // Back is intercepted only while selection mode is on, and then it closes the action bar
    // through the view model instead of leaving the screen. When selection mode is off, back goes
    // to other handlers.
    BackHandler(enabled = uiState.selectionMode) {
        viewModel.onEvent(ScannerDocumentListViewModel.Event.OnCloseActionBar)
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // No key is given, so rows are matched by position. State remembered inside
            // DocumentItem, such as the touch point and button bounds, stays with the position
            // rather than with the document when the list changes order.
            items(uiState.documents) { document ->
                DocumentItem(
                    item = document,
                    onDocumentClick = {
                        viewModel.onEvent(ScannerDocumentListViewModel.Event.OnDocumentPressed(it.documentId))
                    },
                    onLongClick = {
                        viewModel.onEvent(ScannerDocumentListViewModel.Event.OnDocumentLongClick(it.documentId))
                    },
                    onMoreClick = { doc, rect ->
                        viewModel.onEvent(ScannerDocumentListViewModel.Event.OnMorePressed(doc, rect))
                    },
                    isSelectionMode = uiState.selectionMode
                )
            }
        }
        // The popup exists only while the state holds a filePopup. Its rect is the window bounds
        // that a row reported for its more button through OnMorePressed. The second argument of
        // onActionPressed is dropped, so only the action reaches the view model.
        uiState.filePopup?.let { filePopup ->
            FilePopup(
                anchorBoundsInWindow = filePopup.rect,
                firstLevelItems = filePopup.firstLevelOptions,
                onDismiss = { viewModel.onEvent(ScannerDocumentListViewModel.Event.OnDismissPopup) },
                onActionPressed = { action, _ ->
                    viewModel.onEvent(ScannerDocumentListViewModel.Event.OnContextualActionPressed(action))
                }
            )
        }
        // At most one dialog is shown at a time, because the state holds a single nullable dialog.
        // Each confirm or dismiss becomes exactly one view model event.
        uiState.dialog?.let { dialog ->
            Dialog(
                dialog = dialog,
                onConfirmConvert = { name, keepImages ->
                    viewModel.onEvent(ScannerDocumentListViewModel.Event.OnConvertToPDFAccepted(name, keepImages))
                },
                onConfirmRename = { newName ->
                    viewModel.onEvent(ScannerDocumentListViewModel.Event.OnRenameDocumentAccepted(newName))
                },
                onConfirmDelete = {
                    viewModel.onEvent(ScannerDocumentListViewModel.Event.OnDeleteDocumentAccepted)
                },
                onDismiss = {
                    viewModel.onEvent(ScannerDocumentListViewModel.Event.OnDismissDialog)
                }
            )
        }
        // The FAB is reported as visible with true on every recomposition, whatever the selection
        // mode or the list contents.
        onFabVisible(true)
        // The empty state is declared last in the Box, so it is drawn above the empty LazyColumn.
        // Its start-scan action calls onScanClick directly and does not go through the view model.
        if (uiState.documents.isEmpty()) {
            ScannerEmptyState(modifier = Modifier.fillMaxSize(), onStartScan = onScanClick)
        }
    }
    // Selection mode is reported to the parent after the content is composed, on every
    // recomposition.
    onContextualMode(uiState.selectionMode)
}

/**
 * Maps the view model's dialog model to one concrete dialog. Convert and rename are prefilled from
 * currentName and passed visible = true, because removing the dialog from the state is what hides
 * them. The convert checkbox always starts unchecked.
 */
@Composable
private fun Dialog(
    dialog: ScannerDocumentListViewModel.Dialog,
    onConfirmConvert: (String, Boolean) -> Unit = { _, _ -> },
    onConfirmRename: (String) -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    when (dialog) {
        is ScannerDocumentListViewModel.Dialog.ConvertToPDF -> ConvertToPDFDialog(
            visible = true,
            initialText = dialog.currentName,
            initialChecked = false,
            onDismiss = onDismiss,
            onConfirm = onConfirmConvert
        )

        is ScannerDocumentListViewModel.Dialog.Rename -> NameDialog(
            visible = true,
            initialText = dialog.currentName,
            onDismiss = onDismiss,
            onConfirm = onConfirmRename
        )

        // DeleteConfirmation is matched by equality rather than by type check. Accepting only
        // fires onConfirmDelete, with no extra data.
        ScannerDocumentListViewModel.Dialog.DeleteConfirmation -> AcceptCancelDialog(
            title = stringResource(R.string.delete_confirmation_title),
            description = stringResource(R.string.scanner_delete_pages_dialog_text),
            onAcceptPressed = { onConfirmDelete() },
            onCancelPressed = onDismiss
        )
    }
}

@Composable
internal fun DocumentItem(
    modifier: Modifier = Modifier,
    item: ScannerDocumentModel,
    onDocumentClick: (item: ScannerDocumentModel) -> Unit = {},
    onLongClick: (item: ScannerDocumentModel) -> Unit = {},
    onMoreClick: (item: ScannerDocumentModel, coordinates: Rect) -> Unit = { _, _ -> },
    isSelectionMode: Boolean = false
) {
    val clearColor = ILovePDFColors.current.surface.primary
    // Holds the more button's bounds in window coordinates. It stays null until the first layout,
    // so a click that lands before then sends nothing.
    val rectItem = remember { mutableStateOf<Rect?>(null) }
    val interactionSource = remember { MutableInteractionSource() }
    // Positions from pointerInput are local to the card, which is the same space the Canvas below
    // draws in, so the value can be used as the circle centre directly.
    val touchPosition = remember { mutableStateOf(Offset.Zero) }
    // The card's container colour is read from this Animatable. It starts as the surface colour of
    // the first composition, and remember keeps that value across later recompositions.
    val animatedColor = remember { Animatable(clearColor) }
    // This is the fill circle's radius in pixels. Selecting animates it from 0 to 2000 over 400
    // ms, and deselecting shrinks it back to 0, at which point the circle is no longer drawn. The
    // circle covers the card only if the card's farthest corner is within 2000 px of the touch
    // point.
    val animatedSize by animateFloatAsState(
        targetValue = if (item.selected) 2000f else 0f,
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        label = "FillAnimation"
    )

    // combinedClickable and pointerInput see the same touches. The pointerInput block only reads
    // events and never consumes them, so click and long click still fire.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = { onDocumentClick(item) },
                onLongClick = { onLongClick(item) }
            )
            .pointerInput(Unit) {
                // Keeps the last touch position so the fill circle starts from there
                awaitPointerEventScope {
                    // The loop ends only when the pointerInput coroutine is cancelled, for example
                    // when the card leaves composition. The key is Unit, so the loop is never
                    // restarted.
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first pointer is tracked, and every event (press, move or
                        // release) overwrites the value. The circle therefore starts from the last
                        // position seen before selection changed.
                        event.changes.firstOrNull()?.let { touchPosition.value = it.position }
                    }
                }
            },
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        colors = CardDefaults.cardColors(containerColor = animatedColor.value)
    ) {
        Box {
            // The Canvas is declared before the Row, so it is drawn behind the text and thumbnail.
            Canvas(modifier = Modifier.fillMaxSize()) {
                if (animatedSize > 0f) {
                    drawCircle(
                        color = BeatKitPalette.feedbackSuccess3,
                        radius = animatedSize,
                        center = touchPosition.value,
                    )
                }
            }
            // The caller's modifier is applied here and again on the Column, not on the Card, so a
            // passed modifier shapes the inner layout twice and leaves the card's click area
            // unchanged.
            Row(
                modifier = modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box {
                    Card(
                        modifier = Modifier
                            .size(52.dp),
                        shape = RoundedCornerShape(4.dp),
                        border = BorderStroke(1.dp, ILovePDFColors.current.border.default)
                    ) {
                        // The thumbnail is loaded from previewPath and cropped to fill the 52 dp
                        // square.
                        BasicImage(
                            file = FileItem.fromPath(item.previewPath),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The badge is placed at the thumbnail's top end and nudged 2 dp right and 2
                    // dp up, so it overlaps the corner.
                    if (item.showBadge) {
                        Box(
                            Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = 2.dp, y = (-2).dp)
                        ) {
                            SimpleBadge()
                        }
                    }
                }
                Spacer(Modifier.size(12.dp))
                Column(
                    modifier = modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.name,
                        color = if (item.selected) ILovePDFColors.current.text.onSelected else ILovePDFColors.current.text.primary,
                        style = ILovePDFTypography.current.body.large.regular
                    )
                    // numOfPages both chooses the plural form and fills the format argument. In
                    // English, 1 uses the "one" form and 3 uses the "other" form.
                    Text(
                        text = pluralStringResource(R.plurals.scanned_pages, item.numOfPages, item.numOfPages),
                        color = if (item.selected) ILovePDFColors.currentPalette.grey8 else ILovePDFColors.current.text.secondary,
                        style = ILovePDFTypography.current.body.medium.regular
                    )
                }
                // onGloballyPositioned refreshes the bounds after every layout, so the popup
                // anchor follows scrolling. In selection mode the button is disabled and its icon
                // is tinted transparent, so it is hidden but still takes up space.
                IconButton(
                    onClick = { rectItem.value?.let { onMoreClick(item, it) } },
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        rectItem.value = coordinates.boundsInWindow()
                    },
                    enabled = !isSelectionMode
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_more),
                        contentDescription = "More",
                        tint = colorResource(if (isSelectionMode) R.color.transparent else R.color.toolbar_icon_color)
                    )
                }
            }
        }
    }
}

/**
 * Maps each view model action to one side effect. It needs only a Context and the navigation
 * callback, so it runs outside composition.
 */
internal fun onActionReceived(
    context: Context,
    action: ScannerDocumentListViewModel.Action,
    navigateToDocumentDetail: (documentId: String) -> Unit
) {
    when (action) {
        is ScannerDocumentListViewModel.Action.ProcessTask -> startTaskProcess(
            context,
            action.tool,
            action.params,
            action.numberOfFiles,
            action.showBadge
        )

        is ScannerDocumentListViewModel.Action.ShareFiles -> shareFiles(context, action.files)
        is ScannerDocumentListViewModel.Action.GoToDocumentDetail -> navigateToDocumentDetail(action.documentId)
        is ScannerDocumentListViewModel.Action.ShowPremium ->
            context.launchPremiumABTestActivity(PremiumFrom.SCANNER, true)
    }
}

/**
 * Delegates to ShareUtils.sendFiles with the file paths exactly as the action supplied them.
 */
private fun shareFiles(
    context: Context,
    paths: List<String>
) = ShareUtils.sendFiles(context, paths)

/**
 * Builds the progress and success feedback for a tool run, then starts
 * ForegroundToolExecutionService with that feedback.
 */
private fun startTaskProcess(
    context: Context,
    tool: Tools,
    params: Params,
    numberOfFiles: Int,
    showBadge: Boolean,
) {
    // OCR reports the generic task_finished message, and every other tool reports
    // scanner_pdf_generated.
    val successMessageToShow = when (tool) {
        is Tools.Ocr -> R.string.task_finished
        else -> R.string.scanner_pdf_generated
    }
    // Both strings are resolved from the context now, so they use the locale that is current when
    // the task starts. The 56 dp value is converted to pixels here.
    val actionFeedback = FeedbackTypeVisibility.ToolTaskFeedback(
        true,
        56.toPx,
        context.resources.getString(R.string.converting_scanner_pages_to_pdf),
        context.getString(successMessageToShow)
    )

    // The intent also carries the tool, its params, the showBadge flag and the origin tag
    // scannerLanding.
    context.startService(
        ForegroundToolExecutionService.getIntent(
            context,
            tool,
            params,
            actionFeedback,
            showBadge,
            "scannerLanding"
        )
    )
}
