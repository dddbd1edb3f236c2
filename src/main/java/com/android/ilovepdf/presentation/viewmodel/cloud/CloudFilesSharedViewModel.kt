/*
 * Declares the contract for a view model shared across cloud-file screens: callers feed UI input
 * as Event values into onEvent, and observers read results from two LiveData streams, plus the
 * current sort order exposed as a plain property.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.ui.model.CloudTypeModel

abstract class CloudFilesSharedViewModel : ViewModel() {

    sealed class Event {

        object ListFormatPressed: Event()
        object GridFormatPressed: Event()
        object OnSelectionModeEnabled : Event()
        object OnSelectionModeDisabled : Event()
        object OnAddButtonPressed : Event()
        object FileExplorerStarted : Event()
        object FileExplorerFinished : Event()
        data class SetupOrderCriteria(val orderCriteria: OrderCriteria) : Event()
        data class PathChanged(val pathId: String?, val folderName: String?) : Event()
        data class CloudTypeChanged(val cloudType: CloudTypeModel, val accountId: String) : Event()
    }

    /**
     * The outcomes that observers of actionsLiveData react to; narrower than Event, covering only
     * selection mode and the add button.
     */
    sealed class Action {

        object SelectionModeEnabled : Action()
        object SelectionModeDisabled : Action()
        object AddButtonPressed : Action()
    }

    abstract val actionsLiveData: LiveData<Action>

    abstract val eventLiveData: LiveData<Event>

    abstract fun onEvent(event: Event)

    abstract val currentOrderCriteria: OrderCriteria
}
