package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawText
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Panel flotante y arrastrable para gestionar las capas de texto.
 *
 * - Lista de capas con swipe → duplicar/borrar + drag handle para reordenar.
 * - Arrastrar el panel → acoplar izquierda/derecha.
 * - Colapsar capas.
 * - Semi-transparente cuando no se interactúa.
 * - Diseño Material 3.
 */
@Composable
fun TextLayersPanel(
    texts: List<DrawText>,
    activeTextId: String?,
    parentSize: IntSize,
    onSelectText: (String) -> Unit,
    onDeleteText: (String) -> Unit,
    onToggleVisibility: (String) -> Unit,
    onMoveLayer: (String, moveUp: Boolean) -> Unit,
    onDuplicateText: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returns before any state is remembered, so nothing is drawn for an empty list. Because the
    // remember calls below are then skipped, the panel's position, dock side and expansion start
    // over from their initial values when layers appear again.
    if (texts.isEmpty()) return

    // ── Estado del panel ──────────────────────────────────────────────────
    val panelOffset = remember { Animatable(Offset(20f, 100f), Offset.VectorConverter) }
    // Measured size of whatever the Box currently holds: the 260 dp card while floating, or the
    // small tab while docked. Docking math, the vertical clamp and popup placement all read it, so
    // it reflects the previous layout pass right after a switch between the two.
    var panelSize by remember { mutableStateOf(IntSize.Zero) }
    // FLOATING shows the full card. DOCKED_LEFT and DOCKED_RIGHT show only the edge tab and open
    // the list in a popup.
    var dockState by remember { mutableStateOf(PanelDockState.FLOATING) }
    // Only read in the docked branch, which is also the only place the popup is composed.
    var showPopup by remember { mutableStateOf(false) }
    var isDraggingPanel by remember { mutableStateOf(false) }
    // The list starts expanded, so a freshly shown floating panel is fully opaque.
    var isListExpanded by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    // Used only to turn the card's 260 dp width into pixels when undocking to the right.
    val density = LocalDensity.current

    // Alpha del panel: semi-transparente cuando no se usa, opaco al interactuar
    val isInteracting = isDraggingPanel || showPopup || (dockState == PanelDockState.FLOATING && isListExpanded)
    val panelAlpha by animateFloatAsState(
        targetValue = if (isInteracting) 1f else 0.5f,
        animationSpec = tween(300),
    )

    // ── Posición del panel (floating/docked) ──────────────────────────────
    val effectivePanelOffset = if (dockState == PanelDockState.FLOATING) {
        IntOffset(panelOffset.value.x.roundToInt(), panelOffset.value.y.roundToInt())
    } else {
        val dockedX = if (dockState == PanelDockState.DOCKED_LEFT) 0 else parentSize.width - panelSize.width
        IntOffset(dockedX, panelOffset.value.y.roundToInt())
    }

    // ── UI ─────────────────────────────────────────────────────────────────
    Box(
        modifier = modifier
            .offset { effectivePanelOffset }
            .onGloballyPositioned { panelSize = it.size }
            .alpha(panelAlpha)
        ,
        contentAlignment = Alignment.TopStart,
    ) {
        if (dockState == PanelDockState.FLOATING) {
            // ── FLOATING: card con header + lista ─────────────────────────
            Card(
                modifier = Modifier
                    .width(260.dp)
                    .pointerInput(parentSize, panelSize) {
                        // isDraggingPanel feeds the opacity rule. Each drag step snaps the offset
                        // by the raw delta with no bounds, so the card can be pushed partly past
                        // an edge, and that overshoot is what triggers docking on release.
                        detectDragGestures(
                            onDragStart = { isDraggingPanel = true },
                            onDragEnd = {
                                isDraggingPanel = false
                                // Acoplar al borde si el panel lo sobrepasa
                                scope.launch {
                                    val x = panelOffset.value.x
                                    // Only the horizontal position decides docking, and only once,
                                    // at drag end. For example, with a 1080 px parent and a 700 px
                                    // panel, releasing at x 400 gives 400 + 700 = 1100 > 1080, so
                                    // it docks right. Releasing at x -5 docks left. Anywhere fully
                                    // inside, it stays floating and neither x nor y is clamped.
                                    when {
                                        x < 0f -> {
                                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                            dockState = PanelDockState.DOCKED_LEFT
                                        }
                                        x + panelSize.width > parentSize.width -> {
                                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                            dockState = PanelDockState.DOCKED_RIGHT
                                        }
                                    }
                                }
                            },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                scope.launch {
                                    // Each move launches its own snapTo with the delta added to
                                    // the value current when the coroutine runs.
                                    panelOffset.snapTo(panelOffset.value + dragAmount)
                                }
                            },
                        )
                    },
                shape = RoundedCornerShape(ILovePDFRadius.current.xs),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
            ) {
                Column(modifier = Modifier) {
                    // Tapping anywhere on the header toggles the list. Collapsing it also drops
                    // the panel to half opacity, because isInteracting depends on isListExpanded.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { isListExpanded = !isListExpanded }
                            .padding(ILovePDFSpacing.current.xs),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The count covers all layers, hidden ones included.
                        Text(
                            text = "Capas (${texts.size})",
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Icon(
                            if (isListExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                        )
                    }
                    // When collapsed, the card shrinks to the header alone; the list animates in
                    // and out.
                    AnimatedVisibility(visible = isListExpanded) {
                        LayerListContainer(
                            maxHeight = 320.dp,
                        ) {
                            DraggableLayerList(
                                texts = texts,
                                activeTextId = activeTextId,
                                onSelectText = onSelectText,
                                onDeleteText = onDeleteText,
                                onToggleVisibility = onToggleVisibility,
                                onDuplicateText = onDuplicateText,
                                onReorder = remember(texts, onMoveLayer) {
                                    { fromIndex, toIndex ->
                                        val moveUp = toIndex < fromIndex
                                        // fromIndex and toIndex are positions in the reversed list
                                        // shown to the user, so the id is looked up in
                                        // texts.reversed() as well. The move is replayed as
                                        // single-step onMoveLayer calls. Dragging from display
                                        // index 3 to 1 gives moveUp true and two calls with the
                                        // same id; from 0 to 2 gives moveUp false and two calls.
                                        val steps = abs(fromIndex - toIndex)
                                        val id = texts.reversed()[fromIndex].id
                                        repeat(steps) { onMoveLayer(id, moveUp) }
                                    }
                                },
                            )
                        }
                    }
                }
            }
        } else {
            // ── DOCKED: ícono pequeño ──────────────────────────────────────
            DockedIcon(
                dockState = dockState,
                onClick = { showPopup = true },
                onLongPress = {
                    // Desacoplar: vuelve a flotar en el borde donde estaba
                    val targetX = if (dockState == PanelDockState.DOCKED_LEFT) {
                        // Undocking from the left places the card's left side at x 0.
                        0f
                    } else {
                        // panelSize here is still the docked tab's size, so the floating card's
                        // own 260 dp width places it with its right side on the parent's edge.
                        (parentSize.width - with(density) { 260.dp.roundToPx() }).toFloat()
                    }
                    scope.launch {
                        // The offset is snapped before dockState flips back to FLOATING. This way,
                        // the first floating frame already sits at the edge instead of at the x
                        // panelOffset held before docking.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        panelOffset.snapTo(Offset(targetX, panelOffset.value.y))
                        dockState = PanelDockState.FLOATING
                    }
                },
                onVerticalDrag = { delta ->
                    scope.launch {
                        // Clamps y so the tab stays vertically inside the parent. For example, a
                        // 2000 px parent and a 150 px tab allow 0..1850. coerceAtLeast runs last,
                        // so if the parent is shorter than the tab, y ends at 0.
                        val maxY = (parentSize.height - panelSize.height).toFloat()
                        val newY = (panelOffset.value.y + delta).coerceAtMost(maxY).coerceAtLeast(0f)
                        panelOffset.snapTo(Offset(panelOffset.value.x, newY))
                    }
                },
            )

            // ── Popup desplegable ──────────────────────────────────────────
            if (showPopup) {
                // The offset is in pixels from the tab's top-left corner. On the left dock, the
                // popup starts 10 px past the tab's right side. On the right dock, it starts 290
                // px left of the tab. Being focusable, it closes through onDismissRequest, which
                // only clears showPopup.
                Popup(
                    alignment = Alignment.TopStart,
                    offset = if (dockState == PanelDockState.DOCKED_LEFT) {
                        IntOffset(panelSize.width + 10, 0)
                    } else {
                        IntOffset(-290, 0)
                    },
                    onDismissRequest = { showPopup = false },
                    properties = PopupProperties(focusable = true),
                ) {
                    Surface(
                        modifier = Modifier.width(280.dp),
                        shape = RoundedCornerShape(ILovePDFRadius.current.xs),
                        color = MaterialTheme.colorScheme.surface,
                        shadowElevation = ILovePDFSpacing.current._2xs,
                    ) {
                        // The popup list may grow to 350 dp, taller than the 320 dp allowed inside
                        // the floating card.
                        LayerListContainer(maxHeight = 350.dp) {
                            DraggableLayerList(
                                texts = texts,
                                activeTextId = activeTextId,
                                onSelectText = onSelectText,
                                onDeleteText = onDeleteText,
                                onToggleVisibility = onToggleVisibility,
                                onDuplicateText = onDuplicateText,
                                onReorder = remember(texts, onMoveLayer) {
                                    { fromIndex, toIndex ->
                                        val moveUp = toIndex < fromIndex
                                        // Same mapping as in the floating list: display indices
                                        // are turned back into an id from texts.reversed(), and
                                        // the move is replayed one step at a time.
                                        val steps = abs(fromIndex - toIndex)
                                        val id = texts.reversed()[fromIndex].id
                                        repeat(steps) { onMoveLayer(id, moveUp) }
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Lista de capas con reordenamiento por drag handle
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun LayerListContainer(
    maxHeight: Dp,
    content: @Composable () -> Unit,
) {
    // Caps the height only. The LazyColumn inside scrolls once its rows exceed maxHeight.
    Box(
        modifier = Modifier
            .heightIn(max = maxHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * Lista de capas en orden inverso (la capa superior primero).
 *
 * Al soltar una fila arrastrada se calcula el índice destino a partir del
 * desplazamiento vertical y la altura de fila, y se notifica con [onReorder].
 */
@Composable
private fun DraggableLayerList(
    texts: List<DrawText>,
    activeTextId: String?,
    onSelectText: (String) -> Unit,
    onDeleteText: (String) -> Unit,
    onToggleVisibility: (String) -> Unit,
    onDuplicateText: (String) -> Unit,
    onReorder: (Int, Int) -> Unit,
) {
    // Rows are shown in reverse, so the last element of texts is the first row. Every index in
    // this function, including those passed to onReorder, is an index into this reversed list.
    val displayTexts = remember(texts) { texts.reversed() }
    val listState = rememberLazyListState()

    // Index in displayTexts of the row being dragged, or null when no drag is running. It gates
    // both the drop indicator and the reorder on release.
    var draggedIndex by remember { mutableStateOf<Int?>(null) }
    // Total vertical movement since the drag started, in pixels; positive means downward.
    var dragOffsetY by remember { mutableFloatStateOf(0f) }
    // Height of whichever row last reported its size. Every row reports, so all rows are treated
    // as one height. While it is still 0, no drop target is computed and a release does nothing.
    var itemHeight by remember { mutableFloatStateOf(0f) }
    val haptic = LocalHapticFeedback.current

    LazyColumn(
        modifier = Modifier
            .wrapContentHeight(),
        state = listState,
        contentPadding = PaddingValues(vertical = ILovePDFSpacing.current._4xs),
    ) {
        // Items are keyed by id, so each row keeps its own swipe and drag state when rows move,
        // are added or are removed.
        itemsIndexed(displayTexts, key = { _, item -> item.id }) { index, item ->
            val fromIndex = draggedIndex
            // The drop target is the start index plus the drag distance in whole rows, rounded and
            // clamped. For example, take row 1, a row height of 48 px and a drag of 100 px down:
            // 100 / 48 ≈ 2.08 rounds to 2, giving target 3. With only three rows, lastIndex is 2,
            // so the target becomes 2.
            val dropIndex = if (fromIndex != null && itemHeight > 0f) {
                (fromIndex + (dragOffsetY / itemHeight).roundToInt()).coerceIn(0, displayTexts.lastIndex)
            } else {
                null
            }

            // The indicator is drawn above the target row when moving up and below it when moving
            // down, marking where the row will land. None is drawn while the target equals the
            // start.
            if (dropIndex != null && fromIndex != null && dropIndex == index && dropIndex < fromIndex) {
                DropIndicator()
            }

            // Each row forwards its handle drag to this list, which owns the index and distance.
            // The row only moves itself visually.
            SwipeableLayerRow(
                item = item,
                isActive = item.id == activeTextId,
                onSelect = onSelectText,
                onDelete = onDeleteText,
                onToggleVisibility = onToggleVisibility,
                onDuplicate = onDuplicateText,
                onDragStart = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    draggedIndex = index
                    dragOffsetY = 0f
                },
                onDragDelta = { delta ->
                    dragOffsetY += delta
                },
                onDragEnd = {
                    val from = draggedIndex
                    if (from != null && itemHeight > 0f) {
                        // Same formula as dropIndex above, applied to the final offset so the
                        // result matches where the indicator last was.
                        val to = (from + (dragOffsetY / itemHeight).roundToInt()).coerceIn(0, displayTexts.lastIndex)
                        // A release back in the starting slot is not reported. The drag index and
                        // offset are reset in every case afterwards.
                        if (to != from) onReorder(from, to)
                    }
                    draggedIndex = null
                    dragOffsetY = 0f
                },
                onGloballyPositioned = { size ->
                    itemHeight = size.height.toFloat()
                },
            )

            if (dropIndex != null && fromIndex != null && dropIndex == index && dropIndex > fromIndex) {
                DropIndicator()
            }
        }
    }
}

// ─── DropIndicator ────────────────────────────────────────────────────────────

/**
 * Línea de inserción limpia.
 */
@Composable
internal fun DropIndicator() {
    // A 2 dp line in the primary color, inset by the small spacing on both sides.
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = ILovePDFSpacing.current.sm, vertical = 2.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(2.dp)),
        thickness = 2.dp,
        color = MaterialTheme.colorScheme.primary,
    )
}

// ─ Swipe wrapper para filas de capas ──────────────────────────────────────

@Composable
private fun SwipeableLayerRow(
    item: DrawText,
    isActive: Boolean,
    onSelect: (String) -> Unit,
    onDelete: (String) -> Unit,
    onToggleVisibility: (String) -> Unit,
    onDuplicate: (String) -> Unit,
    onDragStart: (Offset) -> Unit,
    onDragDelta: (Float) -> Unit,
    onDragEnd: () -> Unit,
    onGloballyPositioned: (IntSize) -> Unit,
) {
    val haptic = LocalHapticFeedback.current

    // A swipe settles as dismissed once it passes 40% of the row's width. Every value change is
    // accepted, and the effect below decides what each direction does.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { true },
        positionalThreshold = { totalDistance -> totalDistance * 0.4f },
    )

    // ── LaunchedEffect para acciones de swipe-dismiss ───────────────────────
    // StartToEnd duplica y vuelve a Settled; EndToStart borra la capa.
    LaunchedEffect(dismissState.currentValue) {
        // Runs each time the settled value changes. A start-to-end swipe duplicates the layer; an
        // end-to-start swipe deletes it and does not reset the state.
        when (dismissState.currentValue) {
            SwipeToDismissBoxValue.StartToEnd -> {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onDuplicate(item.id)
                // Without this snap, currentValue would stay StartToEnd and the effect key would
                // not change. A second duplicate swipe on the same row would then never trigger
                // the effect.
                dismissState.snapTo(SwipeToDismissBoxValue.Settled)
            }
            SwipeToDismissBoxValue.EndToStart -> {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onDelete(item.id)
            }
            else -> { /* Settled — sin acción */ }
        }
    }

    // Row-local drag state used only for this row's visuals. The list-level index and distance
    // live in DraggableLayerList.
    var isDragging by remember { mutableStateOf(false) }
    var dragOffsetY by remember { mutableFloatStateOf(0f) }

    // ── Animar escala y sombra mientras se arrastra ──────────────────────────
    val dragScale by animateFloatAsState(
        targetValue = if (isDragging) 1.05f else 1f,
    )
    // While dragged, the row lifts with a shadow and scales up by 5%; both animate back on
    // release.
    val dragShadow by animateFloatAsState(
        targetValue = if (isDragging) 8f else 0f,
    )

    // ── Base modificador (zOrder + desplazamiento/sombra) ─────────────────
    val base = Modifier
        .fillMaxWidth()
        .onGloballyPositioned { coords ->
            onGloballyPositioned(coords.size)
        }
        .zIndex(if (isDragging) 10f else 0f)
        .graphicsLayer {
            // zIndex 10 draws the dragged row above its siblings as it slides over them.
            // translationY moves it with the finger without changing layout, so the other rows
            // stay put until the drop.
            translationY = dragOffsetY
            shadowElevation = dragShadow
        }

    // ── SwipeToDismissBox ─────────────────────────────────────────────
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            val direction = dismissState.dismissDirection
            val color by animateColorAsState(
                targetValue = when (direction) {
                    // Blue behind a duplicate swipe, red behind a delete swipe, and transparent
                    // while no direction is set.
                    SwipeToDismissBoxValue.StartToEnd -> Color(0xFF2196F3)
                    SwipeToDismissBoxValue.EndToStart -> Color(0xFFE53935)
                    else -> Color.Transparent
                },
                label = "bgColor",
            )
            val alignment = when (direction) {
                // The icon sits at the edge the swipe uncovers.
                SwipeToDismissBoxValue.StartToEnd -> Alignment.CenterStart
                SwipeToDismissBoxValue.EndToStart -> Alignment.CenterEnd
                else -> Alignment.Center
            }
            val icon = when (direction) {
                SwipeToDismissBoxValue.StartToEnd -> Icons.Default.ContentCopy
                SwipeToDismissBoxValue.EndToStart -> Icons.Default.DeleteOutline
                else -> null
            }
            val scale by animateFloatAsState(
                targetValue = if (dismissState.targetValue == SwipeToDismissBoxValue.Settled) 1f else 1.3f,
            )
            Box(
                Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(horizontal = ILovePDFSpacing.current.lg),
                contentAlignment = alignment,
            ) {
                // The icon grows to 1.3x once the target value leaves Settled, that is, once
                // releasing would complete the swipe.
                icon?.let {
                    Icon(
                        it,
                        contentDescription = null,
                        modifier = Modifier.scale(scale),
                        tint = Color.White,
                    )
                }
            }
        },
        modifier = base,
    ) {
        // Corners are rounded only while the row is dragged. At rest, rows are square so they join
        // into one continuous list.
        val rowShape = if (isDragging) {
            RoundedCornerShape(ILovePDFRadius.current.xs)
        } else {
            RoundedCornerShape(0.dp)
        }
        // The active layer gets a 30% primaryContainer tint, and its label is bolded in
        // LayerRowContent.
        val rowColor = if (isActive) {
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        } else {
            MaterialTheme.colorScheme.surface
        }
        // A small elevation is added only during a drag.
        val rowTotalElevation = if (isDragging) ILovePDFSpacing.current._4xs else 0.dp

        // The scale is applied to the Card, so the row content grows while the swipe background
        // does not.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .scale(dragScale),
            shape = rowShape,
            colors = CardDefaults.cardColors(containerColor = rowColor),
            elevation = CardDefaults.cardElevation(defaultElevation = rowTotalElevation),
        ) {
            LayerRowContent(
                item = item,
                isActive = isActive,
                onSelect = onSelect,
                onToggleVisibility = onToggleVisibility,
                // Gestos de arrastre del DragHandle
                onDragHandleInput = remember(onDragStart, onDragEnd, onDragDelta) {
                    {
                        // Consuming each change stops the panel card's drag detector from moving
                        // the whole panel while a row is dragged. Keyed on the callbacks, so the
                        // detector restarts with the row's current index and list.
                        Modifier.pointerInput(onDragStart, onDragEnd, onDragDelta) {
                            // Both end and cancel restore the row and call onDragEnd, so a
                            // cancelled drag still runs the list's drop logic with the distance
                            // reached so far. Only the vertical part of each step is tracked;
                            // horizontal movement of the handle is ignored.
                            detectDragGestures(
                                onDragStart = { offset ->
                                    isDragging = true
                                    onDragStart(offset)
                                },
                                onDragEnd = {
                                    isDragging = false
                                    dragOffsetY = 0f
                                    onDragEnd()
                                },
                                onDragCancel = {
                                    isDragging = false
                                    dragOffsetY = 0f
                                    onDragEnd()
                                },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    dragOffsetY += dragAmount.y
                                    onDragDelta(dragAmount.y)
                                },
                            )
                        }
                    }
                },
            )
        }
    }

}

// ─────────────────────────────────────────────────────────────────────────────
// Row de capa: visibilidad, color, contenido y DragHandle
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun LayerRowContent(
    item: DrawText,
    isActive: Boolean,
    onSelect: (String) -> Unit,
    onToggleVisibility: (String) -> Unit,
    onDragHandleInput: () -> Modifier,
) {
    // Hidden layers stay in the list. They are dimmed to 38%, struck through, and shown with the
    // crossed-eye icon.
    val isHidden = !item.isVisible

    // A tap anywhere on the row selects the layer. The visibility button and the drag handle
    // handle their own input.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(item.id) }
            .padding(horizontal = ILovePDFSpacing.current.xs, vertical = ILovePDFSpacing.current.xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button is lg-spacing sized around an md-spacing icon, giving a touch target larger
        // than the icon.
        IconButton(
            onClick = { onToggleVisibility(item.id) },
            modifier = Modifier.size(ILovePDFSpacing.current.lg),
        ) {
            Icon(
                imageVector = if (isHidden) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                contentDescription = null,
                modifier = Modifier.size(ILovePDFSpacing.current.md),
                tint = if (isHidden) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f) else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.width(ILovePDFSpacing.current.xs))
        // A swatch of the layer's color, with an outline so light colors stay visible against the
        // surface.
        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current.sm)
                .alpha(if (isHidden) 0.38f else 1f)
                .background(color = item.color, shape = CircleShape)
                .border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape),
        )
        Spacer(Modifier.width(ILovePDFSpacing.current.xs))
        // ifBlank shows a placeholder for empty or whitespace-only content. weight(1f) gives the
        // label the leftover width so it ellipsizes on one line.
        Text(
            text = item.content.ifBlank { "Texto vacío" },
            modifier = Modifier
                .weight(1f)
                .alpha(if (isHidden) 0.38f else 1f),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                textDecoration = if (isHidden) TextDecoration.LineThrough else null,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Only this box gets the drag modifier. Reordering therefore starts from the handle, while
        // elsewhere on the row taps select and horizontal swipes reach the swipe box.
        Box(
            modifier = Modifier
                .size(ILovePDFSpacing.current.xl)
                .then(onDragHandleInput()),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Default.DragHandle,
                contentDescription = "Reordenar",
                modifier = Modifier.size(ILovePDFSpacing.current.lg),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            )
        }
    }
    // A faint divider is drawn after every row, including the last.
    Divider(
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f),
    )

}

// ─────────────────────────────────────────────────────────────────────────────
// Docked icon — pequeño indicador en el borde
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun DockedIcon(
    dockState: PanelDockState,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onVerticalDrag: (Float) -> Unit,
) {
    // isLeft decides which side of the tab is rounded; the flat side sits against the parent's
    // edge.
    val isLeft = dockState == PanelDockState.DOCKED_LEFT
    val shape = if (isLeft) {
        RoundedCornerShape(topEnd = ILovePDFSpacing.current.sm, bottomEnd = ILovePDFSpacing.current.sm) // Tab en borde izquierdo, redondeado solo a la derecha
    } else {
        RoundedCornerShape(topStart = ILovePDFSpacing.current.sm, bottomStart = ILovePDFSpacing.current.sm) // Tab en borde derecho, redondeado solo a la izquierda
    }

    // The tab is _2xl spacing wide and 56 dp tall, and its measured size becomes panelSize while
    // docked.
    Surface(
        modifier = Modifier
            .size(ILovePDFSpacing.current._2xl, 56.dp)
            .pointerInput(Unit) {
                // A tap opens the popup and a long press undocks. Taps and drags use separate
                // detectors on the same element.
                detectTapGestures(
                    onTap = { onClick() },
                    onLongPress = { onLongPress() },
                )
            }
            .pointerInput(Unit) {
                // Only the vertical part of each drag is forwarded, so the tab slides along its
                // edge but never leaves it.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    onVerticalDrag(dragAmount.y)
                }
            },
        shape = shape,
        color = MaterialTheme.colorScheme.primaryContainer,
        shadowElevation = 6.dp,
    ) {
        // The arrow is drawn at the tab's full width.
        Icon(
            Icons.Default.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier.size(ILovePDFSpacing.current._2xl),
            tint = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
        )
    }
}
