package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.preview_models.HomePreviewModels
import com.android.ilovepdf.ui.components.preview_models.JetPreviewDocumentPreviewUtils
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.model.RecentFilesUIModel
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.utils.DocumentPreviewUtil
import org.koin.compose.koinInject

/**
 * Displays the "Recent Files" section on the home screen: a title, a row of section
 * indicators and a carousel with the files of the selected section.
 *
 * @param modifier Modifier to apply to the outer container.
 * @param section The [SectionUIModel] containing both the collection of available sections
 *              (`list`) and the initially selected one (`selectedSubSection`).
 * @param onClick Callback invoked when the user taps a file card.
 * @param onLongClick Callback invoked with the card bounds when the user long presses a file card.
 * @param onSectionChanged Callback invoked when the user selects a different section using the indicators.
 * @param documentPreviewUtil Utility used to build the previews of the files.
 */
@Composable
fun RecentFilesSection(
    modifier: Modifier = Modifier,
    section: SectionUIModel,
    onClick: (FileItem) -> Unit = {},
    onLongClick: (FileItem, Rect) -> Unit = { _, _ -> },
    onSectionChanged: (RecentFilesUIModel.Type) -> Unit = {},
    documentPreviewUtil: DocumentPreviewUtil = koinInject(),
) {
    // A null selectedSubSection falls back to RECENT_FILES.
    val defaultSection = section.selectedSubSection as RecentFilesUIModel.Type?
        ?: RecentFilesUIModel.Type.RECENT_FILES
    // The state is seeded once from defaultSection and has no key, so a later change to
    // section.selectedSubSection does not reset it; only taps on the indicators change it
    // afterwards.
    val selectedSubSection = remember { mutableStateOf(defaultSection) }
    val selectedSection = selectedSubSection.value
    // If no entry matches the selected type, the carousel gets an empty list instead of failing.
    val safeRecentFiles = (section.list as List<RecentFilesUIModel>)
        .firstOrNull { it.type == selectedSection }
        ?.list
        .orEmpty()
    val lazyListState = rememberLazyListState()

    // Scroll back to the start whenever the displayed files change
    LaunchedEffect(safeRecentFiles.map { it.id }) {
        // The effect restarts only when the ids change, so a new list with the same ids keeps the
        // scroll position. An empty list skips the scroll.
        if (safeRecentFiles.isNotEmpty()) {
            lazyListState.animateScrollToItem(0)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.recent_files),
            modifier = modifier.padding(horizontal = 16.dp),
            style = AppTypography.homeSectionTitle()

        )
        Spacer(modifier = modifier.height(16.dp))

        // Only sections that have files get an indicator. A selected section with no files
        // therefore shows no highlighted indicator and an empty carousel.
        val nonEmptyTypes = section.list.filter { it.list.isNotEmpty() }

        // The click lambda is remembered per onSectionChanged, so a new callback from the caller
        // replaces it. selectedSubSection is the same state object across recompositions and needs
        // no key.
        RecentFileSectionIndicator(
            modifier = modifier,
            sections = nonEmptyTypes.map { it.type },
            selectedSubsection = selectedSection,
            onClick = remember(onSectionChanged) {
                { type ->
                    onSectionChanged(type)
                    // The parent is notified first, but this local state alone decides which files
                    // are shown.
                    selectedSubSection.value = type
                }
            }
        )
        Spacer(modifier = modifier.height(24.dp))
        // Item keys use the initial section's name plus providerFileId, so type RECENT_FILES and
        // id "42" give "RECENT_FILES_42". The prefix stays the same after the user switches
        // sections.
        FilesCarrousel(
            files = safeRecentFiles,
            onClick = onClick,
            onLongClick = onLongClick,
            documentPreviewUtil = documentPreviewUtil,
            listState = lazyListState,
            key = remember(defaultSection) {
                { item: FileItem -> "${defaultSection.name}_${item.id.providerFileId}" }
            }
        )
    }
}

/**
 * Renders a horizontal row of indicators representing the available
 * sections for recent files.
 *
 * @param modifier modifier that will be applied to the root [Row].
 * @param sections list of types that should be displayed
 * @param selectedSubsection currently selected type in order to visually highlight it
 * @param onClick callback that is invoked whenever the user selects a type.
 */
@Composable
fun RecentFileSectionIndicator(
    modifier: Modifier,
    sections: List<RecentFilesUIModel.Type>,
    selectedSubsection: RecentFilesUIModel.Type? = RecentFilesUIModel.Type.RECENT_FILES,
    onClick: (RecentFilesUIModel.Type) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        sections.forEach { section ->
            SectionIndicator(
                section,
                selectedSubsection == section,
                onClick = onClick
            )
            // The spacer follows every chip, including the last, which leaves 8dp of trailing
            // space.
            Spacer(Modifier.width(8.dp))
        }
    }
}

@Composable
private fun SectionIndicator(
    type: RecentFilesUIModel.Type,
    isSelected: Boolean,
    onClick: (RecentFilesUIModel.Type) -> Unit
) {
    val contentColor =
        if (isSelected) ILovePDFColors.currentPalette.ilovepdf3 else ILovePDFColors.current.surface.primary
    val textColor =
        if (isSelected) ILovePDFColors.currentPalette.grey12 else ILovePDFColors.current.text.primary


    // The when is exhaustive, so every new Type must get a label here or this stops compiling.
    val textId = when (type) {
        RecentFilesUIModel.Type.RECENT_FILES -> R.string.downloads
        RecentFilesUIModel.Type.RECENT_OPENED -> R.string.recent_opened
        RecentFilesUIModel.Type.RECENT_PROCESSED -> R.string.home_processed
    }
    // Unselected chips get an outline. The selected chip relies on its fill colour instead.
    val border = if (!isSelected) BorderStroke(
        1.dp,
        ILovePDFColors.current.border.default
    ) else null

    val shape = RoundedCornerShape(32.dp)
    val elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    val colors = CardDefaults.cardColors(containerColor = contentColor)

    // Remembering the lambda per type and onClick gives the Card the same callback instance across
    // recompositions.
    val callback = remember(type, onClick) { { onClick(type) } }

    Card(onClick = callback, shape = shape, colors = colors, elevation = elevation, border = border) {
        Text(
            stringResource(textId),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            color = textColor,
            style = ILovePDFTypography.body.medium.regular
        )
    }

}


@Composable
@Preview
fun RecentFilesSectionPreview() {
    RecentFilesSection(
        section = HomePreviewModels.recentFilesSection,
        documentPreviewUtil = JetPreviewDocumentPreviewUtils(LocalContext.current)
    )
}
