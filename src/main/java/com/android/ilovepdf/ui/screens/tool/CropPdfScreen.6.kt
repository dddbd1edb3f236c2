package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import kotlin.comparisons.minOf

// Inspection preview: a sample page card with placeholder text rows, overlaid
// with the crop frame and center grid lines taken from the crop configuration.
@Composable
private fun CropPdfPageInspectionPreview(config: CropConfig) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Page width is capped so that the page (height = width * 1.294) fits the available space.
        val pageSizeDp = minOf(maxWidth * 0.84f, maxHeight * 0.63369393f)

        Surface(
            modifier = Modifier
                .width(pageSizeDp)
                .height(pageSizeDp * 1.294f),
            shape = RoundedCornerShape(2.dp),
            color = Color.White,
            shadowElevation = 12.dp
        ) {
            // Children are stacked in order, so the crop frame declared after the text column
            // draws on top of it.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 30.dp, vertical = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = "SAMPLE DOCUMENT",
                        color = Color(0xFF34343A),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Every third row (0, 3, 6, 9, 12, so five of the 13) gets a shorter first
                    // bar. Its share of the row drops from 0.9/1.18 ≈ 76% to 0.72/1.00 = 72%.
                    repeat(13) { rowIndex ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(if (rowIndex % 3 == 0) 0.72f else 0.9f)
                                    .height(4.dp)
                                    .background(Color(0xFFE4E5EA), RoundedCornerShape(2.dp))
                            )
                            Box(
                                modifier = Modifier
                                    .weight(0.28f)
                                    .height(4.dp)
                                    .background(Color(0xFFE4E5EA), RoundedCornerShape(2.dp))
                            )
                        }
                    }
                }

                // The frame insets differ from the text padding (28/58 dp against 30/34 dp), so
                // the frame cuts through the text area rather than enclosing all of it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 28.dp, vertical = 58.dp)
                        .border(
                            width = config.frameWidth,
                            color = config.frameColor.copy(alpha = config.frameAlpha)
                        )
                ) {
                    // These two 1 dp lines cross at the frame's center, splitting it into
                    // quadrants.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(config.gridColor.copy(alpha = config.gridColor.alpha))
                    )
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(config.gridColor.copy(alpha = config.gridColor.alpha))
                    )
                }
            }
        }
    }
}
