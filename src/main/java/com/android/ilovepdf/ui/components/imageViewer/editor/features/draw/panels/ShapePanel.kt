/*
 * Renders the control panel for the shape drawing tool from a ShapeToolState snapshot: shape kind,
 * fill and border colour, border width and opacity, plus duplicate and delete buttons when a shape
 * is active. The panel keeps no editing state of its own, only its scroll position. Every user
 * change is forwarded to actions.commands or to the colour-click callbacks in DrawShapeUiActions.
 * The UI changes only when an updated state comes back through the state parameter. The thickness
 * and opacity sliders also receive beginStyleChange and endStyleChange around their setters.
 * Private helpers build the colour rows, the circular swatches, the separators and the action
 * buttons.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeBorderWidthPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DEFAULT_SHAPE_BORDER_SLIDER_VALUE
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.ShapeToolState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.DrawShapeKindRow
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.PercentControl
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.ThicknessControl

/** Size del swatch del colore, in dp. */
private val SwatchSize = 32.dp

/**
 * Larghezza fissa di ogni azione (Duplica / Elimina).
 */
private val ObjectActionButtonWidth = 96.dp

/**
 * Pannello di controllo per l'aggiunta e la modifica di una forma.
 *
 * @param hasActiveShape true se esiste una forma attiva: mostra le azioni
 *   Duplica/Elimina.
 * @param maxPanelHeight altezza massima del pannello; oltre, il contenuto scorre.
 */
@Composable
fun ShapePanel(
    state: ShapeToolState,
    hasActiveShape: Boolean,
    maxPanelHeight: Dp,
    actions: DrawShapeUiActions,
    modifier: Modifier = Modifier,
) {
    // The remembered scroll state keeps the scroll offset across recompositions, so rebuilding the
    // panel after a state change does not jump back to the top.
    val scrollState = rememberScrollState()
    // The command object is read once, and every commands::method reference below is bound to it.
    val commands = actions.commands

    // heightIn caps the panel at maxPanelHeight but still lets shorter content shrink below it.
    DrawToolPanelContainer(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = maxPanelHeight),
    ) {
        // Scrolling only starts once the content is taller than the cap set on the container
        // above; without that cap the column would measure at full height and never scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
        ) {
            // Tipo di forma + colore corrente (riempimento se attivo,
            // altrimenti bordo).
            DrawShapeKindRow(
                state.selectedKind,
                if (state.hasFill) state.fillColor else state.borderColor,
                state.hasFill,
                commands::setKind,
            )

            PanelSeparator()

            // Il riempimento si attiva/disattiva con lo switch; il bordo
            // resta sempre attivo.
            ShapeColorRow(
                title = stringResource(R.string.img_viewer_shape_fill),
                color = state.fillColor,
                isEnabled = state.hasFill,
                onClick = actions.onFillColorClicked,
                trailingContent = {
                    Switch(
                        checked = state.hasFill,
                        onCheckedChange = commands::setFillEnabled,
                    )
                },
            )
            // The gap between the fill and border rows is smaller than the section gaps, so the
            // two colour rows read as one group.
            Spacer(modifier = Modifier.height(ILovePDFSpacing.current._2xs))
            // The border row passes isEnabled = true, so its swatch is never dimmed, and it has no
            // trailing content because the default is an empty lambda.
            ShapeColorRow(
                title = stringResource(R.string.img_viewer_shape_border),
                color = state.borderColor,
                isEnabled = true,
                onClick = actions.onBorderColorClicked,
            )

            PanelSeparator()

            // Spessore bordo: l'etichetta del valore mostra lo slider
            // convertito in pixel.
            val thicknessLabel = stringResource(R.string.img_viewer_shape_border_width)
            // The arguments are positional. The stored value stays in slider units, and only the
            // label is converted: a slider value that maps to 4.6 px is shown as 5, because
            // roundToInt rounds to the nearest integer.
            ThicknessControl(
                thicknessLabel,
                state.borderWidthSliderValue,
                commands::beginStyleChange,
                commands::setBorderWidth,
                { sliderToShapeBorderWidthPx(it).roundToInt() },
                defaultValue = DEFAULT_SHAPE_BORDER_SLIDER_VALUE,
                onSliderChangeFinished = commands::endStyleChange,
            )

            Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))

            // PercentControl takes its setter before the begin and end callbacks, which is the
            // opposite order to ThicknessControl above; keep that order when editing these
            // positional calls.
            PercentControl(
                stringResource(R.string.img_viewer_shape_opacity),
                state.opacitySliderValue,
                commands::setOpacity,
                commands::beginStyleChange,
                commands::endStyleChange,
            )

            // The duplicate and delete buttons are left out entirely when there is no active
            // shape, rather than shown disabled.
            if (hasActiveShape) {
                PanelSeparator()

                ActiveShapeActionsRow(
                    onDuplicateClicked = commands::duplicateActive,
                    onDeleteClicked = commands::deleteActive,
                )
            }
        }
    }
}

@Composable
private fun PanelSeparator() {
    // A separator is a small gap, a white divider at 10 percent alpha, then the same gap again, so
    // each section is spaced evenly above and below.
    Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))
    HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
    Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))
}

/**
 * Riga di selezione del colore riusata sia per "Riempimento" sia per "Bordo".
 * [isEnabled] attenua lo swatch quando il colore non è applicato.
 */
@Composable
private fun ShapeColorRow(
    title: String,
    color: Color,
    isEnabled: Boolean,
    onClick: () -> Unit,
    trailingContent: @Composable () -> Unit = {},
) {
    // SpaceBetween pins the title to the start and pushes the swatch, together with any trailing
    // switch, to the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.xs),
        ) {
            ColorSwatch(
                color = color,
                isEnabled = isEnabled,
                onClick = onClick,
            )
            trailingContent()
        }
    }
}

/**
 * The outer 32 dp circle paints the tertiary surface colour and a 2 dp white ring; the inner
 * circle, inset by 3 dp, paints the chosen colour. When disabled, the ring drops to 0.30 alpha and
 * the fill is forced to 0.25 alpha whatever the colour's own alpha. When enabled, the colour keeps
 * its own alpha, so a translucent colour lets the tertiary background show through.
 */
@Composable
private fun ColorSwatch(
    color: Color,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = ILovePDFColors.current
    // The remembered interaction source keeps its press state across recompositions instead of
    // being recreated on each one.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(bounded = false, color = Color.White)

    Box(
        modifier = Modifier
            .size(SwatchSize)
            .clip(CircleShape)
            .background(colors.surface.tertiary)
            .border(
                width = 2.dp,
                color = Color.White.copy(alpha = if (isEnabled) 1f else 0.30f),
                shape = CircleShape,
            )
            // Niente `enabled`: lo swatch risponde al click anche quando è
            // disattivato.
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 3 dp padding leaves a ring of the tertiary background visible between the colour
        // fill and the white border.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(3.dp)
                .clip(CircleShape)
                .background(color = color.copy(alpha = if (isEnabled) color.alpha else 0.25f)),
        )
    }
}

@Composable
private fun ActiveShapeActionsRow(
    onDuplicateClicked: () -> Unit,
    onDeleteClicked: () -> Unit,
) {
    // Both buttons use the fixed ObjectActionButtonWidth, so they keep the same width whatever
    // their label length. Top alignment keeps them level if one label takes more lines than the
    // other.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
        verticalAlignment = Alignment.Top,
    ) {
        ILovePDFBeatKitLibrary.SpecificButton(
            stringResource(R.string.img_viewer_shape_duplicate),
            ILovePDFBeatKitLibrary.icons.copy01,
            ILovePDFBeatKitLibrary.SpecificButtonState.Default,
            Modifier.width(ObjectActionButtonWidth),
            onClick = onDuplicateClicked,
        )

        ILovePDFBeatKitLibrary.SpecificButton(
            stringResource(R.string.delete),
            ILovePDFBeatKitLibrary.icons.trash01,
            ILovePDFBeatKitLibrary.SpecificButtonState.Default,
            Modifier.width(ObjectActionButtonWidth),
            onClick = onDeleteClicked,
        )
    }
}
