/*
 * Shows a modal bottom sheet of tools grouped into titled sections for the given files. The files
 * are mapped to FileModel and passed to ToolsModelProvider, which returns ordered pairs of section
 * title and tools. Each pair becomes a header followed by one row per tool, and tapping a row
 * passes that tool to onToolPressed.
 */
package com.android.ilovepdf.ui.components.sheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.SectionTitle
import com.android.ilovepdf.utils.ResourceUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolsBottomSheet(
    modifier: Modifier = Modifier,
    files: List<FileItem> = emptyList(),
    onDismiss: () -> Unit = {},
    onToolPressed: (Tools) -> Unit = {}
) {
    val sheetState = rememberModalBottomSheetState()
    // Not remembered, so the sections are rebuilt from the current files on every recomposition of
    // the sheet.
    val toolSections = files
        .map { FileModel.toFileModel(it) }
        .let { ToolsModelProvider.getToolsWithSectionsByType(it) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.fillMaxHeight(),
        sheetState = sheetState
    ) {
        // The caller's modifier, without the added fillMaxHeight, is also applied to each section
        // header.
        toolSections.forEach {
            ToolSection(modifier = modifier, pair = it, onToolPressed = onToolPressed)
        }
    }
}

@Composable
private fun ToolSection(
    modifier: Modifier = Modifier,
    pair: Pair<SectionTitle, List<Tools>>,
    onToolPressed: (Tools) -> Unit
) {
    // Kotlin's uppercase() is locale-invariant, so headers are upper-cased the same way in every
    // device language.
    val sectionTitleText = stringResource(pair.first.titleRes ?: 0).uppercase()
    Text(
        text = sectionTitleText,
        textAlign = TextAlign.Center,
        style = AppTypography.bottomSheetSection(),
        modifier = modifier.padding(16.dp),
    )
    pair.second.forEach {
        ToolItem(tool = it, onToolPressed = onToolPressed)
    }
}

@Composable
private fun ToolItem(
    modifier: Modifier = Modifier,
    tool: Tools,
    onToolPressed: (Tools) -> Unit
) {
    // Remembered so the same interaction source, and with it the ripple state, survives
    // recompositions of the row.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val context = LocalContext.current
    // One label serves as both the icon's content description and the visible text, so screen
    // readers announce the same name that is shown.
    val actionLabel = ResourceUtils.getToolTitle(context, tool)
    // The row builds on a fresh Modifier, so the modifier parameter only affects the spacer and
    // the text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .padding(start = 16.dp)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                onClick = remember(onToolPressed, tool) {
                    { onToolPressed(tool) }
                })
    ) {
        Image(
            painter = painterResource(ResourceUtils.getToolIconResourceId(tool)),
            contentDescription = actionLabel
        )
        Spacer(modifier.width(32.dp))
        Text(
            text = actionLabel,
            style = AppTypography.subhead1(),
            modifier = modifier.padding(end = 16.dp)
        )
    }
}

@Composable
@Preview
private fun ActionItemPreview() {
    // Renders a single row outside any sheet so the layout can be checked alone.
    ToolItem(tool = Tools.Compress, onToolPressed = {})
}
