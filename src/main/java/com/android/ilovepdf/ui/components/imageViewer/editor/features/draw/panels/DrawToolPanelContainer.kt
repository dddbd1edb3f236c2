/*
 * Wraps draw-tool panel content in a Column with the theme's primary surface colour as a rounded
 * background, inner padding, a small fixed gap between children and start alignment.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing

@Composable
fun DrawToolPanelContainer(
	modifier: Modifier = Modifier,
	content: @Composable ColumnScope.() -> Unit,
) {
	// Background comes before padding, so the fill and rounded corners cover the padded area and
	// the content sits inside it.
	Column(
		modifier = modifier
			.background(
				color = ILovePDFColors.current.surface.primary,
				shape = RoundedCornerShape(ILovePDFRadius.current.m),
			)
			.padding(ILovePDFSpacing.current.sm),
		verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._4xs),
		horizontalAlignment = Alignment.Start,
		content = content,
	)
}
