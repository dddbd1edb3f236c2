/*
 * Shows an image editor's edit history in a modal bottom sheet and lets the user jump to any
 * recorded state. EditHistoryBottomSheet receives the records and the current position from its
 * caller. It scrolls the list to that position and renders one HistoryItemRow per record. A tap on
 * a row reports the row's index back through onNavigateToState. The sheet keeps no history state
 * of its own, so the highlight moves only when the caller passes a new currentIndex.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.history.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle

/**
 * Renders the history list. currentIndex is the position of the state now shown, and any value
 * outside records.indices (for example -1) leaves every row unhighlighted and skips the
 * auto-scroll.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditHistoryBottomSheet(
    records: List<HistoryRecord>,
    currentIndex: Int,
    onDismissRequest: () -> Unit,
    onNavigateToState: (Int) -> Unit
) {
    // Skipping the partially expanded stop makes the sheet open straight to its full height rather
    // than halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val listState = rememberLazyListState()

    val colors = ILovePDFColors.current

    // Restarts whenever the current position or the record count changes, so adding a record or
    // navigating brings the current row into view. The range check avoids scrolling to a missing
    // item, for example currentIndex 3 with only 3 records.
    LaunchedEffect(currentIndex, records.size) {
        if (currentIndex in records.indices) {
            listState.animateScrollToItem(currentIndex)
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = colors.surface.primary,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Caps the content at 60% of the available height so the list scrolls inside the sheet
        // instead of growing it. The second padding adds extra space only at the bottom, on top of
        // the uniform sm padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f)
                .padding(ILovePDFSpacing.current.sm)
                .padding(bottom = ILovePDFSpacing.current.xl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.img_viewer_history),
                style = ILovePDFTypography.current.title.medium.emphasized
            )

            Spacer(modifier = Modifier.height(ILovePDFSpacing.current.lg))

            // With no records, the empty message takes the list's place, and the LaunchedEffect
            // guard never scrolls because no index is in range.
            if (records.isEmpty()) {
                // Mensaje cuando no hay acciones registradas
                Text(
                    stringResource(R.string.img_viewer_history_no_recent_actions),
                    style = ILovePDFTypography.current.title.medium.emphasized
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState
                ) {
                    // Rows are identified only by position, and the highlight is a plain index
                    // comparison: with currentIndex 2 and five records, only row 2 is active.
                    itemsIndexed(records) { index, item ->
                        val isActive = (index == currentIndex)
                        val isUndone = (index > currentIndex)

                        // The click only reports the row index; the highlight moves only if the
                        // caller passes that index back as currentIndex.
                        HistoryItemRow(
                            record = item,
                            isActive = isActive,
                            isUndone = isUndone,
                            onClick = { onNavigateToState(index) }
                        )

                        // A divider follows every row, including the last one.
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm),
                            thickness = 1.dp,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one history entry: a thumbnail, the record's description and, for the active row only, a
 * highlight background and a check mark.
 */
@Composable
internal fun HistoryItemRow(
    record: HistoryRecord,
    isActive: Boolean,
    isUndone: Boolean,
    onClick: () -> Unit
) {
    val colors = ILovePDFColors.current
    val palette = ILovePDFColors.currentPalette
    val radius = ILovePDFRadius.current

    // Clipping comes before the background so the active highlight has rounded corners, and
    // clickable comes before padding so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(radius.s))
            .background(
                if (isActive) palette.ilovepdf3
                else Color.Transparent
            )
            .clickable { onClick() }
            .padding(ILovePDFSpacing.current.xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Miniatura
        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(RoundedCornerShape(6.dp))
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // Show thumbnail if available, otherwise show loading indicator
            record.thumbnail?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = record.description.asString(),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } ?: CircularProgressIndicator(
                modifier = Modifier.size(ILovePDFSpacing.current.md),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        }
        Spacer(Modifier.width(ILovePDFSpacing.current.sm))

        // Texto
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Active rows use grey12 text to stand out against the ilovepdf3 background, while
            // other rows use grey1 on the transparent background.
            Text(
                text = record.description.asString(),
                color = if (isActive) palette.grey12 else palette.grey1,
                style = ILovePDFTypography.current.label.large.regular
            )
        }

        // The check icon appears only on the active row; on other rows the weighted text column
        // takes the remaining width.
        if (isActive) {
            ILovePDFBeatKitLibrary.icons.check.Enabled(
                style = BeatKitIconStyle.Fixed(
                    color = palette.grey12
                )
            )
        }
    }
}
