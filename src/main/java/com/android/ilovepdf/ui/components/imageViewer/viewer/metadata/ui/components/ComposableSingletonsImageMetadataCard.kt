/*
 * Holds two stored composable lambdas. One renders ImageMetadataCard with mockImageExtraData and
 * an empty trailing lambda, and the other hosts that same lambda as the content of a Surface
 * padded by the theme's sm spacing.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

internal val imageMetadataCardPreviewContent: @Composable (() -> Unit) = @Composable {
    ImageMetadataCard(mockImageExtraData) {  }
}

internal val imageMetadataCardPreviewSurface: @Composable (() -> Unit) = @Composable {
    Surface(
        modifier = Modifier.padding(ILovePDFSpacing.current.sm),
        content = imageMetadataCardPreviewContent
    )
}
