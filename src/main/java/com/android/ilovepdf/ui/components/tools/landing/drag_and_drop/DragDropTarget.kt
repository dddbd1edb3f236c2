/*
 * Wraps content in a full-width box that registers its bounds, measured relative to the root, as a
 * drop target with the coordinator under the given id, and unregisters that id when it leaves
 * composition. The content lambda gets a DropTargetUiState whose availability and hover flags are
 * read from the coordinator by the same id.
 */
package com.android.ilovepdf.ui.components.tools.landing.drag_and_drop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun <T> DragDropTarget(
    id: String,
    coordinator: ItemsDragDropCoordinator<T>,
    canAccept: (ActiveItemDrag<T>) -> Boolean,
    onDrop: (ActiveItemDrag<T>) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(DropTargetUiState) -> Unit
) {
    // These keep the newest callbacks, so the lambdas handed to the coordinator always call the
    // latest canAccept and onDrop without having to register again.
    val latestCanAccept by rememberUpdatedState(canAccept)
    val latestOnDrop by rememberUpdatedState(onDrop)
    // Keyed on coordinator and id, so a change to either unregisters the old id from the old
    // coordinator.
    DisposableEffect(coordinator, id) {
        onDispose {
            coordinator.unregisterDropTarget(id)
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned { coordinates ->
                coordinator.registerDropTarget(
                    id = id,
                    bounds = coordinates.boundsInRoot(),
                    canAccept = { drag -> latestCanAccept(drag) },
                    onDrop = { drag -> latestOnDrop(drag) }
                )
            },
        propagateMinConstraints = false
    ) {
        content(
            DropTargetUiState(
                isAvailable = coordinator.isTargetAvailable(id),
                isHovered = coordinator.isOverTarget(id)
            )
        )
    }
}
