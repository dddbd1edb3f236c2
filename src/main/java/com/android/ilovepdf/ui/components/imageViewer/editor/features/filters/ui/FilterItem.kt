/*
 * Renders one selectable filter thumbnail with its label for the filter picker. The preview loads
 * through Coil's shared image loader into a rounded square, framed by a border whose width and
 * color animate with selection. The caller owns selection: it passes isSelected and gets taps
 * through onFilterSelect, which fires only while the item is unselected.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.size.Scale

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

@Composable
fun FilterItem(
    imageFilter: ImageFilter,
    isSelected: Boolean,
    onFilterSelect: () -> Unit,
) {
    // The border width eases between 0 dp and 2 dp instead of jumping when selection changes.
    val widthAnimation by animateDpAsState(
        targetValue = if (isSelected) 2.dp else 0.dp,
        label = "widthAnimation",
    )

    // Fades from transparent to white in step with the width animation, and both feed the same
    // border modifier.
    val colorAnimation by animateColorAsState(
        targetValue = if (isSelected) Color.White else Color.Transparent,
        label = "colorAnimation",
    )

    // One shape both clips the image and outlines the border, so the frame follows the rounded
    // corners.
    val shape = RoundedCornerShape(ILovePDFRadius.current.m)
    // One token sets both the column width and the square thumbnail size, so the label never gets
    // wider than the image.
    val itemSize = ILovePDFSpacing.current._4xl

    Column(
        modifier = Modifier
            .width(itemSize),
        verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Cached previews in memory can be shown again without decoding. Clickable is disabled
        // while selected, so tapping the current filter does nothing.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageFilter.preview)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .scale(Scale.FIT)
                .build(),
            contentDescription = imageFilter.name.asString(),
            imageLoader = SingletonImageLoader.get(LocalContext.current),
            modifier = Modifier
                .size(itemSize)
                .clip(shape)
                .border(widthAnimation, colorAnimation, shape)
                .clickable(enabled = !isSelected, onClick = onFilterSelect),
            contentScale = ContentScale.Crop,
        )

        // One line with an ellipsis keeps every label the same height, and bold marks the selected
        // filter.
        Text(
            text = imageFilter.name.asString(),
            color = ILovePDFColors.currentPalette.grey1,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = ILovePDFTypography.current.label.small.regular,
        )
    }
}
