/*
 * Collects events from the scanner landing screen and forwards them to the list view model. Each
 * emitted value is handled in order within the collecting coroutine.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator

import kotlinx.coroutines.flow.FlowCollector

class ScannerPdfListEventCollector(
    private val viewModel: ScannerPDFListViewModelImpl
) : FlowCollector<ScannerLandingCommunicator.Event> {
    override suspend fun emit(value: ScannerLandingCommunicator.Event) {
        // Event types not listed below fall to the empty else branch and are ignored.
        when (value) {
            ScannerLandingCommunicator.Event.OnActionBarClosed -> {
                viewModel.onCloseActionBarClick()
            }

            is ScannerLandingCommunicator.Event.OnOrderCriteriaSelected -> {
                // A new order criterion is handled by running onInit again.
                viewModel.onInit()
            }

            is ScannerLandingCommunicator.Event.OnActionbarActionPressed -> {
                viewModel.onActionbarActionSelected(
                    value.dataType,
                    value.action,
                    value.rect
                )
            }

            else -> {}
        }
    }
}
