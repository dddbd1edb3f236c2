/*
 * Renders an export menu for a tool and runs exports through a view model, showing progress and
 * errors as dialogs. A parent passes a request to start an export. The component forwards it to
 * the view model once per request id, then listens for one-off actions that report a finished
 * output or ask for the premium screen. The menu only reports the picked target upward, so the
 * caller decides whether to build a new request from it. The menu's open state is kept locally but
 * can be driven by the caller through externallyExpanded.
 */
package com.android.ilovepdf.ui.components.tool.export

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportRequest
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.dialogs.ToolProgressDialog
import com.android.ilovepdf.ui.components.dialogs.progressStep
import org.koin.compose.viewmodel.koinViewModel

/**
 * Picking a target only calls onTargetSelected. An export starts when the caller passes a request
 * whose id differs from the last one, and onExportCompleted then receives the output path and
 * target from the view model's Completed action.
 */
@Composable
fun ToolExportComponent(
    request: ToolExportRequest?,
    onTargetSelected: ((ToolExportTarget) -> Unit),
    onExportCompleted: ((String, ToolExportTarget) -> Unit),
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    targets: List<ToolExportTarget> =
        listOf(
            ToolExportTarget.IMAGE,
            ToolExportTarget.WORD,
            ToolExportTarget.EXCEL,
            ToolExportTarget.POWERPOINT,
            ToolExportTarget.PDF
        ),
    buttonLabel: Int = R.string.tool_export,
    showTriggerButton: Boolean = true,
    showProgressDialog: Boolean = true,
    // External (controlled) menu open state. When non-null, the internal expand
    // state mirrors this value and [onExternalDismiss] is called whenever the
    // menu should close (select, dismiss).
    externallyExpanded: Boolean? = null,
    onExternalDismiss: () -> Unit = {},
    viewModel: ToolExportViewModel = koinViewModel(),
) {
    // isProcessing from this state disables the trigger button and every menu item, and it also
    // shows the progress dialog.
    val state by viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    // The action collector below is keyed only on viewModel and context, so without this wrapper
    // it would keep calling the first lambda; this lets it call the latest onExportCompleted
    // without restarting the collection.
    val currentOnExportCompleted by rememberUpdatedState(onExportCompleted)
    var menuExpanded by remember { mutableStateOf(false) }

    // Keyed by request id rather than the request object, so recomposing with the same id does not
    // re-export, and a null request does nothing.
    LaunchedEffect(request?.id, viewModel) {
        request?.let(viewModel::export)
    }
    // Only non-null values are copied in; when null, the trigger button and the menu callbacks
    // alone control the flag.
    LaunchedEffect(externallyExpanded) {
        externallyExpanded?.let { menuExpanded = it }
    }
    // Runs while the component stays composed: a Completed action goes to the caller, and a
    // PremiumRequired action opens the premium screen for the tool it carries.
    LaunchedEffect(viewModel, context) {
        viewModel.actionFlow.collect { action ->
            when (action) {
                is ToolExportViewModel.Action.Completed ->
                    currentOnExportCompleted(action.outputPath, action.target)
                is ToolExportViewModel.Action.PremiumRequired ->
                    context.launchPremiumABTestActivity(action.tool)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        if (showTriggerButton) {
            TextButton(
                onClick = { menuExpanded = true },
                enabled = enabled && !state.isProcessing,
            ) {
                Text(text = stringResource(buttonLabel))
            }
        }

        // In controlled mode onExternalDismiss lets the caller reset its own flag; if the caller
        // left it true, a later true would not change the effect key and would not reopen the
        // menu.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = {
                menuExpanded = false
                if (externallyExpanded != null) onExternalDismiss()
            },
            shape = RoundedCornerShape(ILovePDFRadius.current.m),
            containerColor = ILovePDFColors.current.surface.menu,
            shadowElevation = 4.dp,
        ) {
            Column(modifier = Modifier.padding(vertical = ILovePDFSpacing.current._4xs)) {
                // Each item closes the menu and notifies an external owner before reporting the
                // target, so the menu is already closing when the caller reacts.
                targets.forEach { target ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(target.labelResource),
                                color = ILovePDFColors.current.text.primary,
                                style = ILovePDFTypography.current.label.large.regular,
                            )
                        },
                        onClick = {
                            menuExpanded = false
                            if (externallyExpanded != null) onExternalDismiss()
                            onTargetSelected(target)
                        },
                        modifier = Modifier
                            .padding(
                                horizontal = ILovePDFSpacing.current._3xs,
                                vertical = ILovePDFSpacing.current._4xs,
                            ).clip(RoundedCornerShape(ILovePDFRadius.current.s)),
                        enabled = enabled && !state.isProcessing,
                        leadingIcon = { IconResource(target) },
                        contentPadding =
                            PaddingValues(
                                horizontal = ILovePDFSpacing.current.xs,
                                vertical = 0.dp,
                            ),
                    )
                }
            }
        }
    }

    if (showProgressDialog && state.isProcessing) {
        // A missing or non-positive page count falls back to 1, so the step text never shows zero
        // pages: null or 0 gives 1, while 12 stays 12.
        val pages = request?.pageCount?.coerceAtLeast(1) ?: 1
        // progress is divided by 100, so the view model's value is read as a percentage: 40
        // becomes 0.4 for the dialog.
        ToolProgressDialog(
            description = stringResource(
                R.string.tool_export_progress,
                progressStep(state.progress, pages),
                pages,
            ),
            progress = state.progress / 100f,
        )
    }

    // The dialog stays up while the state carries an error resource id; both the Done button and
    // an outside dismissal call dismissError.
    state.errorMessageResourceId?.let { errorMessage ->
        AlertDialog(
            onDismissRequest = viewModel::dismissError,
            confirmButton = {
                TextButton(onClick = viewModel::dismissError) {
                    Text(text = stringResource(R.string.core_done))
                }
            },
            title = { Text(text = stringResource(R.string.tool_failed)) },
            text = { Text(text = stringResource(errorMessage)) },
        )
    }
}

/**
 * Draws the enabled icon that matches the target, used as the leading icon of its menu item.
 */
@Composable
private fun IconResource(target: ToolExportTarget) {
    when (target) {
        ToolExportTarget.IMAGE -> ILovePDFBeatKitLibrary.icons.image01.Enabled()
        ToolExportTarget.PDF -> ILovePDFBeatKitLibrary.icons.filePdf.Enabled()
        ToolExportTarget.WORD -> ILovePDFBeatKitLibrary.icons.exportWord.Enabled()
        ToolExportTarget.EXCEL -> ILovePDFBeatKitLibrary.icons.exportExcel.Enabled()
        ToolExportTarget.POWERPOINT -> ILovePDFBeatKitLibrary.icons.exportPowerpoint.Enabled()
    }
}
