/*
 * Routes events from the scanner landing flow to the view model. A camera request adds a new page
 * from the camera, a gallery pick adds one from the picked path, and every other event is ignored.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.utils.scanner.ScannerLandingCommunicator

import kotlinx.coroutines.flow.FlowCollector

internal class ScannerEventCollector(
    private val viewModel: ScannerDocumentDetailViewModelImpl
) : FlowCollector<ScannerLandingCommunicator.Event> {
    override suspend fun emit(value: ScannerLandingCommunicator.Event) {
        when (value) {
            is ScannerLandingCommunicator.Event.OpenCamera -> viewModel.addNewPageFromCamera()
            is ScannerLandingCommunicator.Event.PickedFromGallery -> viewModel.addNewPageFromGallery(
                value.path
            )

            else -> {}
        }
    }
}
