/*
 * Builds the drawing editor's top toolbar as a single row: a cancel button, an undo/redo pair and
 * a history button grouped at the start, and a save button pushed to the far end. Every action is
 * passed in as a callback, so the toolbar holds no state of its own. The canUndo and canRedo flags
 * decide which icons look enabled and whether taps reach the callbacks. Gaps between controls
 * shrink to a theme spacing token when the adaptive layout reports a compact single pane.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode

@Composable
fun DrawTopBar(
    onCancel: () -> Unit,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onShowHistory: () -> Unit,
    onAccept: () -> Unit,
    canUndo: Boolean,
    canRedo: Boolean,
    modifier: Modifier = Modifier,
) {
    // The compact single-pane mode uses the theme's _2xs token for both gaps; every other mode
    // uses fixed widths of 20 dp between groups and 32 dp between undo and redo.
    val isCompact = rememberEditAdaptiveUiMode() == EditAdaptiveUiMode.CompactSinglePane
    val horizontalGroupSpacing = if (isCompact) ILovePDFSpacing.current._2xs else 20.dp
    val undoRedoSpacing = if (isCompact) ILovePDFSpacing.current._2xs else 32.dp
    // History stays available while either direction has steps. For example, after undoing every
    // stroke, canUndo is false but canRedo is true, so the history button is still enabled.
    val canShowHistory = canUndo || canRedo

    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current._2xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(horizontalGroupSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = onCancel,
                content = {
                    ILovePDFBeatKitLibrary.icons.xClose.Enabled(
                        modifier = Modifier.size(ILovePDFSpacing.current._2xl),
                    )
                },
            )

            DrawUndoRedoGroup(
                canUndo = canUndo,
                canRedo = canRedo,
                onUndo = onUndo,
                onRedo = onRedo,
                spacing = undoRedoSpacing,
            )

            // Passing enabled = canShowHistory to clickable means taps are ignored while there is
            // nothing to show. The icon below switches between its Enabled and Disabled variants
            // on the same flag.
            Box(
                modifier = Modifier
                    .size(ILovePDFSpacing.current._2xl)
                    .clip(CircleShape)
                    .clickable(enabled = canShowHistory, onClick = onShowHistory),
                contentAlignment = Alignment.Center,
            ) {
                if (canShowHistory) {
                    ILovePDFBeatKitLibrary.icons.organize.Enabled()
                } else {
                    ILovePDFBeatKitLibrary.icons.organize.Disabled()
                }
            }
        }

        // A weight of 1f takes all width left over by the start group, which pushes the save
        // button to the end edge.
        Spacer(modifier = Modifier.weight(1f))

        // The accept button is always enabled, whatever the undo and redo state.
        ILovePDFBeatKitLibrary.Button.primary.sm.Only(
            icon = ILovePDFBeatKitLibrary.icons.check,
            contentDescription = stringResource(id = R.string.img_viewer_save_button_cont_desc),
            onClick = onAccept,
        )
    }
}

/**
 * Draws undo and redo as two circular 2xl-sized tap targets, placed spacing apart.
 */
@Composable
private fun DrawUndoRedoGroup(
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    spacing: Dp,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(CircleShape)
                .clickable {
                    // This click handler is attached whether or not undo is possible. The canUndo
                    // check inside it drops the tap, so onUndo runs only when the flag is true.
                    if (canUndo) onUndo()
                },
            contentAlignment = Alignment.Center,
        ) {
            if (canUndo) {
                ILovePDFBeatKitLibrary.icons.cornerUpLeft.Enabled()
            } else {
                ILovePDFBeatKitLibrary.icons.cornerUpLeft.Disabled()
            }
        }

        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(CircleShape)
                .clickable {
                    // Same gating as undo: the tap is received, but onRedo is called only when
                    // canRedo is true.
                    if (canRedo) onRedo()
                },
            contentAlignment = Alignment.Center,
        ) {
            // The icon variant follows the same flag that gates the tap, so the look matches the
            // behaviour.
            if (canRedo) {
                ILovePDFBeatKitLibrary.icons.cornerUpRight.Enabled()
            } else {
                ILovePDFBeatKitLibrary.icons.cornerUpRight.Disabled()
            }
        }
    }
}
