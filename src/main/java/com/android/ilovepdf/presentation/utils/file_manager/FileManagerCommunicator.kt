/*
 * Defines how file-manager events pass between components: a sender calls onEvent with an Event,
 * and listeners collect eventFlow. The events cover path changes, file filters, ordering, FAB
 * actions, closed routes, toolbar actions, closing the contextual toolbar and the current
 * selection.
 */
package com.android.ilovepdf.presentation.utils.file_manager

import com.android.common.file_manager.FileId
import com.android.common.utils.FileFilter
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbarAction
import com.android.ilovepdf.ui.model.BasicActionItem

import kotlinx.coroutines.flow.Flow

interface FileManagerCommunicator {
    val eventFlow: Flow<Event>

    suspend fun onEvent(event: Event)

    sealed class Event {
        // FILE OPERATION
        data class PathChanged(val fileId: FileId): Event()

        data class FileFilterSelected(val fileFilter: List<FileFilter>) : Event()

        data class OrderCriteriaSelected(val orderCriteria: OrderCriteria) : Event()

        data class FabActionSelected(val action: BasicActionItem) : Event()

        data class OnRouteClosed(val fileId: FileId) : Event()

        // MULTISELECTION
        data class ToolbarActionPressed(val action: FileManagerToolbarAction) : Event()

        data object ContextualToolbarClosed : Event()

        // The selection is typed as List<Any>, so receivers must check each element's type
        // themselves.
        data class SelectedFiles(val selected: List<Any>) : Event()
    }
}
