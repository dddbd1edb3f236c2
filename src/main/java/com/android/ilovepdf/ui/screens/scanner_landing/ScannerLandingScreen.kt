/*
 * Builds the scanner landing screen: a Scaffold with a scan FAB menu around a Navigation 3
 * NavDisplay whose back stack is owned by the view model. The stack shows either a two-tab pager
 * (scanned images and converted PDFs) or a single document's detail, and moving between them only
 * adds or removes keys on that shared list. User input flows one way: taps, page changes and
 * gallery picks become Event values sent to viewModel.onEvent, and state returns through stateFlow
 * as ViewState. onActionReceived maps one-off Action values to side effects: launching the media
 * picker or starting ScannerActivity for a new document from the camera or a gallery page.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButtonMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel.Action
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel.ContextualAction
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel.Event
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel.ViewState
import com.android.ilovepdf.ui.activity.new_scanner.ScannerActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.buttons.FABMenu
import com.android.ilovepdf.ui.components.home.HomeToolbar
import com.android.ilovepdf.ui.components.home.ToolbarExtraAction
import com.android.ilovepdf.ui.model.BasicActionItem
import com.android.ilovepdf.ui.model.ScannerFromCamera
import com.android.ilovepdf.ui.model.ScannerFromGallery
import com.android.ilovepdf.ui.navigation.ScannerDocumentDetail
import com.android.ilovepdf.utils.isSupportedScanImage
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for the landing flow; the default view model comes from Koin. navigateToImage
 * is only forwarded to the detail entry, and onContextualMode receives the selection-mode flag
 * from the view state.
 */
@Composable
fun ScannerLandingScreen(
    viewModel: ScannerLandingViewModel = koinViewModel(),
    navigateToImage: (String) -> Unit = {},
    onContextualMode: (Boolean) -> Unit = { _ -> }
) {
    // Remembered once and shared by both nav entries, so snackbars from the pager lists and from
    // the detail screen all appear in the outer Scaffold's host.
    val snackbarHostState = remember { SnackbarHostState() }
    val viewState by viewModel.stateFlow.collectAsState()
    // Written by onPageSet below but not read anywhere in this composable.
    val showFab = remember { mutableStateOf(false) }
    // Sort flag handed to the pager; it is written both from the view state on each composition
    // and from onPageSet when the visible tab changes.
    val hideOptionsForScreenAfterLoad = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The back stack lives in the view model, so the navigation position is kept in the view model
    // rather than in composition state.
    val navBackStack = viewModel.backstack
    viewModel.addStartNavigation(ScannerLandingTabs)

    // The photo picker returns a null Uri when the user backs out without choosing, and that case
    // does nothing.
    val getMedia =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            uri?.let {
                // Only images that pass isSupportedScanImage reach the view model; anything else
                // produces a long toast and no event.
                if (isSupportedScanImage(context, uri)) {
                    viewModel.onEvent(Event.OnPageFromGalleryPicked(uri))
                } else {
                    Toast.makeText(
                        context,
                        R.string.img_viewer_edit_disabled_unsupported_format,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    // Each start sends Init, and actions are collected only while the lifecycle is at least STARTED.
    // Collection stops on stop and restarts on the next start. The effect relaunches only if the
    // lifecycle object itself changes.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        // initLanding gets the launcher itself so that gallery requests coming from the view model
        // can be served by the picker registered here.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            initLanding(viewModel, context, getMedia)
        }
    }

    // sorting follows the view state's hide-options flag
    hideOptionsForScreenAfterLoad.value = viewState.hideOptionsAfterLoad

    // The outer Scaffold owns the snackbar host and the FAB, so both stay in place whichever nav
    // entry is on top.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary),
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        floatingActionButton = {
            FabButton(
                onClick = { viewModel.onEvent(Event.OnFabOptionSelected(it)) }
            )
        },
        containerColor = colorResource(R.color.background)
    ) { padding ->

        val entryProvider = entryProvider<Any> {
            // Root entry: the tab pager. Its callbacks turn pager and dialog interactions into
            // view model events, and opening a document pushes a ScannerDocumentDetail key.
            entry<ScannerLandingTabs> {
                ScannerPager(
                    hostState = snackbarHostState,
                    viewState = viewState,
                    navigateToDocumentDetail = { docId ->
                        navBackStack.add(ScannerDocumentDetail(docId))
                    },
                    onExpandOrderDialog = { viewModel.onEvent(Event.OnExpandOrderDialog) },
                    onOrderCriteriaSelected = { viewModel.onEvent(Event.OnOrderCriteriaSelected(it)) },
                    onDismissOrderDialog = { viewModel.onEvent(Event.OnDismissOrderDialog) },
                    sortEnabled = hideOptionsForScreenAfterLoad.value,
                    onScanClick = { viewModel.onEvent(Event.OnFabOptionSelected(ScannerFromCamera)) },
                    onPageSet = { pos ->
                        viewModel.setCurrentPage(pos)
                        val hasOptions = viewModel.areOptionsVisible(pos)
                        showFab.value = hasOptions
                        hideOptionsForScreenAfterLoad.value = hasOptions
                    },
                    onCloseContextualMode = { viewModel.onEvent(Event.OnCloseContextualMode) },
                    onContextualActionPressed = { action, rect ->
                        viewModel.onEvent(Event.OnContextualAction(action as ContextualAction, rect))
                    }
                )
            }

            // Detail entry keyed by document id; its back callback pops the top of the same stack
            // the NavDisplay uses.
            entry<ScannerDocumentDetail> { key ->
                ScannerDocumentDetailScreen(
                    documentId = key.documentId,
                    hostState = snackbarHostState,
                    navigateToImage = navigateToImage,
                    onBack = { navBackStack.removeAt(navBackStack.lastIndex) }
                )
            }
        }
        // Transitions are set to None both for normal navigation and for predictive back, so
        // entries swap instantly. The saveable-state decorator keeps each entry's saved UI state,
        // and the view-model-store decorator scopes view models created inside an entry to that
        // entry.
        NavDisplay(
            backStack = navBackStack,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 0.dp),
            onBack = { navBackStack.removeAt(navBackStack.lastIndex) },
            entryDecorators = listOf(
                rememberSaveableStateHolderNavEntryDecorator(),
                rememberViewModelStoreNavEntryDecorator()
            ),
            transitionSpec = {
                ContentTransform(
                    targetContentEnter = EnterTransition.None,
                    initialContentExit = ExitTransition.None
                )
            },
            predictivePopTransitionSpec = {
                ContentTransform(
                    targetContentEnter = EnterTransition.None,
                    initialContentExit = ExitTransition.None
                )
            },
            entryProvider = entryProvider
        )
    }

    // report selection mode to the caller
    onContextualMode.invoke(viewState.selectionMode)
}

/**
 * Scan button that expands into a menu with camera and gallery options; the chosen item goes to
 * onClick, which the screen forwards as OnFabOptionSelected.
 */
@Composable
private fun FabButton(
    onClick: (BasicActionItem) -> Unit
) {
    // Entry uses a scale from zero over 250 ms with a 150 ms fade-in; exit shrinks over 180 ms
    // with a 120 ms fade-out.
    AnimatedVisibility(
        visible = true,
        enter = scaleIn(
            animationSpec = tween(250, easing = FastOutSlowInEasing),
            initialScale = 0f
        ) + fadeIn(animationSpec = tween(150)),
        exit = scaleOut(
            animationSpec = tween(180, easing = FastOutLinearInEasing),
            targetScale = 0f
        ) + fadeOut(
            animationSpec = tween(120)
        )
    ) {

        // The menu is closed before the item is forwarded, so the launch it triggers does not
        // happen with the menu still expanded.
        FABMenu(
            modifier = Modifier,
            mainIconResource = R.drawable.ic_round_document_scanner_24,
            items = listOf(ScannerFromCamera, ScannerFromGallery),
            itemContent = { basicActionItem, dismiss ->
                FloatingActionButtonMenuItem(
                    modifier = Modifier
                        .border(
                            width = 2.dp,
                            color = ILovePDFColors.current.border.default,
                            shape = CircleShape
                        ),
                    contentColor = ILovePDFColors.current.buttons.textNeutral.text.default,
                    containerColor = ILovePDFColors.current.surface.primary,
                    onClick = {
                        dismiss()
                        onClick(basicActionItem)
                    },
                    text = {
                        Text(
                            text = stringResource(id = basicActionItem.textRes),
                            style = ILovePDFTypography.label.large.emphasized
                        )
                    },
                    icon = {
                        Icon(
                            painter = painterResource(id = basicActionItem.iconRes),
                            contentDescription = null
                        )
                    }
                )
            }
        )
    }
}

/**
 * Builds the two tabs and the toolbar from the current ViewState. The caller above leaves
 * onFabVisible and onContextualMode at their no-op defaults, so the list screens' reports through
 * them go nowhere.
 */
@Composable
private fun ScannerPager(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    viewState: ViewState,
    navigateToDocumentDetail: (String) -> Unit = {},
    onExpandOrderDialog: () -> Unit = {},
    onOrderCriteriaSelected: (OrderCriteria) -> Unit = { _ -> },
    onDismissOrderDialog: () -> Unit = {},
    onFabVisible: (Boolean) -> Unit = { _ -> },
    sortEnabled: Boolean,
    onScanClick: () -> Unit = { },
    onPageSet: (Int) -> Unit = { _ -> },
    onContextualMode: (Boolean) -> Unit = { _ -> },
    onCloseContextualMode: () -> Unit = {},
    onContextualActionPressed: (Any, Rect) -> Unit = { _, _ -> }
) {

    // Rebuilt on every composition so titles, icons and badge counts follow the latest ViewState.
    // Only the scanned-images tab receives onContextualMode and can navigate to a document detail.
    val data = listOf(
        PagerTab(
            id = "scannedImages",
            title = stringResource(id = R.string.scanner_scan_images),
            icon = painterResource(R.drawable.ic_scanner_images_section),
            badgeCount = viewState.scannerBadgeNumber,
            content = {
                ScannedDocumentListScreen(
                    navigateToDocumentDetail = navigateToDocumentDetail,
                    onFabVisible = onFabVisible,
                    onScanClick = onScanClick,
                    onContextualMode = onContextualMode
                )
            }
        ),
        PagerTab(
            id = "pdfConverted",
            title = stringResource(id = R.string.scanner_converted_pdf),
            icon = painterResource(R.drawable.ic_scanner_converted_pdf_section),
            badgeCount = viewState.pdfDocumentBadgeNumber,
            content = {
                ScannedPDFListScreen(
                    snackbarHostState = hostState,
                    onFabVisible = onFabVisible,
                    onScanClick = onScanClick
                )
            }
        )
    )

    // The toolbar switches to contextual mode while selectionMode is true, showing the selected
    // files and the select-all and more actions.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary),
        topBar = {
            HomeToolbar(
                isContextualMode = viewState.selectionMode,
                selectedItems = viewState.selectedFiles,
                onCloseContextualPressed = onCloseContextualMode,
                contextualActions = getContextualActions(),
                onContextualAction = { key, rect ->
                    onContextualActionPressed(key, rect)
                },
            )
        }, containerColor = colorResource(R.color.background)
    ) {

        // The Scaffold's top inset is applied to the pager so it starts below the toolbar. Swiping
        // between tabs is turned off during selection, so a selection cannot be carried onto the
        // other tab by a swipe.
        ScalableTopCardIndicatorPager(
            tabs = data,
            modifier = modifier.padding(
                top = it.calculateTopPadding()
            ),
            orderDialogExpanded = viewState.orderDialogExpanded,
            onExpandOrderDialog = onExpandOrderDialog,
            onOrderCriteriaSelected = onOrderCriteriaSelected,
            onDismissOrderDialog = onDismissOrderDialog,
            selectedOrderCriteria = viewState.selectedOrderCriteria,
            sortEnabled = sortEnabled,
            onPageSet = onPageSet,
            userScrollEnabled = !viewState.selectionMode
        )
    }
}

/**
 * Routes a view model Action to its side effect. A null action and any other Action subtype fall
 * to the empty branch and are ignored.
 */
internal fun onActionReceived(action: Action?, context: Context, onOpenMedia: () -> Unit) {
    when (action) {
        is Action.ShowGalleryToPickScannerPage -> onOpenMedia()
        is Action.AddNewDocumentFromGallery -> openPageEnhancements(context, action.pagePath)
        is Action.AddNewDocumentFromCamera -> openCamera(context)
        else -> {}
    }
}

/**
 * Starts ScannerActivity marked as a new document with no external path, which is the camera path.
 */
private fun openCamera(context: Context) {
    val scannerIntent = ScannerActivity
        .getIntent(context, isNewDocument = true)
    context.startActivity(scannerIntent)
}

/**
 * Starts ScannerActivity as a new document, passing the picked page path so the activity begins
 * from that image.
 */
private fun openPageEnhancements(context: Context, pagePath: String) {
    val scannerIntent = ScannerActivity
        .getIntent(context, externalPath = pagePath, isNewDocument = true)
    context.startActivity(scannerIntent)
}

/**
 * Composable only because stringResource needs composition; the ids are ContextualAction values,
 * which the cast in the screen's toolbar callback relies on.
 */
@Composable
private fun getContextualActions(): List<ToolbarExtraAction<Any>> {
    return listOf(
        ToolbarExtraAction(
            iconRes = R.drawable.ic_select_all,
            text = stringResource(id = R.string.select_all),
            id = ContextualAction.SELECT_ALL
        ),
        ToolbarExtraAction(
            iconRes = R.drawable.ic_more_selection,
            text = stringResource(id = R.string.more),
            id = ContextualAction.MORE
        )
    )
}
