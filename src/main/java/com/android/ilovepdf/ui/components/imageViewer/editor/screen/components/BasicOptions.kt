/*
 * Shows the image editor's four basic actions (rotate, flip vertical, flip horizontal, crop) in
 * one of three layouts picked by BasicOptionsLayout. BasicOptions holds two flip booleans of its
 * own. Each flip tap toggles its boolean and then calls the caller's callback. Each boolean drives
 * a 600 ms animated angle of 0 or 180 degrees that spins the matching icon about the X or Y axis.
 * The two strip layouts go through BasicOptionsRow, which builds four BasicOptionGridItem cells,
 * while the vertical list builds BasicOptionRowItem rows directly; crop is the one action passed
 * with singleClick set in every layout.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.utils.rememberSingleClick

// Icons shown in the vertical list layout.
private val rotateRowIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_rotate), contentDescription = null, tint = Color.White)
}
private val flipVerticalRowIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_flip_vertical), contentDescription = null, tint = Color.White)
}
private val flipHorizontalRowIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_flip_horizontal), contentDescription = null, tint = Color.White)
}
private val cropRowIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_crop), contentDescription = null, tint = Color.White)
}

// Icons shown in the strip layouts.
private val rotateGridIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_rotate), contentDescription = null, tint = Color.White)
}
/**
 * Uses the same drawables and white tint as the list icons above, but these are separate lambdas
 * used only by BasicOptionsRow.
 */
private val flipVerticalGridIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_flip_vertical), contentDescription = null, tint = Color.White)
}
private val flipHorizontalGridIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_flip_horizontal), contentDescription = null, tint = Color.White)
}
private val cropGridIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_crop), contentDescription = null, tint = Color.White)
}

/**
 * Entry point. The caller supplies only callbacks, and the flip animation state lives here. Rotate
 * and crop callbacks are passed straight through, while both flip callbacks are wrapped so the
 * local state toggles first.
 */
@Composable
fun BasicOptions(
    modifier: Modifier = Modifier,
    layout: BasicOptionsLayout = BasicOptionsLayout.HorizontalStrip,
    onFlipHorizontallyPressed: () -> Unit,
    onFlipVerticallyPressed: () -> Unit,
    onRotatePressed: () -> Unit,
    onCropPressed: () -> Unit
) {
    // These count taps rather than read the image, so they only track whether each flip was
    // pressed an odd number of times since this composable entered composition. They start at
    // false again if it leaves and re-enters composition, whatever the caller's image looks like.
    var isFlippedHorizontally by remember { mutableStateOf(false) }
    var isFlippedVertically by remember { mutableStateOf(false) }

    // Example: the first vertical flip tap sets the target to 180, and the icon turns from 0 to
    // 180 over 600 ms; a second tap sets it back to 0. A tap during the animation changes the
    // target, and the animation continues from the current angle.
    val verticalFlipRotation by animateFloatAsState(
        targetValue = if (isFlippedVertically) 180f else 0f,
        animationSpec = tween(600),
        label = "flip_vertical"
    )
    val horizontalFlipRotation by animateFloatAsState(
        targetValue = if (isFlippedHorizontally) 180f else 0f,
        animationSpec = tween(600),
        label = "flip_horizontal"
    )

    // All three branches use the same toggle-then-forward lambdas and the same animated angles, so
    // the flip state and animation carry over if the layout value changes.
    when (layout) {
        BasicOptionsLayout.HorizontalStrip -> {
            // With useWeights true, every cell gets weight 1f, so the four actions split the full
            // width into equal quarters.
            BasicOptionsRow(
                modifier = modifier.fillMaxWidth(),
                onRotatePressed = onRotatePressed,
                onFlipVerticallyPressed = {
                    isFlippedVertically = !isFlippedVertically
                    onFlipVerticallyPressed()
                },
                onFlipHorizontallyPressed = {
                    isFlippedHorizontally = !isFlippedHorizontally
                    onFlipHorizontallyPressed()
                },
                onCropPressed = onCropPressed,
                verticalFlipRotation = verticalFlipRotation,
                horizontalFlipRotation = horizontalFlipRotation,
                useWeights = true
            )
        }

        // Centres a narrower row inside a full-width box instead of stretching the cells.
        BasicOptionsLayout.CenteredStrip -> {
            Box(
                modifier = modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The row takes 72% of the width, capped at 560 dp. On a 400 dp parent that is 288
                // dp; on a 1000 dp parent the cap gives 560 dp instead of 720 dp. The cells keep
                // their own width and are spaced evenly.
                BasicOptionsRow(
                    modifier = Modifier
                        .fillMaxWidth(0.72f)
                        .widthIn(max = 560.dp),
                    onRotatePressed = onRotatePressed,
                    onFlipVerticallyPressed = {
                        isFlippedVertically = !isFlippedVertically
                        onFlipVerticallyPressed()
                    },
                    onFlipHorizontallyPressed = {
                        isFlippedHorizontally = !isFlippedHorizontally
                        onFlipHorizontallyPressed()
                    },
                    onCropPressed = onCropPressed,
                    verticalFlipRotation = verticalFlipRotation,
                    horizontalFlipRotation = horizontalFlipRotation,
                    useWeights = false
                )
            }
        }

        BasicOptionsLayout.VerticalList -> {
            // Stacks the actions as full-width icon-and-label rows, spaced and padded from the
            // shared ILovePDFSpacing values rather than fixed dp.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ILovePDFSpacing.current.md,
                        vertical = ILovePDFSpacing.current.sm
                    ),
                verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.md),
                horizontalAlignment = Alignment.Start
            ) {
                BasicOptionRowItem(
                    icon = rotateRowIcon,
                    text = stringResource(R.string.img_viewer_rotate),
                    onClick = onRotatePressed
                )
                // rotationX turns the icon about its horizontal axis, matching a top-to-bottom
                // flip.
                BasicOptionRowItem(
                    icon = flipVerticalRowIcon,
                    text = stringResource(R.string.img_viewer_flip_vertical),
                    onClick = {
                        isFlippedVertically = !isFlippedVertically
                        onFlipVerticallyPressed()
                    },
                    rotationX = verticalFlipRotation
                )
                // rotationY turns the icon about its vertical axis, matching a left-to-right flip.
                BasicOptionRowItem(
                    icon = flipHorizontalRowIcon,
                    text = stringResource(R.string.img_viewer_flip_horizontal),
                    onClick = {
                        isFlippedHorizontally = !isFlippedHorizontally
                        onFlipHorizontallyPressed()
                    },
                    rotationY = horizontalFlipRotation
                )
                // Crop is the only list action passed with singleClick = true, which routes its
                // callback through rememberSingleClick.
                BasicOptionRowItem(
                    icon = cropRowIcon,
                    text = stringResource(R.string.img_viewer_crop),
                    onClick = onCropPressed,
                    singleClick = true
                )
            }
        }
    }
}

/**
 * Shared body of both strip layouts. useWeights is the only thing that differs between them.
 */
@Composable
private fun BasicOptionsRow(
    modifier: Modifier,
    onRotatePressed: () -> Unit,
    onFlipVerticallyPressed: () -> Unit,
    onFlipHorizontallyPressed: () -> Unit,
    onCropPressed: () -> Unit,
    verticalFlipRotation: Float,
    horizontalFlipRotation: Float,
    useWeights: Boolean
) {
    // Fixed at 100 dp, the same height each grid cell sets, so cells line up whatever their label
    // length. SpaceEvenly only matters when the cells are not weighted; weighted cells already
    // fill the row.
    Row(
        modifier = modifier.height(100.dp),
        horizontalArrangement = if (useWeights) Arrangement.Start else Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier.weight exists only inside RowScope, which is why this is built inside the Row
        // lambda. The same modifier instance is shared by all four cells.
        val itemModifier = if (useWeights) Modifier.weight(1f) else Modifier
        BasicOptionGridItem(
            modifier = itemModifier,
            icon = rotateGridIcon,
            text = stringResource(R.string.img_viewer_rotate),
            onClick = onRotatePressed
        )
        BasicOptionGridItem(
            modifier = itemModifier,
            icon = flipVerticalGridIcon,
            text = stringResource(R.string.img_viewer_flip_vertical),
            onClick = onFlipVerticallyPressed,
            rotationX = verticalFlipRotation
        )
        BasicOptionGridItem(
            modifier = itemModifier,
            icon = flipHorizontalGridIcon,
            text = stringResource(R.string.img_viewer_flip_horizontal),
            onClick = onFlipHorizontallyPressed,
            rotationY = horizontalFlipRotation
        )
        BasicOptionGridItem(
            modifier = itemModifier,
            icon = cropGridIcon,
            text = stringResource(R.string.img_viewer_crop),
            onClick = onCropPressed,
            singleClick = true
        )
    }
}

/**
 * One strip cell: a fixed-height icon slot above a label of up to two lines.
 */
@Composable
private fun BasicOptionGridItem(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    text: String,
    onClick: () -> Unit,
    rotationX: Float = 0f,
    rotationY: Float = 0f,
    singleClick: Boolean = false
) {
    // rememberSingleClick wraps onClick only when singleClick is true; otherwise the caller's
    // lambda is used unchanged.
    val actualOnClick = if (singleClick) rememberSingleClick { onClick() } else onClick
    // Because clickable comes before padding, the whole 100 dp cell, including the 8 dp top gap,
    // responds to taps.
    Column(
        modifier = modifier
            .height(100.dp)
            .clickable { actualOnClick() }
            .padding(top = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // This 48 dp slot keeps every label starting at the same height, even if icon sizes
        // differ.
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The rotation applies only to this inner box, so only the icon turns and the slot
            // keeps its size. At 90 degrees the icon is edge-on, and at 180 it shows mirrored.
            Box(
                modifier = Modifier.graphicsLayer(
                    rotationX = rotationX,
                    rotationY = rotationY
                ),
                contentAlignment = Alignment.Center
            ) {
                icon()
            }
        }
        // Two lines at a 14 sp line height take at most 28 sp; longer labels are cut with an
        // ellipsis.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * One list row with the icon on the left and a single-line label. Unlike the grid cell, its
 * modifier is fixed and it fills the width.
 */
@Composable
private fun BasicOptionRowItem(
    icon: @Composable () -> Unit,
    text: String,
    onClick: () -> Unit,
    rotationX: Float = 0f,
    rotationY: Float = 0f,
    singleClick: Boolean = false
) {
    val actualOnClick = if (singleClick) rememberSingleClick { onClick() } else onClick
    // clickable sits before the padding, so the touch target is the whole full-width row,
    // including the vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { actualOnClick() }
            .padding(vertical = ILovePDFSpacing.current._2xs),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same rotation rule as the grid icon: rotationX for the vertical flip, rotationY for the
        // horizontal flip.
        Box(
            modifier = Modifier.graphicsLayer(
                rotationX = rotationX,
                rotationY = rotationY
            ),
            contentAlignment = Alignment.Center
        ) {
            icon()
        }
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp
        )
    }
}

/**
 * Renders the default HorizontalStrip layout with no-op callbacks; the flip icons still animate
 * because their state is local.
 */
@Preview
@Composable
private fun Preview() {
    ILovePDFTheme(false) {
        BasicOptions(
            onFlipHorizontallyPressed = {},
            onFlipVerticallyPressed = {},
            onRotatePressed = {},
            onCropPressed = {}
        )
    }
}
