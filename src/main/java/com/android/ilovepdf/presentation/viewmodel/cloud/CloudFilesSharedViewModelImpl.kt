/*
 * Routes each incoming Event to one of three outcomes: an Action posted to actionsLiveData, an
 * Event re-emitted on eventLiveData, or a write to SettingsManager. Format and sort choices are
 * not applied directly; they are saved in the background, and a collector started in init reads
 * the stored pair back into currentListFormat and currentOrderCriteria. Sort clicks and the add
 * button also send an analytics event before their work.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.getSortTypeForAnalytics
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.UserAction

class CloudFilesSharedViewModelImpl(
    private val settingsManager: SettingsManager,
    private val tracker: AnalyticsTracker
) : CloudFilesSharedViewModel() {

    private val _actionsLiveData = MutableLiveData<Action>()
    override val actionsLiveData: LiveData<Action>
        get() = _actionsLiveData

    private val _eventLiveData = MutableLiveData<Event>()
    override val eventLiveData: LiveData<Event>
        get() = _eventLiveData

    /**
     * Updated only by the settings collector, so after a SetupOrderCriteria event it keeps the old
     * value until the stored change flows back.
     */
    override var currentOrderCriteria: OrderCriteria = OrderCriteria.DefaultOrder
        private set
    private var currentListFormat: FileListFormat = FileListFormat.ListFormat

    /**
     * Must run at construction so currentOrderCriteria can follow the saved settings; until the
     * flow emits, the defaults above apply.
     */
    init {
        observeFilesOrderAndFormat()
    }

    override fun onEvent(event: Event) {
        when (event) {
            Event.OnAddButtonPressed -> onAddButtonPressed()
            Event.OnSelectionModeDisabled -> postAction(Action.SelectionModeDisabled)
            Event.OnSelectionModeEnabled -> postAction(Action.SelectionModeEnabled)
            Event.GridFormatPressed -> onListFormatPressed(FileListFormat.GridFormat)
            Event.ListFormatPressed -> onListFormatPressed(FileListFormat.ListFormat)
            Event.FileExplorerFinished -> onFileExplorerFinished()
            Event.FileExplorerStarted -> onFileExplorerStarted()
            is Event.SetupOrderCriteria -> onOrderCriteriaPressed(event.orderCriteria)
            is Event.PathChanged -> onPathChanged(event.pathId, event.folderName)
            is Event.CloudTypeChanged -> onCloudTypeChanged(event.cloudType, event.accountId)
        }
    }

    private fun observeFilesOrderAndFormat() {
        executeBackground(viewModelScope) {
            settingsManager.fileListFormatFlow().collect {
                // The flow emits an untyped list: index 0 must be a FileListFormat and index 1 an
                // OrderCriteria, or these casts throw.
                currentListFormat = it[0] as FileListFormat
                currentOrderCriteria = it[1] as OrderCriteria
            }
        }
    }

    private fun onListFormatPressed(format: FileListFormat) {
        executeBackground(viewModelScope) {
            settingsManager.setListFormat(format)
        }
    }

    private fun onOrderCriteriaPressed(orderCriteria: OrderCriteria) {
        tracker.trackUserEvent(
            UserAction.SortClick(
                AppScreen.FileExplorer,
                getSortTypeForAnalytics(orderCriteria)
            )
        )
        executeBackground(viewModelScope) {
            settingsManager.setOrderCriteria(orderCriteria)
        }
    }

    private fun postAction(action: Action) {
        // postValue can be called from any thread, but if several values are posted before the
        // main thread runs, observers may only see the last one.
        _actionsLiveData.postValue(action)
    }

    private fun onPathChanged(id: String?, folderName: String?) {
        // Assigning value must happen on the main thread; unlike actions, these events reach
        // active observers synchronously.
        _eventLiveData.value = Event.PathChanged(id, folderName)
    }

    private fun onFileExplorerStarted() {
        _eventLiveData.value = Event.FileExplorerStarted
    }

    private fun onFileExplorerFinished() {
        _eventLiveData.value = Event.FileExplorerFinished
    }

    private fun onCloudTypeChanged(cloudType: CloudTypeModel, accountId: String) {
        _eventLiveData.value = Event.CloudTypeChanged(cloudType, accountId)
    }

    private fun onAddButtonPressed() {
        tracker.trackUserEvent(UserAction.FabClicked(AppScreen.FileExplorer))
        postAction(Action.AddButtonPressed)
    }
}
