/*
 * Shows the brush panel for the drawing editor: a scrollable list of brush presets with a
 * thickness footer beneath it, all capped at `maxPanelHeight`. `BrushPanel` passes everything to
 * `BrushPanelMeasuredContent`, which measures the footer first and gives the preset list only the
 * height that is left. It then stacks the list and the footer. The selected preset, colour, emoji
 * and slider value all come from the caller, and every change goes back out through the callbacks.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush.BrushPreset
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.BrushPresetRow
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.ThicknessControl

@Composable
fun BrushPanel(
	presets: List<BrushPreset>,
	selectedPreset: BrushPreset,
	selectedColor: Color,
	selectedCustomEmoji: String,
	sliderValue: Int,
	maxPanelHeight: Dp,
	onPresetSelected: (BrushPreset) -> Unit,
	onSliderValueChanged: (Int) -> Unit,
	onPickCustomEmoji: () -> Unit,
	toPx: (Int) -> Int,
	modifier: Modifier = Modifier,
) {
	// The height cap is applied on the outer modifier, so the bounded `maxHeight` reaching the
	// measured content can be at most `maxPanelHeight`.
	DrawToolPanelContainer(
		modifier = modifier
			.fillMaxWidth()
			.heightIn(max = maxPanelHeight),
	) {
		BrushPanelMeasuredContent(
			presets = presets,
			selectedPreset = selectedPreset,
			selectedColor = selectedColor,
			selectedCustomEmoji = selectedCustomEmoji,
			sliderValue = sliderValue,
			onPresetSelected = onPresetSelected,
			onSliderValueChanged = onSliderValueChanged,
			onPickCustomEmoji = onPickCustomEmoji,
			toPx = toPx,
		)
	}
}

// Measures the footer first so the preset list gets only the remaining height.
@Composable
private fun BrushPanelMeasuredContent(
	presets: List<BrushPreset>,
	selectedPreset: BrushPreset,
	selectedColor: Color,
	selectedCustomEmoji: String,
	sliderValue: Int,
	onPresetSelected: (BrushPreset) -> Unit,
	onSliderValueChanged: (Int) -> Unit,
	onPickCustomEmoji: () -> Unit,
	toPx: (Int) -> Int,
) {
	// `SubcomposeLayout` lets the list be composed only after the footer height is known.
	SubcomposeLayout(modifier = Modifier.fillMaxWidth()) { constraints ->
		val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

		val footerPlaceables = subcompose(BrushPanelSlot.FOOTER) {
			BrushPanelFooter(
				sliderValue = sliderValue,
				onSliderValueChanged = onSliderValueChanged,
				toPx = toPx,
			)
		}.map { it.measure(looseConstraints) }

		val footerWidth = footerPlaceables.maxOfOrNull { it.width } ?: 0
		// The footer emits several nodes (spacers, divider, slider), so their heights are summed
		// rather than taking one.
		val footerHeight = footerPlaceables.sumOf { it.height }

		// For example, a maxHeight of 400 px and a footer of 120 px give the list at most 280 px.
		// A footer taller than the panel leaves the list 0 px, not a negative height.
		val listConstraints = looseConstraints.copy(
			maxHeight = if (constraints.hasBoundedHeight) {
				(constraints.maxHeight - footerHeight).coerceAtLeast(0)
			} else {
				Constraints.Infinity
			},
		)

		val listPlaceables = subcompose(BrushPanelSlot.LIST) {
			LazyColumn(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._4xs),
			) {
				items(
					presets,
					key = { it.id },
				) { preset ->
					val isCustomEmoji = preset.id == "custom_emoji_trail"
					BrushPresetRow(
						preset = preset,
						previewColor = selectedColor,
						sliderValue = sliderValue,
						selectedCustomEmoji = selectedCustomEmoji,
						isSelected = preset.id == selectedPreset.id,
						onClick = {
							onPresetSelected(preset)
						},
						onEditCustomEmojiClick = if (isCustomEmoji) {
							{
								// The edit action selects this preset only if it is not already
								// selected, then always opens the emoji picker.
								if (selectedPreset.id != "custom_emoji_trail") {
									onPresetSelected(preset)
								}
								onPickCustomEmoji()
							}
						} else {
							null
						},
					)
				}
			}
		}.map { it.measure(listConstraints) }

		val listWidth = listPlaceables.maxOfOrNull { it.width } ?: 0
		val listHeight = listPlaceables.sumOf { it.height }
		// The panel is as wide as its widest child, clamped into the incoming width range.
		val width = maxOf(listWidth, footerWidth).coerceIn(constraints.minWidth, constraints.maxWidth)
		val height = (listHeight + footerHeight).coerceIn(constraints.minHeight, constraints.maxHeight)

		layout(width, height) {
			// The list is placed from the top, and the footer starts directly below it at the
			// list's total height.
			var y = 0
			listPlaceables.forEach { placeable ->
				placeable.placeRelative(0, y)
				y += placeable.height
			}
			footerPlaceables.forEach { placeable ->
				placeable.placeRelative(0, y)
				y += placeable.height
			}
		}
	}
}

/**
 * Draws a faint divider between two spacers above the thickness slider, whose displayed value is
 * converted through `toPx`.
 */
@Composable
private fun BrushPanelFooter(
	sliderValue: Int,
	onSliderValueChanged: (Int) -> Unit,
	toPx: (Int) -> Int,
) {
	Spacer(Modifier.height(ILovePDFSpacing.current.xs))
	HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
	Spacer(Modifier.height(ILovePDFSpacing.current.xs))
	ThicknessControl(
		sliderValue = sliderValue,
		onSliderValueChanged = onSliderValueChanged,
		toDisplayValue = toPx,
	)
}
