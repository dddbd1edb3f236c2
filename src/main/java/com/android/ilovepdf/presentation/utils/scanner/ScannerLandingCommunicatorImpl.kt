/*
 * Backs the channel with a MutableSharedFlow exposed read-only as eventFlow.
 */
package com.android.ilovepdf.presentation.utils.scanner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ScannerLandingCommunicatorImpl : ScannerLandingCommunicator {

    private val _eventFlow = MutableSharedFlow<ScannerLandingCommunicator.Event>()
    override val eventFlow: Flow<ScannerLandingCommunicator.Event> = _eventFlow

    override suspend fun onEvent(event: ScannerLandingCommunicator.Event) {
        // With default settings (no replay, no buffer), emit waits for current collectors, and an
        // event emitted with no collector is lost.
        _eventFlow.emit(event)
    }

}
