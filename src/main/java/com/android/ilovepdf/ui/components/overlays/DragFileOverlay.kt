/*
 * Draws a fixed 100 dp black square at a drag position. The pixel offset is converted to dp with
 * the current screen density, and the horizontal offset is reduced by the padding.
 */
package com.android.ilovepdf.ui.components.overlays

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun DragFileOverlay(offset: Offset, padding: Int) {
    val dragExtraSize = 100.dp

    val density = LocalDensity.current

    // Horizontal position is shifted left by the padding (given in pixels)
    val xInDP = with(density) {
        // For example, at density 2, with offset.x at 300 px and padding at 40 px, this gives 150
        // dp minus 20 dp, which is 130 dp.
        offset.x.toDp() - padding.toDp()
    }

    val yInDP = with(density) {
        offset.y.toDp()
    }

    Box(
        modifier = Modifier
            .offset(xInDP, yInDP)
            .size(dragExtraSize)
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {

    }
}
