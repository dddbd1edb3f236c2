/*
 * Shows a floating toolbar for the selected draw shape, placed using the shape's rotated on-screen
 * bounds. ActiveShapeFormatToolbar works out the rectangle that the shape and its handles cover,
 * passes it to DrawObjectToolbarContainer, and pops in DrawShapeToolbarCard once for each shape
 * id. The card has a chip row for shape kind, fill and border color, expand and delete. When
 * isExpanded is true it also shows ShapeStyleSection, which holds the fill toggle, duplicate, and
 * the border-width and opacity sliders. Each edit goes out through DrawShapeUiActions, and the
 * only state kept here is appearance and animation state.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.rotatedBoundsIn
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.shapeBorderWidthPxToSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.shapeOpacityToSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeBorderWidthPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.DrawShapeGlyph
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.DrawShapeHandleTouchSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.ShapeRotateHandleGap
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.label
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.ViewportRect
import kotlin.math.roundToInt

/**
 * Fade and scale on exit both use this duration, so they end on the same frame.
 */
private const val EXIT_DURATION_MS = 110
private val ToolbarChipSize = 30.dp
private val ToolbarChipSpacing = 2.dp
private val ToolbarHorizontalPadding = 10.dp
private val ToolbarVerticalPadding = 6.dp
private val ToolbarSeparatorHeight = 18.dp
private val GlyphSize = 17.dp
private val GlyphStrokeWidth = 1.5.dp
private val SwatchSize = 20.dp
/**
 * Passed to DrawObjectToolbarContainer as fallbackSize.
 */
private val FallbackToolbarSize = DpSize(296.dp, 46.dp)
/**
 * The toggle geometry makes the knob keep an equal 2dp inset: vertically (18 - 14) / 2 = 2dp, and
 * horizontally it moves between 2dp and 32 - 14 - 2 = 16dp.
 */
private val FillToggleWidth = 32.dp
private val FillToggleHeight = 18.dp
private val FillToggleKnobSize = 14.dp
private val FillTogglePadding = 2.dp
/**
 * Preview bar thickness at slider value 0; BorderWidthGlyph interpolates from here to
 * MaxBorderPreviewStroke.
 */
private val MinBorderPreviewStroke = 1.dp

/** Max thickness of the horizontal bar in [BorderWidthGlyph]. Grows with the border slider. */
private val MaxBorderPreviewStroke: Dp = 5.dp
/**
 * Width of the white outline drawn around the opacity preview circle.
 */
private val OpacityGlyphRingWidth = 1.dp

/**
 * Live shape editor toolbar.
 *
 * Layout from top:
 *  - icon row: shape picker, fill swatch, border swatch, expand, delete
 *  - style section (when expanded): hairline, fill toggle + duplicate, border
 *    width slider, opacity slider
 */
@Composable
fun ActiveShapeFormatToolbar(
    item: DrawShape,
    projection: DrawViewportProjection,
    isExpanded: Boolean,
    onExpandToggle: () -> Unit,
    actions: DrawShapeUiActions,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // The rectangle given to the container is the rotated bounds grown by half the handle touch
    // size on every side, plus the rotate-handle gap at the top only. For example, at density 2
    // with a 48dp touch size and a 24dp gap, handlePadding is 48px and rotateGapPx is 48px, so a
    // top edge at 200px becomes 200 - 48 - 48 = 104px.
    val handlePadding = with(density) { (DrawShapeHandleTouchSize / 2).toPx() }
    val rotateGapPx = with(density) { ShapeRotateHandleGap.toPx() }
    val rotated = item.rotatedBoundsIn(projection.imageContainerSize)
    val visibleBounds =
        ViewportRect(
            left = rotated.left - handlePadding,
            top = rotated.top - handlePadding - rotateGapPx,
            right = rotated.right + handlePadding,
            bottom = rotated.bottom + handlePadding,
        )
    // The flag is keyed on item.id, so selecting another shape creates a fresh false value.
    // LaunchedEffect then sets it to true after the first composition. AnimatedVisibility
    // therefore sees a false-to-true change and plays the enter animation once per shape, not on
    // every recomposition of the same shape.
    val isCardVisible = remember(item.id) { mutableStateOf(false) }
    LaunchedEffect(item.id) { isCardVisible.value = true }
    // The container gets the shape id as objectKey plus the padded rectangle, and hands back
    // containerModifier, which must go on the card. Enter scales up from 0.82 around the top
    // centre with a bouncy spring. Exit is a short tween down to 0.9 around the default origin.
    DrawObjectToolbarContainer(
        objectKey = item.id,
        localRect = visibleBounds,
        projection = projection,
        fallbackSize = FallbackToolbarSize,
        modifier = modifier,
    ) { containerModifier ->
        AnimatedVisibility(
            visible = isCardVisible.value,
            enter =
                fadeIn(animationSpec = spring(stiffness = Spring.StiffnessMedium)) +
                    scaleIn(
                        animationSpec =
                            spring(
                                dampingRatio = Spring.DampingRatioMediumBouncy,
                                stiffness = Spring.StiffnessMediumLow,
                            ),
                        initialScale = 0.82f,
                        transformOrigin = TransformOrigin(0.5f, 0f),
                    ),
            exit =
                fadeOut(animationSpec = tween(durationMillis = EXIT_DURATION_MS)) +
                    scaleOut(
                        animationSpec = tween(durationMillis = EXIT_DURATION_MS),
                        targetScale = 0.9f,
                    ),
        ) {
            DrawShapeToolbarCard(
                shape = item,
                isExpanded = isExpanded,
                onExpandToggle = onExpandToggle,
                actions = actions,
                modifier = containerModifier,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
private fun DrawShapeToolbarCard(
    shape: DrawShape,
    isExpanded: Boolean,
    onExpandToggle: () -> Unit,
    actions: DrawShapeUiActions,
    modifier: Modifier = Modifier,
) {
    // The card is clickable with no indication and a remembered no-op lambda. This makes taps on
    // its background be consumed by the card, and the lambda instance stays the same across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val consumeClick = remember { {} }
    // Modifier order matters here. IntrinsicSize.Min makes the column only as wide as its minimum
    // intrinsic width, so the fillMaxWidth children in the style section stretch to the icon row's
    // width instead of the container's. Clip comes before background so the corners are rounded.
    // animateContentSize sits outside the padding, so the card's size animates as the section
    // expands or collapses.
    Column(
        modifier =
            modifier
                .width(IntrinsicSize.Min)
                .clip(RoundedCornerShape(DrawObjectToolbarCornerRadius))
                .background(ILovePDFColors.current.surface.primary)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = consumeClick,
                ).animateContentSize(
                    animationSpec =
                        spring(
                            dampingRatio = Spring.DampingRatioNoBouncy,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                ).padding(horizontal = ToolbarHorizontalPadding, vertical = ToolbarVerticalPadding),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(ToolbarChipSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // There is one chip for each DrawShapeKind entry, in declaration order. Each click
            // lambda is remembered per (actions, kind), so the chip keeps a stable callback until
            // actions changes.
            DrawShapeKind.entries.forEach { kind ->
                val onShapeKindClick = remember(actions, kind) { { actions.commands.setKind(kind) } }
                DrawObjectToolbarChip(
                    contentDescription = kind.label(),
                    size = ToolbarChipSize,
                    onClick = onShapeKindClick,
                ) {
                    // Only the chip whose kind equals shape.kind is drawn as active. Every glyph
                    // gets shape.hasFill, so all kind previews show the current fill state.
                    val isActive = kind == shape.kind
                    ShapeKindGlyph(kind = kind, isActive = isActive, hasFill = shape.hasFill)
                }
            }
            DrawObjectToolbarSeparator(
                height = ToolbarSeparatorHeight,
                modifier = Modifier.padding(horizontal = ILovePDFSpacing.current._4xs),
            )
            // The fill chip only forwards to actions.onFillColorClicked. What happens after the
            // tap is decided by whoever supplies DrawShapeUiActions.
            DrawObjectToolbarChip(
                contentDescription = stringResource(R.string.img_viewer_shape_fill),
                size = ToolbarChipSize,
                onClick = actions.onFillColorClicked,
            ) {
                // The fill swatch is drawn dimmed when the shape has no fill. The border swatch at
                // the next chip always passes isEnabled = true.
                ColorSwatchGlyph(color = shape.fillColor, isEnabled = shape.hasFill)
            }
            DrawObjectToolbarChip(
                contentDescription = stringResource(R.string.img_viewer_shape_border),
                size = ToolbarChipSize,
                onClick = actions.onBorderColorClicked,
            ) {
                ColorSwatchGlyph(color = shape.borderColor, isEnabled = true)
            }
            DrawObjectToolbarSeparator(
                height = ToolbarSeparatorHeight,
                modifier = Modifier.padding(horizontal = ILovePDFSpacing.current._4xs),
            )
            // This chip does not hold the expanded state. It calls onExpandToggle, and the caller
            // passes the new value back as isExpanded, which also turns the content 180 degrees.
            DrawObjectToolbarChip(
                contentDescription = stringResource(R.string.img_viewer_shape_options),
                size = ToolbarChipSize,
                onClick = onExpandToggle,
            ) {
                Box(
                    modifier = Modifier.rotate(if (isExpanded) 180f else 0f),
                ) {
                    DrawObjectToolbarChipIcon(
                        isActive = isExpanded,
                    ) {
                    }
                }
            }
            // Delete goes to commands.deleteActive, which takes no argument, so the shape
            // parameter is not passed along.
            DrawObjectToolbarChip(
                contentDescription = stringResource(R.string.delete),
                size = ToolbarChipSize,
                onClick = actions.commands::deleteActive,
            ) {
            }
        }
        // Enter fades in over 140ms while the height expands on a non-bouncy spring. Exit fades
        // out in 90ms, which is quicker than the 140ms shrink, so the controls are gone before the
        // height finishes collapsing.
        AnimatedVisibility(
            visible = isExpanded,
            enter =
                fadeIn(animationSpec = tween(durationMillis = 140)) +
                    expandVertically(
                        animationSpec =
                            spring(
                                dampingRatio = Spring.DampingRatioNoBouncy,
                                stiffness = Spring.StiffnessMediumLow,
                            ),
                    ),
            exit =
                fadeOut(animationSpec = tween(durationMillis = 90)) +
                    shrinkVertically(animationSpec = tween(durationMillis = 140)),
        ) {
            ShapeStyleSection(
                shape = shape,
                actions = actions,
            )
        }
    }
}

@Composable
private fun ShapeStyleSection(
    shape: DrawShape,
    actions: DrawShapeUiActions,
) {
    val commands = actions.commands
    // The slider works in an Int slider space, not in pixels. The label at the border slider
    // converts sliderValue back through sliderToShapeBorderWidthPx and rounds it, so a mapped
    // value of 3.6 shows as "4px".
    val sliderValue = shapeBorderWidthPxToSlider(shape.borderWidth)
    // Opacity is shown and set as an Int percent, and the same value forms the "%" label.
    val opacityPercent = shapeOpacityToSlider(shape.opacity)
    // The opacity preview uses the fill color when fill is on and the border color otherwise, so
    // it shows the color that is actually visible.
    val opacityColor = if (shape.hasFill) shape.fillColor else shape.borderColor

    // fillMaxWidth here fills the card's intrinsic-min width, not the full toolbar container.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Spacer(Modifier.height(ILovePDFSpacing.current._2xs))
        // This is a 1dp hairline divider with equal spacing above and below, separating the chip
        // row from the style controls.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(DrawObjectToolbarHairline),
        )
        Spacer(Modifier.height(ILovePDFSpacing.current._2xs))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The toggle sends the opposite of shape.hasFill as it was at the last composition.
            // Because the lambda is rebuilt on each composition, it always inverts the value
            // currently shown.
            ShapeFillToggle(
                isOn = shape.hasFill,
                onToggle = { commands.setFillEnabled(!shape.hasFill) },
            )
            DrawObjectToolbarChip(
                contentDescription = stringResource(R.string.img_viewer_shape_duplicate),
                size = ToolbarChipSize,
                onClick = commands::duplicateActive,
            ) {
            }
        }

        // Both sliders use the same beginStyleChange and endStyleChange pair as their start and
        // finish callbacks. setBorderWidth receives the raw slider Int.
        DrawObjectToolbarSlider(
            value = sliderValue,
            onValueChange = commands::setBorderWidth,
            valueLabel = "${sliderToShapeBorderWidthPx(sliderValue).roundToInt()}px",
            modifier = Modifier.fillMaxWidth(),
            onChangeStarted = commands::beginStyleChange,
            onChangeFinished = commands::endStyleChange,
        ) {
            BorderWidthGlyph(
                sliderValue = sliderValue,
            )
        }
        // setOpacity receives the same percent scale that shapeOpacityToSlider produced.
        DrawObjectToolbarSlider(
            value = opacityPercent,
            onValueChange = commands::setOpacity,
            valueLabel = "$opacityPercent%",
            modifier = Modifier.fillMaxWidth(),
            onChangeStarted = commands::beginStyleChange,
            onChangeFinished = commands::endStyleChange,
        ) {
            OpacityGlyph(color = opacityColor)
        }
        Spacer(Modifier.height(ILovePDFSpacing.current._2xs))
    }
}

@Composable
private fun ShapeFillToggle(
    isOn: Boolean,
    onToggle: () -> Unit,
) {
    val label = stringResource(R.string.img_viewer_shape_fill)
    // The knob offset animates between the two targets whenever isOn changes: 16dp when on and 2dp
    // when off, as worked out from the toggle constants.
    val knobOffset by
        androidx.compose.animation.core.animateDpAsState(
            targetValue =
                if (isOn) {
                    FillToggleWidth - FillToggleKnobSize - FillTogglePadding
                } else {
                    FillTogglePadding
                },
            label = "shapeFillToggle",
        )
    val interactionSource = remember { MutableInteractionSource() }
    // The whole row, label included, is the hit area, clipped to a pill. onClickLabel gives
    // accessibility services the same text as the visible label.
    Row(
        modifier =
            Modifier
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClickLabel = label,
                    onClick = onToggle,
                ),
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current._2xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = Color.White.copy(alpha = 0.7f),
        )
        // The track is drawn in the accent highlight when on and in the hairline color when off.
        // The knob stays white in both states.
        Box(
            modifier =
                Modifier
                    .size(FillToggleWidth, FillToggleHeight)
                    .clip(CircleShape)
                    .background(
                        if (isOn) {
                            ILovePDFColors.current.accent.highlight
                        } else {
                            DrawObjectToolbarHairline
                        },
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The knob is centred vertically at the track's start, then moved horizontally by
            // knobOffset.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .offset(x = knobOffset)
                        .size(FillToggleKnobSize)
                        .clip(CircleShape)
                        .background(Color.White),
            )
        }
    }
}

@Composable
private fun BorderWidthGlyph(
    sliderValue: Int,
) {
    // Stroke thickness is linear in the slider value after clamping it to 0..100. At 50 it is 1 +
    // (5 - 1) × 0.5 = 3dp, at 100 it is 5dp, and any value at or below 0 gives 1dp.
    val stroke = MinBorderPreviewStroke + (MaxBorderPreviewStroke - MinBorderPreviewStroke) * (sliderValue.coerceIn(0, 100) / 100f)
    val strokePx = with(LocalDensity.current) { stroke.toPx() }
    // The line runs the full 17dp glyph width at mid-height with round caps, so each cap extends
    // half the stroke past the canvas edge.
    Canvas(modifier = Modifier.size(GlyphSize)) {
        drawLine(
            color = Color.White,
            start = androidx.compose.ui.geometry.Offset(0f, size.height / 2),
            end = androidx.compose.ui.geometry.Offset(size.width, size.height / 2),
            strokeWidth = strokePx,
            cap = androidx.compose.ui.graphics.StrokeCap.Round,
        )
    }
}

@Composable
private fun OpacityGlyph(color: Color) {
    // Alpha is forced to 1 so the gradient always runs from the solid color to fully transparent,
    // whatever the shape color's own alpha is.
    val opaqueColor = color.copy(alpha = 1f)
    Canvas(modifier = Modifier.size(GlyphSize)) {
        // The radius is half the shorter side: 8.5dp for the 17dp square. The gradient fill and
        // the ring share this radius.
        val radius = size.minDimension / 2
        drawCircle(
            brush = Brush.horizontalGradient(listOf(opaqueColor, opaqueColor.copy(alpha = 0f))),
            radius = radius,
        )
        // A Stroke is centred on the circle's edge, so half of the 1dp ring falls outside the
        // filled disc.
        drawCircle(
            color = Color.White.copy(alpha = 0.55f),
            radius = radius,
            style = Stroke(width = OpacityGlyphRingWidth.toPx()),
        )
    }
}

@Composable
private fun ShapeKindGlyph(
    kind: DrawShapeKind,
    isActive: Boolean,
    hasFill: Boolean,
) {
    // The active kind gets a hairline-colored circular backdrop the size of the chip. Inactive
    // kinds stay transparent, and their glyphs are white instead of the accent color.
    Box(
        modifier =
            Modifier
                .size(ToolbarChipSize)
                .clip(CircleShape)
                .background(if (isActive) DrawObjectToolbarHairline else Color.Transparent),
        contentAlignment = Alignment.Center,
    ) {
        DrawShapeGlyph(
            kind = kind,
            color = if (isActive) ILovePDFColors.current.accent.highlight else Color.White,
            hasFill = hasFill,
            glyphSize = GlyphSize,
            strokeWidth = GlyphStrokeWidth,
        )
    }
}

@Composable
private fun ColorSwatchGlyph(
    color: Color,
    isEnabled: Boolean,
) {
    // An enabled swatch keeps the color's own alpha and a 90% white border. A disabled one forces
    // alpha 0.2 and a 35% border, so a fully opaque disabled color still looks faded.
    Box(
        modifier =
            Modifier
                .size(SwatchSize)
                .clip(CircleShape)
                .background(
                    color = color.copy(alpha = if (isEnabled) color.alpha else 0.2f),
                ).border(
                    width = 1.5.dp,
                    color = Color.White.copy(alpha = if (isEnabled) 0.9f else 0.35f),
                    shape = CircleShape,
                ),
    )
}
