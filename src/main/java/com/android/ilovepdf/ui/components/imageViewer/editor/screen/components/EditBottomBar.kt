/*
 * Builds the image editor's bottom toolbar, with an undo, redo and history group on one side and
 * cancel and save buttons on the other. EditBottomBar reads the adaptive UI mode once and folds
 * its own enabled flag into the undo, redo, cancel and save inputs. It passes the results to two
 * private groups, which only draw icons and forward taps. The mode picks the gap inside the undo
 * group and how the two groups are arranged across the row. A preview renders the bar with undo
 * available and redo not.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

@Composable
fun EditBottomBar(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    canRevert: Boolean = false,
    canRedo: Boolean = false,
    onCancel: () -> Unit,
    onRevert: () -> Unit,
    onRedo: () -> Unit,
    onShowHistory: () -> Unit,
    onSaveCopy: () -> Unit,
) {
    // The mode sets both the icon spacing and which branch of the when below lays out the
    // children.
    val mode = rememberEditAdaptiveUiMode()

    // While disabled, undo, redo and history show as unavailable and cancel and save do nothing.
    val revertEnabled = enabled && canRevert
    val redoEnabled = enabled && canRedo
    // ActionButtons has no enabled parameter, so the guard lives in these lambdas: both buttons
    // keep their normal look and a tap just returns.
    val cancelAction = { if (enabled) onCancel() }
    val saveAction = { if (enabled) onSaveCopy() }

    // This gap applies only between the three icons in UndoRedoGroup. The compact layout uses the
    // theme's _2xs token and the larger layouts use a fixed 12.dp.
    val spacing = when (mode) {
        EditAdaptiveUiMode.CompactSinglePane -> ILovePDFSpacing.current._2xs
        EditAdaptiveUiMode.LargeSinglePane, EditAdaptiveUiMode.TwoPane -> 12.dp
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current._2xs),
        horizontalArrangement = when (mode) {
            EditAdaptiveUiMode.CompactSinglePane -> Arrangement.SpaceBetween
            // In this mode the row holds a single inner Row, so End places both groups together at
            // the right edge rather than spreading them apart.
            EditAdaptiveUiMode.LargeSinglePane -> Arrangement.End
            EditAdaptiveUiMode.TwoPane -> Arrangement.SpaceBetween
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The compact and two-pane branches emit the same children. On screen they differ only
        // through the spacing chosen above.
        when (mode) {
            EditAdaptiveUiMode.CompactSinglePane -> {
                UndoRedoGroup(
                    canRevert = revertEnabled,
                    canRedo = redoEnabled,
                    onRevert = onRevert,
                    onRedo = onRedo,
                    onShowHistory = onShowHistory,
                    spacing = spacing,
                )

                ActionButtons(
                    onCancel = cancelAction,
                    onSaveCopy = saveAction,
                )
            }

            EditAdaptiveUiMode.LargeSinglePane -> {
                // The inner Row keeps a fixed 24.dp gap between the undo group and the action
                // buttons, replacing the SpaceBetween split used by the other modes.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    UndoRedoGroup(
                        canRevert = revertEnabled,
                        canRedo = redoEnabled,
                        onRevert = onRevert,
                        onRedo = onRedo,
                        onShowHistory = onShowHistory,
                        spacing = spacing,
                    )

                    ActionButtons(
                        onCancel = cancelAction,
                        onSaveCopy = saveAction,
                    )
                }
            }

            EditAdaptiveUiMode.TwoPane -> {
                UndoRedoGroup(
                    canRevert = revertEnabled,
                    canRedo = redoEnabled,
                    onRevert = onRevert,
                    onRedo = onRedo,
                    onShowHistory = onShowHistory,
                    spacing = spacing,
                )

                ActionButtons(
                    onCancel = cancelAction,
                    onSaveCopy = saveAction,
                )
            }
        }
    }
}

@Composable
private fun UndoRedoGroup(
    canRevert: Boolean,
    canRedo: Boolean,
    onRevert: () -> Unit,
    onRedo: () -> Unit,
    onShowHistory: () -> Unit,
    spacing: Dp,
) {
    // The inputs already include the bar's enabled flag, so disabling the bar also disables
    // history. For example, canRevert true and canRedo false still gives an enabled history
    // button.
    val historyEnabled = canRevert || canRedo

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(CircleShape)
                .clickable(onClick = { if (canRevert) onRevert() }),
            contentAlignment = Alignment.Center,
        ) {
            // The icon variant reads the same flag as the click guard, so the look and the
            // behaviour stay in step.
            if (canRevert) {
                ILovePDFBeatKitLibrary.icons.cornerUpLeft.Enabled()
            } else {
                ILovePDFBeatKitLibrary.icons.cornerUpLeft.Disabled()
            }
        }

        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(CircleShape)
                .clickable(onClick = { if (canRedo) onRedo() }),
            contentAlignment = Alignment.Center,
        ) {
            if (canRedo) {
                ILovePDFBeatKitLibrary.icons.cornerUpRight.Enabled()
            } else {
                ILovePDFBeatKitLibrary.icons.cornerUpRight.Disabled()
            }
        }

        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current._2xl)
                .clip(CircleShape)
                .clickable(enabled = historyEnabled, onClick = onShowHistory),
            contentAlignment = Alignment.Center,
        ) {
            if (historyEnabled) {
                ILovePDFBeatKitLibrary.icons.organize.Enabled()
            } else {
                ILovePDFBeatKitLibrary.icons.organize.Disabled()
            }
        }
    }
}

@Composable
private fun ActionButtons(
    onCancel: () -> Unit,
    onSaveCopy: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel is a small text-primary button whose label comes from a string resource. Save is
        // a medium primary button built from the check icon plus the save string resource.
        ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
            stringResource(R.string.cancel),
            onCancel
        )
        ILovePDFBeatKitLibrary.Button.primary.md.Only(
            ILovePDFBeatKitLibrary.icons.check,
            stringResource(R.string.img_viewer_save_button_cont_desc),
            onSaveCopy
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview leaves enabled at its default of true, so undo and history draw as enabled and
    // redo draws as disabled.
    ILovePDFTheme {
        EditBottomBar(
            onCancel = {},
            onRevert = {},
            onRedo = {},
            onShowHistory = {},
            onSaveCopy = {},
            canRevert = true,
            canRedo = false,
        )
    }
}
