/*
 * Builds the image editor's tab options and draws them as a row of tabs of equal width.
 * rememberEditOptions resolves a localized title for every EditorPage and keeps a snapshot list,
 * which is rebuilt only when the edit-app flag or a title changes. EditOptions reads that list
 * together with a MutableState that the caller owns and that holds the selected option. A tap
 * writes the tapped option into that state. Selection is matched by page id, not by instance.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage

/**
 * The editor's pages in EditorPage order, so an option's index is its pager page. MORE lists the
 * apps that can edit the image, so it is left out when there are none; being last, its absence
 * shifts no other index.
 */
@Composable
fun rememberEditOptions(hasEditApps: Boolean): SnapshotStateList<EditOption> {
    // Titles are resolved for every page, MORE included, so titles[index] below lines up with the
    // page's position in entries. stringResource is composable, so it has to run outside the
    // remember block.
    val titles = EditorPage.entries.map { page ->
        stringResource(
            when (page) {
                EditorPage.BASIC -> R.string.img_viewer_option_basic
                EditorPage.ADJUST -> R.string.img_viewer_option_adjust
                EditorPage.FILTERS -> R.string.img_viewer_option_filters
                EditorPage.DRAW -> R.string.img_viewer_option_draw
                EditorPage.TOOLS -> R.string.img_viewer_option_tools
                EditorPage.MORE -> R.string.more
            }
        )
    }
    // The titles list is a key, so a change of locale that changes any title rebuilds the options.
    return remember(hasEditApps, titles) {
        mutableStateListOf<EditOption>().apply {
            // Only MORE can be skipped, and only when hasEditApps is false.
            EditorPage.entries.forEachIndexed { index, page ->
                if (page != EditorPage.MORE || hasEditApps) add(EditOption(id = page, title = titles[index]))
            }
        }
    }
}

/** Row of the editor's page tabs; a tap selects the option, and the selected one is underlined. */
@Composable
fun EditOptions(
    selectedOption: MutableState<EditOption>,
    options: SnapshotStateList<EditOption>,
    modifier: Modifier = Modifier,
) {
    // The theme colours are read once and used for both the text and the underline of every tab.
    val colors = ILovePDFColors.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ILovePDFSpacing.current._2xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A tab counts as selected when its page id equals the selected option's id, even if the
        // two objects are different instances.
        options.forEach { option ->
            val isSelected = option.id == selectedOption.value.id
            // weight(1f) gives each tab an equal share of the row's width. A disabled option
            // ignores taps but is still drawn.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(enabled = option.isEnabled) { selectedOption.value = option }
                    .padding(vertical = ILovePDFSpacing.current._2xs),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A long title is cut to one line with an ellipsis, so every tab keeps the same
                // height.
                Text(
                    text = option.title,
                    color = if (isSelected) colors.text.primary else colors.text.secondary,
                    style = ILovePDFTypography.current.body.large.regular,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The bar is always drawn, in the surface colour when the tab is unselected, so
                // selecting a tab changes only its colour and never the layout.
                Box(
                    modifier = Modifier
                        .padding(top = ILovePDFSpacing.current._4xs)
                        .width(24.dp)
                        .height(2.dp)
                        .background(
                            if (isSelected) colors.text.primary else colors.surface.secondary,
                            RoundedCornerShape(1.dp),
                        ),
                )
            }
        }
    }
}
