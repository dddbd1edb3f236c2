/*
 * Composables for the crop editor's controls: a bottom sheet for frame thickness and opacity, an
 * action bar with two layouts, an aspect-ratio picker built from chips, and a rotation slider.
 * None of them keeps crop state of its own. Each one reads the values passed in (a CropConfig, the
 * selected option, the rotation in degrees) and reports edits through callbacks, so the caller
 * must feed the updated values back before anything on screen moves. Chips choose an icon by
 * matching a preset's width and height parts against five fixed pairs, and fall back to ratio text
 * when none matches. Every rotation value goes through snapCropRotation before it reaches a
 * callback. Interaction start and finish calls bracket the drag updates, and the indicator label
 * is cleared with null at the end.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider.ILovePDFTickMarksSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.common.components.slider.SliderStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.AspectRatioOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.snapCropRotation
import com.android.ilovepdf.ui.jetTheme.ILovePDF_Nautrals_Black
import com.android.ilovepdf.ui.jetTheme.ILovePDF_Nautrals_Grey_1
import com.android.ilovepdf.ui.jetTheme.ILovePDF_Nautrals_Grey_10

import kotlin.math.roundToInt

/**
 * Two sliders edit the frame style. Each slider converts between the stored unit and the unit it
 * shows, and converts back before calling out, so the callbacks receive Dp and a 0..1 fraction
 * rather than slider positions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CropSettingsBottomSheet(cropOptions: CropConfig, onDismiss: () -> Unit, updateFrameWidth: (Dp) -> Unit, updateFrameAlpha: (Float) -> Unit) {
    // The sheet state is remembered across recompositions. A dismiss gesture only calls onDismiss,
    // so the caller must take this composable out of composition to actually close it.
    val sheetState = rememberModalBottomSheetState()
    // The custom drag handle is a grey pill, 40dp wide, with a theme-sized height.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = ILovePDF_Nautrals_Black, contentColor = ILovePDF_Nautrals_Grey_1, dragHandle = {
        Box(modifier = Modifier.padding(vertical = 10.dp).width(40.dp).height(ILovePDFSpacing.current._4xs).background(Color.Gray.copy(alpha = 0.4f), shape = CircleShape))
    }) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = ILovePDFSpacing.current.lg).padding(bottom = ILovePDFSpacing.current._2xl), verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.lg)) {
            Text(text = stringResource(R.string.img_viewer_crop_frame_style), style = ILovePDFTypography.title.medium.emphasized, fontWeight = FontWeight.Bold, color = ILovePDF_Nautrals_Grey_1)
            // The thickness slider works on the raw float inside frameWidth, limited to 1..12, and
            // wraps each change back into Dp. The label truncates: a width of 3.7dp reads "3 dp".
            ILovePDFBeatKitLibrary.ToolsSlider(value = cropOptions.frameWidth.value, onValueChange = { updateFrameWidth(it.dp) }, valueRange = 1f..12f, title = stringResource(R.string.img_viewer_thickness), inactiveTrackColor = Color.Gray, indicatorText = "${cropOptions.frameWidth.value.toInt()} dp", contentDescription = stringResource(R.string.img_viewer_crop_frame_thickness_cont_desc))
            HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
            // Opacity is shown as a percentage: alpha 0.455 puts the slider at 45.5 and the label
            // at "45%" (toInt truncates). A slider value of 80 is sent back as 80 / 100 = 0.8.
            ILovePDFBeatKitLibrary.ToolsSlider(value = cropOptions.frameAlpha * 100f, onValueChange = { updateFrameAlpha(it / 100f) }, valueRange = 0f..100f, title = stringResource(R.string.img_viewer_crop_opacity), inactiveTrackColor = Color.Gray, indicatorText = "${(cropOptions.frameAlpha * 100f).toInt()}%", contentDescription = stringResource(R.string.img_viewer_crop_frame_opacity_cont_desc))
        }
    }
}

/**
 * Both layouts have the same four controls wired to the same callbacks; only the placement
 * differs. The optional layoutStyle defaults to Default.
 */
@Composable
fun CropBottomActions(onReset: () -> Unit, onSettings: () -> Unit, onCancel: () -> Unit, onConfirm: () -> Unit, modifier: Modifier = Modifier, layoutStyle: CropBottomActionsLayoutStyle = CropBottomActionsLayoutStyle.Default) {
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the non-composable semantics blocks below.
    val resetDescription = stringResource(R.string.img_viewer_crop_reset_desc)
    val settingsDescription = stringResource(R.string.img_viewer_crop_settings_desc)
    when (layoutStyle) {
        // Default layout: SpaceBetween pushes the reset and settings icons to the start and the
        // cancel and confirm pair to the end.
        CropBottomActionsLayoutStyle.Default -> {
            Row(modifier = modifier.fillMaxWidth().padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current.xs), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Row(horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm), verticalAlignment = Alignment.Top) {
                    // Reset and settings are icon-only, so their accessible names come only from
                    // the semantics descriptions resolved above.
                    IconButton(onClick = onReset, modifier = Modifier.semantics { contentDescription = resetDescription }) { ILovePDFBeatKitLibrary.icons.maximize02.Enabled(size = ILovePDFSpacing.current.xl) }
                    IconButton(onClick = onSettings, modifier = Modifier.semantics { contentDescription = settingsDescription }) { ILovePDFBeatKitLibrary.icons.settings01.Enabled(size = ILovePDFSpacing.current.xl) }
                }
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(text = stringResource(R.string.cancel), onClick = onCancel)
                    Spacer(modifier = Modifier.width(ILovePDFSpacing.current.xl))
                    // Confirm is an icon-only check button; its content description is the only
                    // text it exposes.
                    ILovePDFBeatKitLibrary.Button.primary.md.Only(icon = ILovePDFBeatKitLibrary.icons.check, contentDescription = stringResource(R.string.img_viewer_save_button_cont_desc), onClick = onConfirm)
                }
            }
        }
        // TrailingCluster layout: contentAlignment CenterEnd packs every control against the end
        // edge in a single row.
        CropBottomActionsLayoutStyle.TrailingCluster -> {
            Box(modifier = modifier.fillMaxWidth().padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current.xs), contentAlignment = Alignment.CenterEnd) {
                Row(horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.lg), verticalAlignment = Alignment.CenterVertically) {
                    // The icon pair sits centred inside a box of fixed width _5xl, so its slot
                    // stays the same width next to the cancel and confirm pair.
                    Box(modifier = Modifier.width(ILovePDFSpacing.current._5xl), contentAlignment = Alignment.Center) {
                        Row(horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm), verticalAlignment = Alignment.CenterVertically) {
                            IconButton(onClick = onReset, modifier = Modifier.semantics { contentDescription = resetDescription }) { ILovePDFBeatKitLibrary.icons.maximize02.Enabled(size = ILovePDFSpacing.current.xl) }
                            IconButton(onClick = onSettings, modifier = Modifier.semantics { contentDescription = settingsDescription }) { ILovePDFBeatKitLibrary.icons.settings01.Enabled(size = ILovePDFSpacing.current.xl) }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(text = stringResource(R.string.cancel), onClick = onCancel)
                        Spacer(modifier = Modifier.width(ILovePDFSpacing.current.xl))
                        ILovePDFBeatKitLibrary.Button.primary.md.Only(icon = ILovePDFBeatKitLibrary.icons.check, contentDescription = stringResource(R.string.img_viewer_save_button_cont_desc), onClick = onConfirm)
                    }
                }
            }
        }
    }
}

/**
 * Which options appear, in what order, comes only from availableRatios. enabledRatios only decides
 * whether a shown chip can be clicked, and the selection is decided by equality with
 * selectedOption. A value in enabledRatios that is missing from availableRatios is never shown.
 */
@Composable
fun AspectRatioSelector(
    availableRatios: List<AspectRatioOption>, enabledRatios: Set<AspectRatioOption>, selectedOption: AspectRatioOption, onAspectRatioPicked: (AspectRatioOption) -> Unit, modifier: Modifier = Modifier,
    layoutStyle: AspectRatioSelectorLayoutStyle = AspectRatioSelectorLayoutStyle.HorizontalStrip, centerItems: Boolean = false, itemEnabledColor: Color = ILovePDF_Nautrals_Grey_10,
    itemDisabledColor: Color = ILovePDF_Nautrals_Grey_10.copy(alpha = 0.24f), itemBorderColor: Color = Color.White, itemTextColor: Color = Color.White) {
    when (layoutStyle) {
        // With centerItems true, the spacing arrangement also centres the row when the chips don't
        // fill the width; otherwise they start at the leading edge after the padding.
        AspectRatioSelectorLayoutStyle.HorizontalStrip -> LazyRow(modifier = modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = ILovePDFSpacing.current.md), horizontalArrangement = if (centerItems) Arrangement.spacedBy(ILovePDFSpacing.current.xs, Alignment.CenterHorizontally) else Arrangement.spacedBy(ILovePDFSpacing.current.xs), verticalAlignment = Alignment.CenterVertically) {
            // Items are created by count and looked up by index with no key, so each chip is
            // identified by its position in the list.
            items(count = availableRatios.size) { index ->
                val option = availableRatios[index]
                AspectRatioChip(option = option, isEnabled = enabledRatios.contains(option), isSelected = option == selectedOption, onClick = { onAspectRatioPicked(option) }, enabledColor = itemEnabledColor, disabledColor = itemDisabledColor, borderColor = itemBorderColor, textColor = itemTextColor)
            }
        }
        // The Grid4 layout ignores centerItems and the colour parameters, so the chip's default
        // colours apply there.
        AspectRatioSelectorLayoutStyle.Grid4 -> LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = ILovePDFSpacing.current.md, vertical = ILovePDFSpacing.current.sm), verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.md), horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm)) {
            items(count = availableRatios.size) { index ->
                val option = availableRatios[index]
                AspectRatioChip(option = option, isEnabled = enabledRatios.contains(option), isSelected = option == selectedOption, onClick = { onAspectRatioPicked(option) })
            }
        }
    }
}

/**
 * Three animated values follow the flags. The border colour depends only on isSelected, the
 * background only on isEnabled, and the content alpha on both, checked in that order.
 */
@Composable
fun AspectRatioChip(option: AspectRatioOption, isEnabled: Boolean, isSelected: Boolean, onClick: () -> Unit, enabledColor: Color = ILovePDF_Nautrals_Grey_10, disabledColor: Color = ILovePDF_Nautrals_Grey_10.copy(alpha = 0.24f), borderColor: Color = Color.White, textColor: Color = Color.White) {
    val animatedBorderColor = animateColorAsState(targetValue = if (isSelected) borderColor else Color.Transparent, label = "CropRatioBorder")
    val containerColor = animateColorAsState(targetValue = if (isEnabled) enabledColor else disabledColor, label = "CropRatioBackground")
    // Disabled wins over selected: a chip that is disabled and selected gets alpha 0.24 but still
    // shows the selection border. An enabled chip that isn't selected gets 0.55.
    val iconAlpha = animateFloatAsState(targetValue = when { !isEnabled -> 0.24f; isSelected -> 1f; else -> 0.55f }, label = "CropRatioContentAlpha")
    // The fixed 68dp width gives every chip the same footprint in both layouts. selectable with
    // Role.RadioButton exposes the chip as one choice in a group, and it ignores clicks when
    // isEnabled is false.
    Column(modifier = Modifier.width(68.dp).selectable(selected = isSelected, enabled = isEnabled, role = Role.RadioButton, onClick = onClick), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Clip, background and border all use the same rounded shape, so the animated 2dp border
        // follows the clipped corners.
        Box(modifier = Modifier
            .size(ILovePDFSpacing.current._3xl)
            .clip(RoundedCornerShape(ILovePDFSpacing.current._2xs))
            .background(containerColor.value)
            .border(2.dp, animatedBorderColor.value, RoundedCornerShape(ILovePDFSpacing.current._2xs)), contentAlignment = Alignment.Center) {
            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.size(ILovePDFSpacing.current.xl).alpha(iconAlpha.value)) {
                when (option) {
                    AspectRatioOption.Custom -> ILovePDFBeatKitLibrary.icons.maximize02.Enabled(size = ILovePDFSpacing.current.xl)
                    AspectRatioOption.Original -> ILovePDFBeatKitLibrary.icons.image01.Enabled(size = ILovePDFSpacing.current.xl)
                    is AspectRatioOption.Preset -> when (option.toPresetIcon()) {
                        AspectRatioPresetIcon.Format169 -> ILovePDFBeatKitLibrary.icons.format169.Enabled(size = ILovePDFSpacing.current.xl)
                        AspectRatioPresetIcon.Format11 -> ILovePDFBeatKitLibrary.icons.format11.Enabled(size = ILovePDFSpacing.current.xl)
                        AspectRatioPresetIcon.Format34 -> ILovePDFBeatKitLibrary.icons.format34.Enabled(size = ILovePDFSpacing.current.xl)
                        AspectRatioPresetIcon.Format43 -> ILovePDFBeatKitLibrary.icons.format43.Enabled(size = ILovePDFSpacing.current.xl)
                        AspectRatioPresetIcon.Format916 -> ILovePDFBeatKitLibrary.icons.format916.Enabled(size = ILovePDFSpacing.current.xl)
                        AspectRatioPresetIcon.None -> Text(text = option.ratioText(), style = MaterialTheme.typography.labelSmall, color = Color.White)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(ILovePDFSpacing.current._2xs))
        // The label reuses the content alpha, so it fades along with the icon, and turns bold only
        // when the chip is selected.
        Text(text = option.toUiText().asString(), style = MaterialTheme.typography.labelSmall, color = textColor.copy(alpha = iconAlpha.value), fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal, maxLines = 1)
    }
}

/**
 * Parts are compared exactly, with no reduction to lowest terms. Preset(32, 18) matches none of
 * the pairs and shows text. Orientation matters too: 3:4 and 4:3 map to different icons.
 */
private fun AspectRatioOption.Preset.toPresetIcon(): AspectRatioPresetIcon = when {
    this.matches(16, 9) -> AspectRatioPresetIcon.Format169
    this.matches(1, 1) -> AspectRatioPresetIcon.Format11
    this.matches(3, 4) -> AspectRatioPresetIcon.Format34
    this.matches(4, 3) -> AspectRatioPresetIcon.Format43
    this.matches(9, 16) -> AspectRatioPresetIcon.Format916
    else -> AspectRatioPresetIcon.None
}

/**
 * True only when both stored parts equal the given width and height.
 */
private fun AspectRatioOption.Preset.matches(width: Int, height: Int): Boolean = this.widthPart == width && this.heightPart == height

@Preview
@Composable
fun AspectRatioChipPreview() {
    // An enabled, selected 9:16 preset renders the format916 icon at full alpha with a bold label.
    AspectRatioChip(option = AspectRatioOption.Preset(9, 16), isEnabled = true, isSelected = true, onClick = {})
}

@Preview
@Composable
fun CropBottomActionsPreview() {
    // Default layout with empty callbacks.
    CropBottomActions(onReset = {}, onSettings = {}, onCancel = {}, onConfirm = {})
}

/**
 * The displayed value, accessibility edits and every drag callback all go through
 * snapCropRotation, so callers only ever receive snapped angles.
 */
@Composable
fun CropRotationSlider(rotationDegrees: Float, onRotationChanged: (Float) -> Unit, onRotationInteractionChanged: (Boolean) -> Unit, onValueIndicatorChanged: (String?) -> Unit, modifier: Modifier = Modifier) {
    val rotateLabel = stringResource(R.string.rotate)
    // The slider covers -45 to 45 degrees and resets to 0.
    val rotationRange = -45f..45f
    // The incoming value is snapped before it is displayed or reported to accessibility, so an
    // unsnapped value from the caller still shows at a snapped position.
    val snappedRotation = snapCropRotation(rotationDegrees)
    // setProgress lets accessibility services set the angle directly. It snaps the requested
    // value, reports it and returns true to mark the action as handled.
    ILovePDFTickMarksSlider(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ILovePDFSpacing.current.md, vertical = ILovePDFSpacing.current.xs)
            // 89 steps give one stop per whole degree across the range
            .semantics(mergeDescendants = true) { contentDescription = rotateLabel; progressBarRangeInfo = ProgressBarRangeInfo(current = snappedRotation, range = rotationRange, steps = 89); setProgress { value -> val updatedValue = snapCropRotation(value); onRotationChanged(updatedValue); true } },
        minValue = rotationRange.start,
        maxValue = rotationRange.endInclusive,
        defaultValue = 0f,
        currentValue = snappedRotation,
        sliderStyle = SliderStyle.Fixed,
        onValueChangeStarted = { onRotationInteractionChanged(true); onValueIndicatorChanged(rotationIndicatorLabel(rotateLabel, snappedRotation)) },
        onValueChanged = { rawValue -> val snappedValue = snapCropRotation(rawValue); onRotationChanged(snappedValue); onValueIndicatorChanged(rotationIndicatorLabel(rotateLabel, snappedValue)) },
        onValueChangeFinished = { finalValue -> onRotationChanged(snapCropRotation(finalValue)); onRotationInteractionChanged(false); onValueIndicatorChanged(null) }
    )
}

/**
 * The value is rounded to the nearest whole degree, and only positive results get a "+". For
 * example, 12.6 gives "<label> +13°" and -7.5 gives "<label> -7°", because roundToInt rounds ties
 * upward. A value such as -0.4 rounds to 0 and shows "<label> 0°" with no sign.
 */
private fun rotationIndicatorLabel(rotateLabel: String, value: Float): String { val degrees = value.roundToInt(); val prefix = if (degrees > 0) "+" else ""; return "$rotateLabel $prefix$degrees°" }
