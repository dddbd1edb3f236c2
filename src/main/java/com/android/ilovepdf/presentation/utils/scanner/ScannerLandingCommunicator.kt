/*
 * Declares a one-way event channel for the scanner landing screen: senders pass events to the
 * suspending onEvent, and listeners collect them from eventFlow. Event is sealed, so a when over
 * it can be exhaustive, and most events carry a DataType naming which of the two data kinds they
 * concern.
 */
package com.android.ilovepdf.presentation.utils.scanner

import androidx.compose.ui.geometry.Rect
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerLandingViewModel
import kotlinx.coroutines.flow.Flow

interface ScannerLandingCommunicator {

    val eventFlow: Flow<Event>

    suspend fun onEvent(event: Event)

    enum class DataType {
        DOCUMENTS,
        PDF
    }

    sealed class Event {

        data class OnDataLoaded(val dataType: DataType, val count: Int) : Event()

        data class SelectedFiles(
            val dataType: DataType,
            val selected: List<Any>
        ) : Event()

        /**
         * Pairs the pressed contextual action with a Compose Rect and the data kind it applies to.
         */
        data class OnActionbarActionPressed(
            val dataType: DataType,
            val action: ScannerLandingViewModel.ContextualAction,
            val rect: Rect,
        ) : Event()

        data object OnActionBarClosed : Event()
        data object OpenCamera : Event()

        data class OnOrderCriteriaSelected(val orderCriteria: OrderCriteria) : Event()

        data class PickedFromGallery(val path: String) : Event()

    }
}
