/*
 * Lets the person mark tools as favorites, shown as a centered dialog on tablets and as a
 * swipeable bottom sheet otherwise. FavoriteToolSelector picks the host, and both hosts render the
 * same screen. That screen takes a view model from Koin, turns its state flow into the
 * list-and-buttons layout, and sends every tap back to the model. Close actions from the model's
 * action flow reach the caller's dismiss callback. The sheet host also keeps its sheet in step
 * with `visible` and reports swipe-aways through that same callback.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.tools.FavoriteToolsSelectorViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.ToolUIModel
import com.android.ilovepdf.ui.utils.isTabletCompose
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import org.koin.compose.viewmodel.koinViewModel

/**
 * On tablets the dialog is composed only while `visible` is true, so hiding it drops the dialog
 * and its screen from composition. On phones the sheet is always composed, and `visible` only
 * moves it between Hidden and peek.
 */
@Composable
fun FavoriteToolSelector(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    sheetPeekFraction: Float = 0.5f
) {
    if (isTabletCompose()) {
        if (visible) {
            FavoriteToolSelectorDialog(onDismissRequest)
        }
    } else {
        FavoriteToolSelectorBottomSheet(
            modifier = modifier,
            visible = visible,
            peekFraction = sheetPeekFraction,
            onDismissRequest = onDismissRequest,
        )
    }
}

@Composable
private fun FavoriteToolSelectorDialog(onDismissRequest: () -> Unit) {
    // Turning off the platform default width lets the Surface below set the dialog's width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Width is 80% of the window, then forced into 520–720 dp regardless of incoming
        // constraints. For example, a 600 dp window gives 480, raised to 520, and a 1000 dp window
        // gives 800, cut to 720.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .requiredWidthIn(min = 520.dp, max = 720.dp)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(28.dp),
            color = ILovePDFColors.current.surface.primary,
            tonalElevation = 6.dp,
        ) {
            FavoriteToolSelectorScreen(onDismissRequest = onDismissRequest)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FavoriteToolSelectorBottomSheet(
    modifier: Modifier,
    visible: Boolean,
    peekFraction: Float,
    onDismissRequest: () -> Unit,
) {
    // Peek height is a fraction of the available height.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // For example, a maxHeight of 800 dp with the default fraction of 0.5 gives a 400 dp peek.
        val peekHeight: Dp = maxHeight * peekFraction
        // Starting Hidden with the hidden state allowed means the sheet opens only when `visible`
        // asks for it, and a swipe down can settle it back at Hidden.
        val sheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            skipHiddenState = false,
        )
        val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
        // Keeps the effect below calling the newest callback without restarting when the caller
        // passes a new lambda.
        val currentOnDismissRequest = rememberUpdatedState(onDismissRequest)
        // Guards against reporting a dismissal at start, when the sheet is still Hidden even
        // though `visible` may already be true. Once set, it stays true for as long as this
        // composable lives.
        val hasBeenShown = remember { mutableStateOf(false) }

        // Reruns each time `visible` changes. Opening happens only from Hidden, so an already
        // expanded sheet is not pulled back to peek height, and hiding is skipped when the sheet
        // is already Hidden.
        LaunchedEffect(visible) {
            if (visible) {
                if (sheetState.currentValue == SheetValue.Hidden) {
                    sheetState.partialExpand()
                }
            } else if (sheetState.currentValue != SheetValue.Hidden) {
                sheetState.hide()
            }
        }

        // Dismissal is reported when the sheet is meant to be visible but has settled at Hidden after
        // being shown (the person swiped it away). A hide caused by `visible` turning false is not a
        // dismissal.
        LaunchedEffect(sheetState.currentValue) {
            if (sheetState.currentValue != SheetValue.Hidden) {
                hasBeenShown.value = true
            }
            // All three conditions must hold, so the first Hidden value and a hide started by
            // `visible` turning false both pass without a callback.
            if (visible && hasBeenShown.value && sheetState.currentValue == SheetValue.Hidden) {
                currentOnDismissRequest.value()
            }
        }

        // The body is empty and transparent, so only the sheet draws over what lies behind. The
        // drag handle is empty, so dragging works on the sheet itself.
        BottomSheetScaffold(
            sheetContent = {
                FavoriteToolSelectorScreen(onDismissRequest = onDismissRequest)
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            sheetPeekHeight = peekHeight,
            sheetShape = RoundedCornerShape(
                topStart = ILovePDFRadius.current.m,
                topEnd = ILovePDFRadius.current.m,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            ),
            sheetContainerColor = ILovePDFColors.current.surface.primary,
            sheetShadowElevation = 16.dp,
            sheetDragHandle = {},
            sheetSwipeEnabled = true,
            containerColor = Color.Transparent,
            content = {},
        )
    }
}

/**
 * The model comes from Koin unless one is passed in. Its state drives the layout, and its actions
 * drive dismissal.
 */
@Composable
private fun FavoriteToolSelectorScreen(
    model: FavoriteToolsSelectorViewModel = koinViewModel(),
    onDismissRequest: () -> Unit,
) {
    val state by model.stateFlow.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // repeatOnLifecycle runs the collection only while the lifecycle is at least STARTED, cancels
    // it below that, and starts it again on return. Keying on the lifecycle restarts this only if
    // the owner changes.
    LaunchedEffect(lifecycleOwner.lifecycle) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            model.actionFlow.collect { event ->
                when (event) {
                    // Routes the model's Close to the same dismiss callback the host uses, so
                    // closing from inside the screen works like a user dismissal.
                    FavoriteToolsSelectorViewModel.Action.Close -> onDismissRequest()
                }
            }
        }
    }

    // The container holds no state of its own, and each change goes through the model and comes
    // back as a new state.
    FavoriteToolSelectorContainer(
        state = state,
        onToolSelected = { tool -> model.onToolSelected(tool) },
        onClearClick = { model.onClearPressed() },
        onAddToolsClick = { model.onAddToolsPressed() },
    )
}

/**
 * The no-op defaults let the container render from a state alone.
 */
@Composable
private fun FavoriteToolSelectorContainer(
    state: FavoriteToolsSelectorViewModel.ViewState,
    onToolSelected: (ToolUIModel) -> Unit = {},
    onClearClick: () -> Unit = {},
    onAddToolsClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary),
    ) {
        //Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight gives the title all width the clear button does not take, which pins that
            // button to the end of the header.
            Text(
                text = stringResource(R.string.favorite_tool_selector_title),
                modifier = Modifier.weight(1f),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.body.large.emphasized,
            )
            BeatKitButton.textPrimary.md.IconOff(
                text = stringResource(R.string.clear_favorite_tools),
                onClick = onClearClick,
            )
        }

        //Allowed Tools
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Each entry in state.tools becomes one row. An empty list leaves the area blank, but
            // it still fills the space between header and button.
            items(state.tools) { tool ->
                ToolItem(tool, onToolSelected)
            }
        }

        // Apply is clickable only while the state allows it. It only informs the model, and the
        // screen closes only if the model then sends Close.
        BeatKitButton.primary.sm.IconOff(
            text = stringResource(R.string.apply),
            onClick = { onAddToolsClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current.lg),
            enabled = state.addButtonIsEnabled,
        )
    }
}

/**
 * The card tap and the checkbox both call onClick with the same model, and the checkbox's new
 * value is ignored. The tick follows model.isFavorite alone, so it changes only after the caller
 * supplies an updated model.
 */
@Composable
internal fun ToolItem(model: ToolUIModel, onClick: (ToolUIModel) -> Unit) {
    Card(
        onClick = { onClick(model) },
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors().copy(containerColor = ILovePDFColors.current.surface.primary),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ILovePDFSpacing.current.sm + ILovePDFSpacing.current.sm,
                    top = 8.dp,
                    end = ILovePDFSpacing.current.sm,
                    bottom = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Resolved once and used both as the visible label and as the icon's content
            // description.
            val title = stringResource(model.title)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(model.tinyIcon), contentDescription = title)
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = title,
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.body.large.regular,
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }

            // The weighted box takes the width left after the icon and title, and end alignment
            // pushes the checkbox to the row's right edge.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Checkbox(
                    checked = model.isFavorite,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onCheckedChange = { onClick(model) },
                )
            }
        }
    }
}
