package com.android.ilovepdf.ui.components.lists.reorderable

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.GridDragPolicy
import com.android.ilovepdf.ui.components.tools.landing.drag_and_drop.ItemsDragDropCoordinator
import com.android.ilovepdf.ui.model.ReorderableItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector que transforma ticks de movimiento de
 * [ItemsDragDropCoordinator] en intercambios de orden del grid local.
 *
 * En cada tick pregunta al coordinador donde esta el puntero y, si la
 * [GridDragPolicy] actual permite drag-to-order, intercambia el item
 * arrastrado con el item bajo el puntero.
 */
internal class ReorderableAdaptiveGridDragCollector<T : ReorderableItem>(
    private val coordinator: ItemsDragDropCoordinator<T>,
    private val gridId: String,
    private val geometry: GridGeometry,
    private val dragSession: GridDragSession<T>,
    private val displayedItems: SnapshotStateList<T>,
    private val hapticFeedback: HapticFeedback,
    private val currentPolicyState: State<GridDragPolicy>
) : FlowCollector<Long> {
    /**
     * Recibe un tick y consulta el estado actual del coordinador.
     *
     * El valor numerico emitido no se usa porque la decision de intercambio
     * depende del ultimo puntero conocido por el coordinador.
     */
    override suspend fun emit(value: Long) {
        // Without an active drag in the coordinator there is nothing to reorder, so the tick is
        // ignored.
        val activeDrag = coordinator.activeDrag ?: return

        // El drag local solo puede reordenar cuando sigue activo en el
        // mismo grid y la politica actual permite drag-to-order.
        if (activeDrag.sourceGridId != gridId || !currentPolicyState.value.enableDragToOrder) {
            return
        }

        // El hit se calcula solo si el grid local fue medido y el puntero
        // esta sobre la superficie del grid. Fuera de esa area no se
        // intercambia orden.
        val gridBounds = geometry.gridBoundsInRoot() ?: return
        val pointerInRoot = coordinator.pointerInRoot
        if (!gridBounds.contains(pointerInRoot)) {
            // Leaving the grid forgets the last target, so re-entering the same cell can swap
            // again.
            dragSession.lastTargetId = null
            return
        }

        // El target se busca con el puntero en coordenadas de root contra
        // las coordenadas conocidas de cada item.
        val targetId = findSwapTarget(
            draggedItemId = activeDrag.item.itemId,
            pointerInRoot = pointerInRoot,
            itemCoordinates = geometry.itemCoordinates
        )
        if (targetId == null) {
            // With no target the last one is forgotten, so the next cell entered swaps even if it
            // was the previous target.
            dragSession.lastTargetId = null
            return
        }

        // El mismo target puede repetirse mientras el puntero continua dentro
        // de una celda. Esta guarda evita intercambios y haptica repetidos.
        if (targetId == dragSession.lastTargetId) return

        // The target and haptic tick are recorded only when the swap succeeds; a failed swap
        // leaves lastTargetId as it was, so the next tick tries again.
        if (swapItems(displayedItems, activeDrag.item.itemId, targetId)) {
            dragSession.lastTargetId = targetId
            hapticFeedback.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
        }
    }
}
