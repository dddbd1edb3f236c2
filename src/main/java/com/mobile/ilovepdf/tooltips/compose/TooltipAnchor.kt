package com.mobile.ilovepdf.tooltips.compose

import android.graphics.RectF
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import com.mobile.ilovepdf.tooltips.TooltipKit

/**
 * Marks this composable as a tooltip anchor, the Compose form of View.tooltipAnchor.
 *
 * It is registered while in the composition, and its bounds on screen are reported after every
 * layout.
 */
fun Modifier.tooltipAnchor(
    id: String,
    screenId: String? = null,
): Modifier = composed {
    val hostView = LocalView.current
    val token = remember(id, screenId, hostView) { TooltipKit.registerComposeAnchor(id, screenId, hostView) }
    DisposableEffect(token) {
        onDispose { TooltipKit.unregisterAnchor(token) }
    }
    onGloballyPositioned { coordinates ->
        // boundsInRoot is relative to the hosting view, so the host's screen position is added.
        val location = IntArray(2)
        hostView.getLocationOnScreen(location)
        val bounds = coordinates.boundsInRoot()
        TooltipKit.updateComposeAnchor(
            token,
            RectF(
                location[0] + bounds.left,
                location[1] + bounds.top,
                location[0] + bounds.right,
                location[1] + bounds.bottom,
            ),
        )
    }
}
