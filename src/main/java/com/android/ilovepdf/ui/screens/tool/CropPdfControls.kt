/*
 * Builds the crop-PDF tool's Compose controls: aspect-ratio chips shown as a scrolling strip or a
 * grid, a row of bottom action buttons with a save button, and a card with an apply-to-all-pages
 * switch. CropPdfControls chooses the arrangement from layoutStyle and the adaptive UI mode, and
 * passes the same ratio list, enabled set, selection and callbacks down to the strip or grid and
 * to CropPdfBottomActions. No selection state is kept here. Ratio picks, option clicks, switch
 * toggles and confirm all leave through callbacks, so the caller must pass back a new
 * selectedRatio or isChecked for the chips, popup and switch to change.
 */
package com.android.ilovepdf.ui.screens.tool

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.popup.PopupSelector
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy

/**
 * Entry point for the crop controls. availableRatios sets the order of chips and popup entries. A
 * ratio outside enabledRatios is still shown but cannot be picked. selectedRatio drives the
 * highlight and the popup trigger's label and icon.
 */
@Composable
fun CropPdfControls(
    availableRatios: List<CropPdfAspectRatio>,
    enabledRatios: Set<CropPdfAspectRatio>,
    selectedRatio: CropPdfAspectRatio,
    onRatioPicked: (CropPdfAspectRatio) -> Unit,
    bottomOptions: List<CropPdfBottomOptions>,
    onBottomOptionClick: (CropPdfBottomOptions) -> Unit,
    onConfirm: () -> Unit,
    layoutStyle: CropPdfControlsLayoutStyle = CropPdfControlsLayoutStyle.BottomPane,
    modifier: Modifier = Modifier
) {

    // The mode is read once here and reused below for three things: whether the strip is centred,
    // whether the strip is shown, and whether the CROP action is kept.
    val layoutMode = rememberEditAdaptiveUiMode()
    // Used only by the strip in BottomPane, so centring happens only when the bottom pane runs in
    // the large single-pane mode.
    val centerAspectRatioItems =
        layoutMode == EditAdaptiveUiMode.LargeSinglePane

    // Outside compact mode the ratios are shown directly, so the crop action is dropped
    val filteredBottomOptions = if (layoutMode == EditAdaptiveUiMode.CompactSinglePane) {
        bottomOptions
    } else {
        // Removes every option whose action is CROP, including duplicates. If bottomOptions holds
        // only CROP entries, the options row is left empty and only the save button remains.
        bottomOptions.filterNot { it.action == CropPdfBottomAction.CROP }
    }

    when (layoutStyle) {
        CropPdfControlsLayoutStyle.BottomPane -> {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(ILovePDFColors.current.surface.secondary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In compact mode the strip is skipped and the ratios are reached only through the
                // CROP action's popup, which the filter above kept for that mode.
                if (layoutMode != EditAdaptiveUiMode.CompactSinglePane) {
                    CropPdfAspectRatioStrip(
                        availableRatios = availableRatios,
                        enabledRatios = enabledRatios,
                        selectedRatio = selectedRatio,
                        onAspectRatioPicked = onRatioPicked,
                        centerItems = centerAspectRatioItems,
                        itemEnabledColor = ILovePDFColors.current.surface.tertiary,
                        itemBorderColor = ILovePDFColors.current.border.invert,
                        itemTextColor = ILovePDFColors.current.text.primary
                    )
                    Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))
                }
                CropPdfBottomActions(
                    options = filteredBottomOptions,
                    availableRatios = availableRatios,
                    enabledRatios = enabledRatios,
                    selectedRatio = selectedRatio,
                    onRatioPicked = onRatioPicked,
                    onConfirm = onConfirm,
                    onItemClick = onBottomOptionClick
                )
            }
        }

        // The side pane always shows the grid, whatever the mode. In compact mode the CROP action
        // is also kept, so the ratios can then be picked both from the grid and from the popup.
        CropPdfControlsLayoutStyle.SidePane -> {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(ILovePDFColors.current.surface.secondary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both the grid and the spacer below have weight 1f, so each is offered half of
                // the height left after the bottom actions. With fill = false the grid can be
                // shorter than its half, and it scrolls inside that half when its rows need more
                // room.
                CropPdfAspectRatioGrid(
                    availableRatios = availableRatios,
                    enabledRatios = enabledRatios,
                    selectedRatio = selectedRatio,
                    onRatioPicked = onRatioPicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .padding(top = ILovePDFSpacing.current.sm)
                )
                // Takes the other weighted half, which pushes the bottom actions to the foot of
                // the pane.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                CropPdfBottomActions(
                    options = filteredBottomOptions,
                    availableRatios = availableRatios,
                    enabledRatios = enabledRatios,
                    selectedRatio = selectedRatio,
                    onRatioPicked = onRatioPicked,
                    onConfirm = onConfirm,
                    onItemClick = onBottomOptionClick,
                    modifier = Modifier.padding(bottom = ILovePDFSpacing.current.sm)
                )
            }
        }
    }
}

/**
 * Vertical, scrolling chip layout used by the side pane. Its colours are fixed here, while the
 * strip receives its colours from the caller.
 */
@Composable
private fun CropPdfAspectRatioGrid(
    availableRatios: List<CropPdfAspectRatio>,
    enabledRatios: Set<CropPdfAspectRatio>,
    selectedRatio: CropPdfAspectRatio,
    onRatioPicked: (CropPdfAspectRatio) -> Unit,
    modifier: Modifier = Modifier
) {
    val spacing = ILovePDFSpacing.current
    // Four fixed columns, so the rows fill left to right. For example, seven ratios lay out as one
    // row of four and one of three.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = spacing.md, vertical = spacing.sm),
        verticalArrangement = Arrangement.spacedBy(spacing.md),
        horizontalArrangement = Arrangement.spacedBy(spacing.sm)
    ) {
        items(availableRatios) { ratio ->
            CropPdfAspectRatioChip(
                ratio = ratio,
                isEnabled = ratio in enabledRatios,
                isSelected = ratio == selectedRatio,
                onClick = { onRatioPicked(ratio) },
                itemEnabledColor = ILovePDFColors.current.surface.primary,
                borderColor = ILovePDFColors.current.border.hover,
                textColor = ILovePDFColors.current.text.primary
            )
        }
    }
}

/**
 * Horizontal, scrolling chip layout used by the bottom pane. Colours and centring come from the
 * caller.
 */
@Composable
private fun CropPdfAspectRatioStrip(
    availableRatios: List<CropPdfAspectRatio>,
    enabledRatios: Set<CropPdfAspectRatio>,
    selectedRatio: CropPdfAspectRatio,
    onAspectRatioPicked: (CropPdfAspectRatio) -> Unit,
    centerItems: Boolean,
    itemEnabledColor: Color,
    itemBorderColor: Color,
    itemTextColor: Color,
) {
    val spacing = ILovePDFSpacing.current
    // The centred arrangement only has an effect when all chips fit in the width. When they
    // overflow, the row scrolls from the start as in the uncentred case.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = spacing.md),
        horizontalArrangement = if (centerItems) {
            Arrangement.spacedBy(spacing.xs, Alignment.CenterHorizontally)
        } else {
            Arrangement.spacedBy(spacing.xs)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(availableRatios) { ratio ->
            CropPdfAspectRatioChip(
                ratio = ratio,
                isEnabled = ratio in enabledRatios,
                isSelected = ratio == selectedRatio,
                onClick = { onAspectRatioPicked(ratio) },
                itemEnabledColor = itemEnabledColor,
                borderColor = itemBorderColor,
                textColor = itemTextColor
            )
        }
    }
}

/**
 * One ratio chip: an icon tile with a label beneath it. It tracks two independent flags, selected
 * and enabled, and animates the colour and alpha changes between them.
 */
@Composable
internal fun CropPdfAspectRatioChip(
    ratio: CropPdfAspectRatio,
    isEnabled: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit,
    itemEnabledColor : Color,
    borderColor: Color,
    textColor : Color,
) {
    val spacing = ILovePDFSpacing.current
    val shape = RoundedCornerShape(spacing._2xs)
    // An unselected chip still draws its 2.dp border, but transparent, so selecting a chip changes
    // only the colour and never the chip's size.
    val animatedBorderColor by animateColorAsState(
        targetValue = if (isSelected) {
            borderColor
        } else {
            Color.Transparent
        },
        label = "CropPdfRatioBorder"
    )
    // A disabled chip keeps its hue but drops to 24% opacity instead of switching to a separate
    // disabled colour.
    val backgroundColor by animateColorAsState(
        targetValue = if (isEnabled) {
            itemEnabledColor
        } else {
            itemEnabledColor.copy(alpha = 0.24f)
        },
        label = "CropPdfRatioBackground"
    )
    // The disabled check comes first, so a ratio that is both selected and disabled fades to 0.24.
    // Otherwise the selected chip is fully opaque and unselected chips sit at 0.55.
    val contentAlpha by animateFloatAsState(
        targetValue = if (!isEnabled) {
            0.24f
        } else if (isSelected) {
            1f
        } else {
            0.55f
        },
        label = "CropPdfRatioContent"
    )

    // The fixed 68.dp width keeps chips equal in the strip, and maxLines = 2 on the label lets
    // longer names wrap inside it. Because selectable is disabled for disabled ratios, their
    // clicks never reach onClick. The RadioButton role reports the chips as a single-choice group
    // to accessibility services.
    Column(
        modifier = Modifier
            .width(68.dp)
            .selectable(
                selected = isSelected,
                enabled = isEnabled,
                role = Role.RadioButton,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping before the background makes the fill follow the rounded corners. The border is
        // drawn with the same shape so the two line up.
        Box(
            modifier = Modifier
                .size(spacing._3xl)
                .clip(shape)
                .background(backgroundColor)
                .border(width = 2.dp, color = animatedBorderColor, shape = shape),
            contentAlignment = Alignment.Center
        ) {
            // The inner box is sized spacing.xl, the same size CropPdfAspectRatioIcon draws at,
            // and carries the alpha so the icon fades like the label.
            Box(
                modifier = Modifier
                    .size(spacing.xl)
                    .alpha(contentAlpha),
                contentAlignment = Alignment.TopStart
            ) {
                CropPdfAspectRatioIcon(option = ratio)
            }
        }
        Spacer(modifier = Modifier.height(spacing._2xs))
        // The label reuses contentAlpha, so text and icon always fade together. Bold marks the
        // selected chip even when its colour alpha is low.
        Text(
            text = stringResource(ratio.labelResourceId()),
            color = textColor.copy(alpha = contentAlpha),
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * This when is used as an expression with no else branch, so each new ratio value must be given an
 * icon here or the code will not compile. Portrait page sizes share one icon and landscape sizes
 * share the turned variant.
 */
private fun CropPdfAspectRatio.icon(): IconEntryProxy =
    when (this) {
        CropPdfAspectRatio.CUSTOM -> ILovePDFBeatKitLibrary.icons.maximize02
        CropPdfAspectRatio.A4,
        CropPdfAspectRatio.LETTER -> ILovePDFBeatKitLibrary.icons.file01
        CropPdfAspectRatio.A4_LANDSCAPE,
        CropPdfAspectRatio.LETTER_LANDSCAPE -> ILovePDFBeatKitLibrary.icons.file01Turn
        CropPdfAspectRatio.LEGAL -> ILovePDFBeatKitLibrary.icons.file01
        CropPdfAspectRatio.LEGAL_LANDSCAPE -> ILovePDFBeatKitLibrary.icons.file01Turn
    }

/**
 * Draws the ratio's icon in its enabled form at spacing.xl. Dimming is applied by the caller's
 * alpha, not by choosing a disabled icon.
 */
@Composable
fun CropPdfAspectRatioIcon(
    option: CropPdfAspectRatio
) {
    option.icon().Enabled(size = ILovePDFSpacing.current.xl)
}

/**
 * Like icon(), this is exhaustive with no else branch. It is used by the chips, the popup entries
 * and the CROP trigger's title.
 */
private fun CropPdfAspectRatio.labelResourceId(): Int =
    when (this) {
        CropPdfAspectRatio.CUSTOM -> R.string.crop_pdf_aspect_ratio_custom
        CropPdfAspectRatio.A4 -> R.string.crop_pdf_aspect_ratio_a4
        CropPdfAspectRatio.LETTER -> R.string.crop_pdf_aspect_ratio_letter
        CropPdfAspectRatio.A4_LANDSCAPE -> R.string.crop_pdf_aspect_ratio_a4_landscape
        CropPdfAspectRatio.LETTER_LANDSCAPE -> R.string.crop_pdf_aspect_ratio_letter_landscape
        CropPdfAspectRatio.LEGAL -> R.string.crop_pdf_aspect_ratio_legal
        CropPdfAspectRatio.LEGAL_LANDSCAPE -> R.string.crop_pdf_aspect_ratio_legal_landscape
    }

/**
 * Toggle card for applying the crop to every page. Tapping the card or the switch reports the new
 * value, and enabled turns both off together.
 */
@Composable
fun CropPdfApplyAllPagesCard(
    isChecked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = ILovePDFColors.current
    Card(
        onClick = { onCheckedChange(!isChecked) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(ILovePDFRadius.current.m),
        colors = CardDefaults.cardColors(
            containerColor = colors.surface.primary
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ILovePDFSpacing.current.md,
                    vertical = ILovePDFSpacing.current._3xs
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.md)
        ) {
            Text(
                text = stringResource(R.string.crop_pdf_apply_to_all_chip),
                modifier = Modifier.weight(1f),
                color = colors.text.primary,
                style = ILovePDFTypography.current.title.medium.emphasized
            )
            Switch(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(R.color.switch_enable),
                    checkedTrackColor = colorResource(R.color.switch_enable_bg),
                    uncheckedThumbColor = colorResource(R.color.switch_disable),
                    uncheckedTrackColor = colorResource(R.color.switch_disable_bg),
                    uncheckedBorderColor = colorResource(R.color.switch_disable_border)
                )
            )
        }
    }
}

/**
 * The options row and the save button on one line. options defaults to
 * CropPdfBottomOptions.DEFAULT_VALUES; CropPdfControls always passes its filtered list instead.
 */
@Composable
fun CropPdfBottomActions(
    options: List<CropPdfBottomOptions> = CropPdfBottomOptions.DEFAULT_VALUES,
    availableRatios: List<CropPdfAspectRatio>,
    enabledRatios: Set<CropPdfAspectRatio> ,
    selectedRatio: CropPdfAspectRatio,
    onRatioPicked: (CropPdfAspectRatio) -> Unit,
    onConfirm: () -> Unit = {},
    onItemClick: (CropPdfBottomOptions) -> Unit = {},
    modifier:Modifier = Modifier,
    ){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ILovePDFSpacing.current.sm),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1f limits the options to the width left beside the save button and spacers, so
        // many options scroll sideways instead of pushing the save button off screen.
        LazyRow(
            modifier = Modifier.weight(1f),
            content = {
                items(options) { option ->
                        CropPdfActionButton(
                            options = option,
                            onClick = { onItemClick(option) },
                            availableRatios = availableRatios,
                            enabledRatios = enabledRatios,
                            selectedRatio = selectedRatio,
                            onRatioPicked = onRatioPicked
                        )
                    }
            }
        )
        Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))
        // Placed outside the LazyRow, so confirm stays visible however many options there are.
        CropPdfSaveButton(onConfirm)
        Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))
    }
}

/**
 * Draws one bottom option. A CROP action becomes a ratio popup; every other action is a plain
 * button that calls onClick.
 */
@Composable
internal fun CropPdfActionButton(
    options: CropPdfBottomOptions,
    onClick: () -> Unit,
    availableRatios: List<CropPdfAspectRatio>,
    enabledRatios: Set<CropPdfAspectRatio> ,
    selectedRatio: CropPdfAspectRatio,
    onRatioPicked: (CropPdfAspectRatio) -> Unit,
    ) {

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        if (options.action == CropPdfBottomAction.CROP) {
            // The trigger shows the current ratio's label and icon, not the option's own title and
            // icon, and it only opens the popup. onClick, and with it onItemClick, is never called
            // for CROP. Ratios outside enabledRatios are listed but marked not enabled through
            // isOptionEnabled.
            PopupSelector(
                options = availableRatios,
                selectedOption = selectedRatio,
                optionLabel = { ratio ->
                    stringResource(
                        ratio.labelResourceId()
                    )
                },
                optionIcon = {},
                onOptionSelected = onRatioPicked,
                trigger = { onOpenSelectorPopup ->
                    ILovePDFBeatKitLibrary.SpecificButton(
                        title = stringResource(selectedRatio.labelResourceId()),
                        icon = selectedRatio.icon(),
                        state = options.state,
                        onClick = onOpenSelectorPopup
                    )
                },
                isOptionEnabled = { ratio ->
                    ratio in enabledRatios
                }
            )
        } else {
            // Non-CROP options use their own title, icon and state, and report the click back
            // through onItemClick.
            ILovePDFBeatKitLibrary.SpecificButton(
                title = stringResource(options.title),
                icon = options.icon,
                state = options.state,
                onClick = onClick
            )
        }
    }
}

/**
 * Icon-only primary button fixed at 56.dp. Its content description supplies the accessible label
 * that the missing text would otherwise give.
 */
@Composable
private fun CropPdfSaveButton(onConfirm: () -> Unit) {
    ILovePDFBeatKitLibrary.Button.primary.md.Only(
        icon = ILovePDFBeatKitLibrary.icons.check,
        contentDescription = stringResource(R.string.img_viewer_save_button_cont_desc),
        onClick = onConfirm,
        modifier = Modifier.size(56.dp)
    )
}
