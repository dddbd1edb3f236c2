/*
 * Declares the contract for the scanner filter screen: the UI sends Events through onEvent,
 * starting with Init for a page, and observes a ViewState holding the filter list and preview
 * bitmap, plus Actions.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.FilterModel

abstract class ScannerFiltersViewModel : ViewModel() {

    sealed class Event {
        data class Init(val page: ScannerPage) : Event()

        object OnFinish : Event()

        data class OnFilterPressed(val filter: FilterModel) : Event()
    }

    sealed class Action {
        object CloseScreen : Action()
    }

    data class ViewState(
        val filters: List<FilterModel> = emptyList(),
        val bitmap: Bitmap? = null
    )

    abstract val actionLiveData: LiveData<Action>
    abstract val viewStateLiveData: LiveData<ViewState>
    abstract fun onEvent(event: Event)

}
