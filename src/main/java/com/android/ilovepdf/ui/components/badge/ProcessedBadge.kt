/*
 * Draws a pill-shaped label for a processed file, with the badge text on a background tinted by
 * the badge's category. ProcessedBadge reads a ProcessBadge model, gets its fill from
 * getColorByType, and styles the text with theme spacing, color and typography.
 * ProcessedBadgePreview builds a sample CONVERT badge.
 */
package com.android.ilovepdf.ui.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun ProcessedBadge(
    modifier: Modifier = Modifier,
    processBadge: ProcessBadge
) {
    Box(
        modifier = modifier
            .background(getColorByType(processBadge.type), RoundedCornerShape(Int.MAX_VALUE.dp))
    ) {
        // Padding sits on the Text inside the Box, so the tinted background covers the padding
        // too.
        Text(
            modifier = Modifier.padding(
                horizontal = ILovePDFSpacing.current._2xs,
                vertical = ILovePDFSpacing.current._4xs
            ),
            text = processBadge.text,
            color = ILovePDFColors.currentPalette.grey12,
            style = ILovePDFTypography.label.medium.emphasized
        )
    }
}

@Composable
private fun getColorByType(type: ProcessBadge.Type): Color {
    // The when has no else branch, so adding a new Type fails to compile until it gets a color
    // here.
    return when (type) {
        ProcessBadge.Type.SECURITY -> Color(0xFFBCD1E6)
        ProcessBadge.Type.OPTIMIZE -> Color(0xFFCFE2B8)
        ProcessBadge.Type.ORGANIZE -> Color(0xFFF5A38F)
        ProcessBadge.Type.CONVERT -> Color(0xFFFFEB85)
        ProcessBadge.Type.EDIT -> Color(0xFFE1C4D6)
    }
}

@Composable
fun ProcessedBadgePreview() {
    ProcessedBadge(
        processBadge = ProcessBadge(
            fileId = FileId.fromLocalPath(""),
            text = "Converted",
            type = ProcessBadge.Type.CONVERT
        ),
    )
}
