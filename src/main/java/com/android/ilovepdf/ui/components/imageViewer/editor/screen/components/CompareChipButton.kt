/*
 * Renders a compare chip that reports press-and-hold instead of taps: a pointer handler calls
 * onPressStart when a finger goes down and onPressEnd when it lifts or the gesture is cancelled.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary

@Composable
fun CompareChipButton(
    modifier: Modifier = Modifier,
    onPressStart: () -> Unit,
    onPressEnd: () -> Unit
) {
    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                // Unconsumed is not required, so the hold still starts even if the inner button
                // handles the down event first.
                val down = awaitFirstDown(requireUnconsumed = false)
                onPressStart()
                try {
                    down.consume()
                    waitForUpOrCancellation()
                } finally {
                    // Running in finally pairs every start with an end, including when the gesture
                    // is cancelled.
                    onPressEnd()
                }
            }
        }
    ) {
        // Press and release are handled by the pointer input above
        ILovePDFBeatKitLibrary.Button.neutral.sm.IconOn(
            text = stringResource(R.string.img_viewer_compare),
            icon = ILovePDFBeatKitLibrary.icons.compareImg,
            onClick = {}
        )
    }
}
