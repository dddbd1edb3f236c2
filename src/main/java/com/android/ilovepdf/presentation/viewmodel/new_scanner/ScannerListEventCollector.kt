/*
 * Turns scanner landing events into calls on the document list view model, so an instance can be
 * passed to a flow's collect.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator
import kotlinx.coroutines.flow.FlowCollector

class ScannerListEventCollector(
    private val viewModel: ScannerDocumentListViewModelImpl
) : FlowCollector<ScannerLandingCommunicator.Event> {
    override suspend fun emit(value: ScannerLandingCommunicator.Event) {
        when (value) {
            ScannerLandingCommunicator.Event.OnActionBarClosed -> viewModel.onCloseActionBarClick()
            is ScannerLandingCommunicator.Event.OnOrderCriteriaSelected -> viewModel.onInit()
            is ScannerLandingCommunicator.Event.OnActionbarActionPressed -> viewModel.onActionbarActionSelected(
                value.dataType,
                value.action,
                value.rect
            )
            else -> Unit
        }
    }
}
