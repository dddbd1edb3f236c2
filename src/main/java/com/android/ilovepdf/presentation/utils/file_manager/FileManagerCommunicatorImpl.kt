/*
 * Backs the communicator with one shared flow: onEvent emits into it, and eventFlow exposes it
 * read-only.
 */
package com.android.ilovepdf.presentation.utils.file_manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Broadcasts file-manager events to all listeners.
 */
class FileManagerCommunicatorImpl :
    FileManagerCommunicator {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the event, and
     * an event sent while no one collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<FileManagerCommunicator.Event>()
    override val eventFlow: Flow<FileManagerCommunicator.Event>
        get() = _eventFlow

    override suspend fun onEvent(event: FileManagerCommunicator.Event) {
        _eventFlow.emit(event)
    }
}
