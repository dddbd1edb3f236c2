package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.ui.components.tool.export.ToolExportComponent
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.PathToFileModelConverter

import java.io.File

@Composable
internal fun CropPdfToolbarNavigationIcon(
    viewModel: CropPdfViewModel,
) {
    val designTokens = ToolbarDesignTokens.Active

    // remember(viewModel) keeps the same function reference across recompositions, so onClick does
    // not change identity on every frame.
    val onNavigationClick = remember(viewModel) { viewModel::closeScreen }

    IconButton(
        onClick = onNavigationClick,
    ) {
        Icon(
            painter = painterResource(id = designTokens.backIconRes),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(designTokens.iconSize),
        )
    }
}

@Composable
internal fun RowScope.CropPdfToolbarActions(
    closeDescription: String,
    viewModel: CropPdfViewModel,
    isEnabled: Boolean,
    selectionDescription: String,
    viewState: CropPdfViewModel.ViewState,
    context: Context,
    documentPassword: String?,
    closeScreen: () -> Unit,
    exportViewModel: ToolExportViewModel,
) {
    val designTokens = ToolbarDesignTokens.Active
    val onSelectAllAction = remember(viewModel) { viewModel::selectAll }
    val onCloseAction = remember(viewModel) { viewModel::closeScreen }

    Box(contentAlignment = Alignment.Center) {
        IconButton(
            onClick = onSelectAllAction,
            enabled = isEnabled,
            modifier = Modifier.semantics { contentDescription = selectionDescription },
        ) {
            // The description sits on the button's semantics, so the icon passes null to avoid
            // being announced twice.
            Icon(
                painter = painterResource(id = designTokens.selectionIconRes),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
        val isOptionsOpen = viewState.isExportOptionsOpen
        // matchParentSize lays the export component over the selection button in the same Box.
        // Open-folder and share options are hidden here.
        ToolExportComponent(
            viewState.pendingExportRequest,
            remember(viewModel) { viewModel::onExportRequestHandled },
            { path, target ->
                navigateAfterExport(context, path, target, documentPassword, closeScreen)
            },
            Modifier.matchParentSize(),
            isEnabled,
            showOpenFolderOption = false,
            showShareOption = false,
            isExportOptionsOpen = isOptionsOpen,
            onDismissExportOptions = remember(viewModel) { viewModel::closeExportOptions },
            viewModel = exportViewModel,
        )
    }

    IconButton(
        onClick = onCloseAction,
        enabled = isEnabled,
        modifier = Modifier.semantics { contentDescription = closeDescription },
    ) {
        Icon(
            painter = painterResource(id = designTokens.closeIconRes),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

@Preview
@Composable
private fun CropPdfScreenPreview() {
    val previewViewModel = remember { PreviewCropPdfViewModel() }
    val previewExportViewModel = remember { PreviewToolExportViewModel() }
    ILovePDFTheme(dynamicColor = false) {
        CropPdfScreen(
            fileName = "sample-document.pdf",
            viewModel = previewViewModel,
            exportViewModel = previewExportViewModel,
        )
    }
}

/**
 * Every branch ends by calling closeScreen(), including the early returns when no tool or folder
 * can be resolved, so the crop screen never stays open after an export.
 */
private fun navigateAfterExport(
    context: Context,
    outputPath: String,
    target: ToolExportTarget,
    documentPassword: String?,
    closeScreen: () -> Unit,
) {
    val outputFile = File(outputPath)
    when (target) {
        ToolExportTarget.PDF -> {
            PdfReaderActivity.openReader(
                context,
                PathToFileModelConverter.convertPathToFileModel(outputPath).apply {
                    password = documentPassword
                },
            )
            closeScreen()
        }

        ToolExportTarget.POWERPOINT,
        ToolExportTarget.WORD,
        ToolExportTarget.EXCEL,
        -> {
            // The outer branch only admits these three targets, so the null fallback never fires
            // there. It only guards the exhaustive when.
            val downloadTool = when (target) {
                ToolExportTarget.POWERPOINT -> Tools.PdfToPowerpoint
                ToolExportTarget.WORD -> Tools.PdfToWord
                ToolExportTarget.EXCEL -> Tools.PdfToExcel
                else -> null
            } ?: run {
                closeScreen()
                return
            }
            // parentFile is null for a bare relative path such as "out.docx", and then the screen
            // closes without navigating.
            val outputFolder = outputFile.parentFile
            val folderPath = outputFolder?.absolutePath ?: run {
                closeScreen()
                return
            }
            // The processed-file screen is started first and the document is opened after it, both
            // before this screen closes.
            context.startActivity(
                MainActivity.getIntentToCheckProcessedFile(
                    context,
                    folderPath,
                    outputFile.absolutePath,
                    downloadTool,
                ),
            )
            FileClickUtil.onDocClicked(
                context,
                PathToFileModelConverter.convertPathToFileModel(outputPath),
                appFrom = AppFrom.Tool(downloadTool),
            )
            closeScreen()
        }

        ToolExportTarget.IMAGE -> {
            // Image output may be a folder or a single file. A folder is used as is, and a file
            // falls back to its parent.
            val folderPath = when {
                outputFile.isDirectory -> outputFile.absolutePath
                else -> outputFile.parentFile?.absolutePath
            } ?: run {
                closeScreen()
                return
            }
            // isFile is false for a folder and for a path that does not exist, so null is passed
            // and no file is preselected.
            val selectedFilePath = outputFile.takeIf { file -> file.isFile }?.absolutePath
            context.startActivity(
                MainActivity.getIntentToCheckProcessedFile(
                    context,
                    folderPath,
                    selectedFilePath,
                    Tools.PdfToImage,
                ),
            )
            closeScreen()
        }
    }
}
