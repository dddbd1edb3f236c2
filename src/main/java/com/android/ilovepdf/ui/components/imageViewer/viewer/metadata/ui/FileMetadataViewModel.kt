/*
 * Sets out the contract for a view model behind a file metadata sheet. The UI passes Event values
 * to onEvent, renders the current ViewState from state, and collects one-time Action values from
 * action. Subclasses supply both flows and decide how each event changes state or emits actions.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class FileMetadataViewModel : ViewModel() {

    /**
     * A StateFlow always holds a value, so a new collector immediately gets the latest ViewState.
     */
    abstract val state: StateFlow<ViewState>
    abstract val action: SharedFlow<Action>

    sealed class Event {
        data class LoadMetadata(val file: FileModel) : Event()
        data class RenameFile(val newName: String) : Event()
        data class OnMapClicked(val coords: String, val label: String) : Event()
        object OnGoToFolderClicked : Event()
    }

    sealed class Action {
        object CloseSheet : Action()

        data object OnRenamed: Action()
        data class ShowToast(val message: String) : Action()

        data class NavigateToFolder(val path: String) : Action()

        data class OpenExternalMap(val uri: Uri): Action()
    }

    data class ViewState(
        val isLoading: Boolean = false,
        val fileModel: FileModel? = null,
        val displayDate: String = "",
        val metadataGroups: List<MetadataGroup> = emptyList(),
        val metadataExtra: MetadataExtra? = null
    )

    /**
     * ViewState.metadataExtra holds a subclass such as ImageExtraData, or null when no extra data
     * is set.
     */
    sealed class MetadataExtra

    data class MetadataGroup(
        val title: String,
        val items: Map<String, String>
    )

    /**
     * Location name and coordinates are nullable, so the UI must handle a missing location.
     */
    data class ImageExtraData(
        val deviceName: String,
        val extension: String,
        val locationName: String?,
        val locationCoords: String?,
        val technicalSummary: String,
        val resolutionSummary: String,
        val exifStrip: List<String>
    ) : MetadataExtra()

    /**
     * This is the single entry point through which the UI sends every Event.
     */
    abstract fun onEvent(event: Event)
}
