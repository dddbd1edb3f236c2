/*
 * Draws two Compose progress dialogs styled from the ILovePDF theme locals, and provides a helper
 * that maps a percentage onto a step number. SimpleProgressDialog wraps an AlertDialog that holds
 * an indeterminate bar, and its caller chooses how it can be dismissed. ToolProgressDialog shows a
 * determinate bar that cannot be dismissed and animates toward the given fraction. Both dialogs
 * close only when the caller stops composing them.
 */
package com.android.ilovepdf.ui.components.dialogs

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun SimpleProgressDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onDismissPressed: () -> Unit = {},
    dismissOnBackPressed: Boolean = true,
    dismissOnClickOutside: Boolean = true
) {
    // A dismiss request only calls onDismissPressed, so the caller must drop this composable to
    // hide it. The empty confirmButton slot leaves the dialog with no buttons.
    AlertDialog(
        onDismissRequest = { onDismissPressed.invoke() },
        confirmButton = {  },
        title = {
            Text(
                text = title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.large.emphasized
            )
        },
        text = {
            Column {
                Text(
                    text = description,
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.current.body.large.regular
                )
                Spacer(modifier = modifier.size(12.dp))
                // No progress value is passed, so the bar runs its indeterminate animation instead
                // of showing a fraction.
                LinearProgressIndicator(
                    color = colorResource(id = R.color.progress_indicator_color),
                    trackColor = colorResource(id = R.color.progress_track_color)
                )
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = ILovePDFColors.current.surface.primary,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPressed,
            dismissOnClickOutside = dismissOnClickOutside
        )
    )
}

/**
 * Non-dismissable progress dialog with a text and an animated thin progress bar.
 * [progress] is a fraction clamped to 0..1.
 */
@Composable
fun ToolProgressDialog(
    description: String,
    progress: Float
) {
    val shape = RoundedCornerShape(ILovePDFRadius.current.m)
    // Each new progress value restarts a 350 ms ease toward the clamped target, so jumps in
    // progress slide smoothly. Clamping keeps fillMaxWidth in its valid range; for example, 1.4
    // becomes 1.0 and -0.2 becomes 0.
    val barFraction by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(
            durationMillis = 350,
            easing = LinearOutSlowInEasing
        ),
        label = "tool-progress"
    )
    // The empty dismiss callback and both disabled flags mean back presses and outside taps do
    // nothing. Turning off the platform default width lets the Surface below set its own width.
    Dialog(
        onDismissRequest = {},
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
    ) {
        // The width is capped at 360dp, and the horizontal padding then sits inside that cap as an
        // outer margin.
        Surface(
            modifier =
            Modifier
                .fillMaxWidth()
                .widthIn(max = 360.dp)
                .padding(horizontal = ILovePDFSpacing.current.md),
            shape = shape,
            color = ILovePDFColors.current.surface.primary,
            shadowElevation = 22.5.dp
        ) {
            Column(
                modifier = Modifier.padding(ILovePDFSpacing.current.lg),
                verticalArrangement =
                Arrangement.spacedBy(ILovePDFSpacing.current.lg)
            ) {
                Text(
                    text = description,
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.current.body.large.regular
                )
                // The bar is built from plain Boxes, so progressSemantics is what exposes the
                // animated fraction to accessibility services.
                Box(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = ILovePDFSpacing.current.xs)
                        .progressSemantics(barFraction)
                ) {
                    // This is the track. A 3dp corner radius on a 6dp height gives it fully
                    // rounded ends.
                    Box(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(ILovePDFColors.current.surface.tertiary)
                    ) {
                        // The fill takes barFraction of the track's width, so 0.25 covers a
                        // quarter of it and 0 draws nothing.
                        Box(
                            modifier =
                            Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(barFraction)
                                .clip(RoundedCornerShape(3.dp))
                                .background(ILovePDFColors.currentPalette.feedbackSuccess8)
                        )
                    }
                }
            }
        }
    }
}

/**
 * This is a ceiling division of the clamped percentage times totalSteps by 100, with the result
 * coerced into 1..totalSteps. For 50% of 3 steps, (150 + 99) / 100 gives 2. For 0%, 99 / 100 gives
 * 0, which is raised to 1. For 100% of 3 steps, 399 / 100 gives 3. The Long math keeps large
 * products from overflowing Int.
 */
fun progressStep(progress: Int, totalSteps: Int): Int =
    if (totalSteps <= 0) {
        // A step count of zero or less yields 0, which is the only way to get a result below 1.
        0
    } else {
        ((progress.coerceIn(0, 100).toLong() * totalSteps + 99L) / 100L).toInt().coerceIn(1, totalSteps)
    }

/**
 * The preview relies on the defaults, so dismissing does nothing beyond what DialogProperties
 * allows.
 */
@Preview(showBackground = true)
@Composable
fun SimpleProgressDialogPreview() {
    SimpleProgressDialog(
        title = "Dialog title",
        description = "Awesome file.pdf"
    )
}
