package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.DragFinishResult
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.GridDragPolicy
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.model.ReorderableItem
import kotlin.math.roundToInt

/**
 * Maneja el estado temporal de un drag dentro del grid.
 *
 * Esta clase conserva todos los detalles del gesto hasta que se cruza el
 * umbral de arrastre real. Antes de `dragActivated`, el gesto es solo un
 * long press sobre el item. Despues de `dragActivated`, ya existe un drag
 * activo en [ItemsDragDropCoordinator] y los deltas se le entregan a el.
 */
internal class ReorderableAdaptiveGridPointerHandler(
    private val coordinator: ItemsDragDropCoordinator<ReorderableItem>,
    private val gridId: String,
    private val geometry: GridGeometry,
    private val dragSession: GridDragSession<ReorderableItem>,
    private val displayedItems: SnapshotStateList<ReorderableItem>,
    private val hapticFeedback: HapticFeedback,
    private val currentPolicyState: State<GridDragPolicy>,
    private val longPressedItemIdState: MutableState<String?>,
    private val suppressedClickItemIdState: MutableState<String?>,
    private val currentOnLongPressState: State<(ReorderableItem, Rect) -> Unit>,
    private val currentItemsState: State<List<ReorderableItem>>,
    private val pressedItemIdState: MutableState<String?>,
    private val currentOnReorderedState: State<(List<String>) -> Unit>,
    private val dragActivationThresholdPx: Float,
    private val onDragStart: () -> Unit
) : PointerInputEventHandler {
    /**
     * Detecta el gesto de arrastre tras long press y reparte cada fase en
     * su propio manejador.
     */
    override suspend fun PointerInputScope.invoke() {
        // onDragStart fires once the long press is recognised, before any movement; onDrag
        // receives per-event deltas, not totals.
        detectDragGesturesAfterLongPress(
            onDragStart = { offset -> onLongPressStart(offset) },
            onDragEnd = { onDragEnded() },
            onDragCancel = { onDragCancelled() },
            onDrag = { change, offset -> onDragChanged(change, offset) }
        )
    }

    /**
     * Dispara long press solo si la politica actual permite drag-and-drop.
     *
     * Aqui nunca se activa el drag inmediatamente: solo se reservan los datos
     * para el movimiento futuro y se dispara el callback de long press.
     */
    private fun onLongPressStart(offset: Offset) {
        val policy = currentPolicyState.value
        if (!policy.enableDragAndDrop) return

        // Each failed lookup returns before the session is written, so this gesture gets no
        // pending data and no long-press callback.
        val pointerInRoot = geometry.localToRoot(offset) ?: return
        val hitItemId = geometry.findItemAt(pointerInRoot) ?: return
        val item = displayedItems.firstOrNull { it.itemId == hitItemId } ?: return
        val itemBounds = geometry.itemBounds(hitItemId) ?: return

        // Orden en el momento del long press: si finalmente hay reorder,
        // es la base para saber si el orden cambio de verdad.
        dragSession.originalOrder = displayedItems.map { it.itemId }

        // Se descarta el target de un gesto anterior.
        dragSession.lastTargetId = null
        dragSession.pendingItem = item
        dragSession.pendingPointerStartInRoot = pointerInRoot
        // Touch point relative to the item's top-left, e.g. a touch at (120, 340) on an item at
        // (100, 300) gives (20, 40).
        dragSession.pendingTouchOffset = pointerInRoot - itemBounds.topLeft
        // Rounded to whole pixels, e.g. bounds of 99.6 x 120.4 give 100 x 120.
        dragSession.pendingItemSize = IntSize(
            itemBounds.width.roundToInt(),
            itemBounds.height.roundToInt()
        )
        dragSession.pendingItemBounds = itemBounds
        dragSession.pendingDragAmount = Offset.Zero
        dragSession.dragActivated = false
        longPressedItemIdState.value = item.itemId

        // La bandera evita disparar el long press mas de una vez por sesion.
        if (!dragSession.longPressDispatched) {
            // The click is suppressed so releasing after the long press does not also count as a
            // click. Crossing the drag threshold clears this again.
            suppressedClickItemIdState.value = item.itemId
            dragSession.longPressDispatched = true
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            currentOnLongPressState.value.invoke(item, itemBounds)
        }
    }

    /**
     * Conserva la maquina de estados para la transicion long press -> drag.
     *
     * Mientras no se cruce el umbral, solo se acumula la distancia total del
     * gesto. Cruzado el umbral, el drag se inicia en el coordinador y los
     * deltas siguientes se le entregan a el.
     */
    private fun onDragChanged(change: PointerInputChange, offset: Offset) {
        val pendingItem = dragSession.pendingItem ?: return
        if (!dragSession.dragActivated) {
            // This is the total movement since the long press, not the last delta. For example,
            // deltas (3, 0) and (0, 4) give a distance of 5 against the threshold.
            dragSession.pendingDragAmount += offset
            if (dragSession.pendingDragAmount.getDistance() < dragActivationThresholdPx) {
                return
            }

            // Se cruzo el umbral: se activa el drag real y el long press ya
            // no debe suprimir el click.
            dragSession.dragActivated = true
            suppressedClickItemIdState.value = null
            hapticFeedback.performHapticFeedback(HapticFeedbackType.GestureThresholdActivate)
            // This event is consumed so the threshold-crossing movement is not handled by anything
            // else.
            change.consume()
            val initialDragAmount = dragSession.pendingDragAmount
            // The start is placed where the finger is now, not where the long press happened.
            val activatedPointerInRoot = dragSession.pendingPointerStartInRoot + initialDragAmount

            // A partir de este punto el coordinador es la fuente de verdad del
            // arrastre. El movimiento acumulado hasta el umbral se le pasa
            // como delta inicial.
            coordinator.startDrag(
                item = pendingItem,
                sourceGridId = gridId,
                sourcePolicy = currentPolicyState.value,
                pointerStartInRoot = activatedPointerInRoot,
                touchOffsetInItem = dragSession.pendingTouchOffset,
                itemSize = dragSession.pendingItemSize,
                initialDragAmount = initialDragAmount
            )

            onDragStart()
            return
        }

        // Solo el grid de origen del drag activo entrega deltas al coordinador.
        if (coordinator.activeDrag?.sourceGridId != gridId) return
        change.consume()
        coordinator.dragBy(offset)
    }

    /**
     * Finaliza el gesto y decide si hubo drop interno, externo, long press o
     * cancelacion.
     *
     * Si el drag nunca se activo, solo se restaura el estado local.
     */
    private fun onDragEnded() {
        // A release before the threshold is only a long press; startDrag was never called, so
        // there is nothing in the coordinator to finish.
        if (!dragSession.dragActivated) {
            // Sin drag activo, el grid vuelve a mostrar los items reales.
            displayedItems.setItems(currentItemsState.value)
            dragSession.reset()
            longPressedItemIdState.value = null
            pressedItemIdState.value = null
            return
        }

        // El drag activo ya no pertenece a este grid: solo se limpia la
        // sesion local.
        if (coordinator.activeDrag?.sourceGridId != gridId) {
            // The coordinator is not finished here because the drag is not owned by this grid.
            dragSession.reset()
            return
        }
        val gridBounds = geometry.gridBoundsInRoot()
        // A grid that was never measured has null bounds and counts as outside.
        val insideGrid = gridBounds?.contains(coordinator.pointerInRoot) == true
        val result = coordinator.finish(insideSourceDrop = insideGrid)
        when (result) {
            DragFinishResult.InternalDrop -> {
                // Comparar con el orden tomado en el long press evita notificar
                // un cambio falso cuando el gesto termino en la misma disposicion.
                val currentOrder = displayedItems.map { it.itemId }
                // The policy is read again at drop time, so disabling drag-to-order mid-gesture
                // also suppresses the reorder callback.
                if (currentOrder != dragSession.originalOrder && currentPolicyState.value.enableDragToOrder) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)
                    currentOnReorderedState.value(currentOrder)
                }
            }
            is DragFinishResult.ExternalDrop -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.Confirm)

                // El grid de origen vuelve a mostrar los items reales.
                displayedItems.setItems(currentItemsState.value)
            }
            DragFinishResult.LongPress -> {
                displayedItems.setItems(currentItemsState.value)
            }
            DragFinishResult.Cancelled -> {
                displayedItems.setItems(currentItemsState.value)
            }
        }
        // These are cleared for every finish result.
        longPressedItemIdState.value = null
        pressedItemIdState.value = null
        dragSession.reset()
    }

    /**
     * Cancela el drag visible y restaura el layout base.
     *
     * Solo se cancela en el coordinador si el drag llego a activarse.
     */
    private fun onDragCancelled() {
        // Before the threshold the coordinator holds no drag from this gesture, so only the local
        // state is restored.
        if (dragSession.dragActivated) {
            coordinator.cancel()
        }

        // Cualquier preview local se descarta y el grid vuelve a reflejar
        // el modelo real.
        displayedItems.setItems(currentItemsState.value)
        longPressedItemIdState.value = null
        pressedItemIdState.value = null
        dragSession.reset()
    }
}
