/*
 * Shows a modal bottom sheet that lists the contextual actions for a set of files and reports the
 * chosen action to the caller. FileBottomSheet gets the flags for the files, turns them into
 * options through ContextualOptionsProvider, and draws one ActionItem row per option. A tap on a
 * row hides the sheet in a coroutine, and the caller's callback runs only after that hide job
 * ends. A preview function draws a single row with fixed data.
 */
package com.android.ilovepdf.ui.components.sheets

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.ContextualAction
import com.android.ilovepdf.ui.model.UIContextualOption
import com.android.ilovepdf.ui.utils.ContextualOptionsProvider
import com.android.ilovepdf.utils.FileActionsFlag

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileBottomSheet(
    modifier: Modifier = Modifier,
    files: List<FileItem> = emptyList(),
    onDismiss: () -> Unit = {},
    onActionPressed: (ContextualAction) -> Unit = {}
) {

    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()

    // This is not remembered, so it is recomputed on every recomposition. The flags and the
    // options both come from the same files list.
    val actions = ContextualOptionsProvider.getOptions(
        actionFlags = FileActionsFlag.getFileItemActionFlags(files),
        files = files
    )

    // onDismissRequest is passed straight through, so the sheet stays in composition until the
    // caller stops showing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.fillMaxHeight(),
        sheetState = sheetState,
    ) {
        actions.forEach { option ->
            // Hide the sheet first, then dispatch the action once hiding completes
            val onAction: (ContextualAction) -> Unit = remember(coroutineScope, sheetState, onActionPressed) {
                { action: ContextualAction ->
                    coroutineScope.launch {
                        // invokeOnCompletion runs whether hide finishes normally or is cancelled,
                        // so the action is still delivered if the animation is interrupted.
                        sheetState.hide()
                    }.invokeOnCompletion { onActionPressed(action) }
                }
            }
            // The caller's own modifier is forwarded here, not the fillMaxHeight chain, and
            // ActionItem applies it to the icon, spacer and text.
            ActionItem(
                modifier = modifier,
                option = option,
                onActionPressed = onAction
            )
        }
    }
}
@Composable
private fun ActionItem(
    modifier: Modifier = Modifier,
    option: UIContextualOption,
    onActionPressed: (ContextualAction) -> Unit
) {
    // The interaction source is remembered so the same one survives recomposition, which keeps the
    // ripple state tied to this row.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    // The click lambda is rebuilt only when the option or the callback changes. A tap sends only
    // option.action.
    val onClick = remember(option, onActionPressed) { { onActionPressed(option.action) } }
    // The row starts from a fresh Modifier, so its 56 dp height and its click handling do not
    // depend on the caller's modifier.
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .combinedClickable(interactionSource = interactionSource, indication = indication, onClick = onClick,),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(option.icon),
            contentDescription = stringResource(option.text),
            modifier = modifier.padding(start = 16.dp),
            tint = colorResource(id = R.color.bottom_sheet_icon)
        )
        // The 16 dp start padding plus this 32 dp spacer puts the text 48 dp plus the icon width
        // from the left edge.
        Spacer(modifier = modifier.width(32.dp))
        Text(
            text = stringResource(option.text),
            modifier = modifier.padding(end = 16.dp),
            style = AppTypography.subhead1()
        )
    }
}

/**
 * Builds one tools option and draws it with a no-op callback, so taps do nothing.
 */
@Composable
private fun ActionItemPreview() {
    val option = UIContextualOption(
        icon = R.drawable.ic_sheet_tools,
        text = R.string.bottom_sheet_tools,
        action = ContextualAction.ToolsAction
    )
    ActionItem(
        option = option,
        onActionPressed = {}
    )
}
