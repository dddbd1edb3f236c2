package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.EditorToolsViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolUiItem
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiEffect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import org.koin.compose.viewmodel.koinViewModel

// Title of the tools warning.
internal val toolsWarningTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.img_viewer_tools_warning_title),
        color = ILovePDFColors.current.text.primary,
        style = ILovePDFTypography.current.title.large.emphasized,
    )
}

// Description of the tools warning.
internal val toolsWarningDescription: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.img_viewer_tools_warning_description),
        color = ILovePDFColors.current.text.secondary,
        style = ILovePDFTypography.current.body.large.regular,
    )
}

/**
 * Shows the editor's tools and runs the chosen one on the current file. If the editor holds
 * unsaved edits, it asks for confirmation before starting the tool.
 */
@Composable
fun ToolsSelector(
    currentPath: String,
    layoutStyle: ToolsSelectorLayoutStyle = ToolsSelectorLayoutStyle.HorizontalStrip
) {
    val editorViewModel: EditImageViewModel = koinViewModel()
    val toolsViewModel: EditorToolsViewModel = koinViewModel()
    val fileModel by editorViewModel.fileRef.collectAsStateWithLifecycle()
    val uiState by toolsViewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The result code and data are ignored. Finishing or cancelling the tool both end in
    // onToolExecutionFinished.
    val execLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { toolsViewModel.onToolExecutionFinished() }

    // Keyed on fileModel, so the tool list reloads whenever the file changes. A load still running
    // is cancelled when the key changes.
    LaunchedEffect(fileModel) { toolsViewModel.loadTools(fileModel) }

    // Keyed on Unit, so effects are collected once for as long as this composable stays in
    // composition. The context used here is the one captured on entry.
    LaunchedEffect(Unit) {
        toolsViewModel.uiEffects.collect { uiEffect ->
            when (uiEffect) {
                is ToolsUiEffect.ShowError    -> Toast.makeText(context, uiEffect.messageRes, Toast.LENGTH_SHORT).show()
                is ToolsUiEffect.LaunchToolExecution -> {
                    // The same fixed string is passed on every launch from this screen.
                    val intent = ToolsExecutionActivity.getIntentAvoidingSelection(
                        context,
                        uiEffect.payload.tool,
                        uiEffect.payload.extensions,
                        uiEffect.payload.files,
                        "imageViewer"
                    )
                    execLauncher.launch(intent)
                }
            }
        }
    }

    // Plain remember state is dropped when this composable leaves composition, which also drops
    // any pending choice.
    val showWarningDialog = remember { mutableStateOf(false) }
    val pendingTool = remember { mutableStateOf<ToolUiItem?>(null) }

    ToolsSelectorContent(
        state = uiState,
        layoutStyle = layoutStyle,
        onToolClick = { tool ->
            val snapshot = editorViewModel.editorSnapshot
            // Unsaved edits: ask before leaving the editor for the tool
            if (snapshot?.hasPendingChanges == true) {
                // Only the tool is kept. The snapshot is read again when the user confirms, so
                // edits made while the dialog is open are included.
                pendingTool.value = tool
                showWarningDialog.value = true
            } else {
                // The snapshot may be null here, and it is passed on as it is.
                toolsViewModel.onToolClicked(tool.tool, snapshot)
            }
        }
    )

    if (showWarningDialog.value) {
        ILovePDFTheme(isSystemInDarkTheme()) {
            AlertDialog(
                onDismissRequest = { showWarningDialog.value = false; pendingTool.value = null },
                confirmButton = {
                    BeatKitButton.textPrimary.sm.IconOff(
                        text = stringResource(R.string.img_viewer_tools_warning_continue),
                        onClick = {
                            showWarningDialog.value = false
                            val snapshot = editorViewModel.editorSnapshot
                            val tool = pendingTool.value
                            pendingTool.value = null
                            if (tool != null) {
                                // pendingTool is cleared before the call, so a second confirm
                                // cannot start the same tool twice.
                                toolsViewModel.onToolClicked(tool.tool, snapshot)
                            }
                        }
                    )
                },
                dismissButton = {
                    BeatKitButton.textPrimary.sm.IconOff(
                        text = stringResource(R.string.img_viewer_close),
                        onClick = {
                            showWarningDialog.value = false
                            pendingTool.value = null
                        }
                    )
                },
                title = { Text(text = stringResource(R.string.img_viewer_tools_warning_title)) },
                text = { Text(text = stringResource(R.string.img_viewer_tools_warning_message)) },
                shape = RoundedCornerShape(ILovePDFRadius.current.m),
                containerColor = ILovePDFColors.current.surface.primary,
            )
        }
    }
}

/**
 * Lays out the same tool list as a horizontal strip or a vertical list. Taps are ignored while
 * state.isPreparingTool is true, so a tool cannot be started again while the last one is being
 * prepared.
 */
@Composable
private fun ToolsSelectorContent(
    state: ToolsUiState,
    layoutStyle: ToolsSelectorLayoutStyle,
    onToolClick: (ToolUiItem) -> Unit
) {
    when (layoutStyle) {
        ToolsSelectorLayoutStyle.HorizontalStrip -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(
                        horizontal = ILovePDFSpacing.current.sm,
                        vertical = ILovePDFSpacing.current._2xs
                    ),
                    horizontalArrangement = Arrangement.spacedBy(space = ILovePDFSpacing.current.sm),
                    verticalAlignment = Alignment.Top
                ) {
                    // internalName must be unique within the list. Lazy layouts throw on duplicate
                    // keys, and the keys keep item state tied to the tool when the list changes.
                    items(
                        count = state.tools.size,
                        key = { state.tools[it].internalName }
                    ) { index ->
                        val tool = state.tools[index]
                        ToolItem(
                            toolName = tool.title,
                            iconRes = tool.iconRes,
                            color = colorResource(R.color.grey_11),
                            onClick = {
                                if (!state.isPreparingTool) onToolClick(tool)
                            },
                            layoutStyle = ToolItemLayout.IconTop
                        )
                    }
                }
            }
        }
        // fillMaxSize means this list takes all the space its parent allows, unlike the strip,
        // which only fills the width.
        ToolsSelectorLayoutStyle.VerticalList -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    horizontal = ILovePDFSpacing.current.md,
                    vertical = ILovePDFSpacing.current.sm,
                ),
                verticalArrangement = Arrangement.spacedBy(space = ILovePDFSpacing.current.md),
            ) {
                // Same key rule as the strip: internalName must not repeat.
                items(count = state.tools.size, key = { state.tools[it].internalName }) { index ->
                    val tool = state.tools[index]
                    ToolItem(
                        toolName = tool.title,
                        iconRes = tool.iconRes,
                        color = colorResource(R.color.grey_11),
                        onClick = { if (!state.isPreparingTool) onToolClick(tool) },
                        layoutStyle = ToolItemLayout.ListRow
                    )
                }
            }
        }
    }
}
