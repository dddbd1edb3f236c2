/*
 * Keeps the signature screen's state in a StateFlow and turns each user action into a state change
 * or a one-shot event. onAction dispatches every action: drawing actions edit the stroke list,
 * where the last stroke is the one being drawn, and confirm actions send a Finished event carrying
 * a Confirmed result. Saved signatures are loaded from the repository at construction and reloaded
 * after each delete. Repository failures are caught, so a failed load reads as an empty list and a
 * failed save or delete lets the flow go on.
 */
package com.solsatro.signaturekit.draw.presentation

import androidx.lifecycle.viewModelScope
import com.solsatro.signaturekit.core.geometry.SignatureGeometry
import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.model.SignaturePoint
import com.solsatro.signaturekit.core.model.SignatureStroke
import com.solsatro.signaturekit.core.repository.SignatureRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SignatureViewModelImpl(
    private val repository: SignatureRepository
) : SignatureViewModel() {

    private val _state = MutableStateFlow(SignatureUiState())
    override val state: StateFlow<SignatureUiState> = _state.asStateFlow()

    /**
     * With no replay, events sent while nothing collects are not delivered later; the one buffer
     * slot lets an emit finish without waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<SignatureEvent>(extraBufferCapacity = 1)
    override val events: SharedFlow<SignatureEvent> = _events.asSharedFlow()

    init {
        loadSavedSignatures()
    }

    override fun onAction(action: SignatureAction) {
        when (action) {
            is SignatureAction.BackClicked -> {
                emit(SignatureEvent.Finished(SignatureResult.Cancelled))
            }
            is SignatureAction.FolderClicked -> {
                // The saved-signatures list only opens when there is at least one saved signature;
                // otherwise the click does nothing.
                if (_state.value.hasSavedSignatures) {
                    emit(SignatureEvent.OpenSavedSignatures)
                }
            }
            is SignatureAction.SavedSignaturesBackClicked -> {
                _state.update { it.copy(selectedSavedSignatureId = null) }
                emit(SignatureEvent.CloseSavedSignatures)
            }
            is SignatureAction.StrokeStarted -> {
                // Appends a new one-point stroke, which becomes the last stroke that StrokeUpdated
                // keeps extending.
                _state.update { state ->
                    state.copy(
                        strokes = state.strokes + SignatureStroke(
                            listOf(SignaturePoint(action.x, action.y))
                        )
                    )
                }
            }
            is SignatureAction.StrokeUpdated -> {
                // With no strokes the update is skipped; otherwise the last stroke is replaced by
                // a copy with one more point, so [A(2 points)] becomes [A(3 points)].
                _state.update { state ->
                    val currentStroke = state.strokes.lastOrNull() ?: return@update state
                    val updatedStroke = SignatureStroke(
                        currentStroke.points + SignaturePoint(action.x, action.y)
                    )
                    state.copy(strokes = state.strokes.dropLast(1) + updatedStroke)
                }
            }
            is SignatureAction.StrokeFinished -> {
                _state.update { state ->
                    val currentStroke = state.strokes.lastOrNull()
                    // Only a trailing stroke with no points is removed; any other state is
                    // returned unchanged.
                    if (currentStroke != null && currentStroke.points.isEmpty()) {
                        state.copy(strokes = state.strokes.dropLast(1))
                    } else {
                        state
                    }
                }
            }
            is SignatureAction.ClearClicked -> {
                _state.update { it.copy(strokes = emptyList()) }
            }
            is SignatureAction.ColorSelected -> {
                _state.update { it.copy(selectedColor = action.color) }
            }
            is SignatureAction.ArchiveSignatureChanged -> {
                _state.update { it.copy(archiveSignature = action.enabled) }
            }
            is SignatureAction.SavedSignatureSelected -> {
                // If no saved signature has the id, the color stays as it was but the id is still
                // stored as the selection.
                _state.update { state ->
                    val selectedSignature = state.savedSignatures.find { signature ->
                        signature.id == action.id
                    }
                    state.copy(
                        selectedColor = selectedSignature?.color ?: state.selectedColor,
                        selectedSavedSignatureId = action.id
                    )
                }
            }
            is SignatureAction.DeleteSavedSignatureClicked -> {
                deleteSelectedSavedSignature()
            }
            is SignatureAction.ConfirmDrawnSignatureClicked -> {
                confirmDrawnSignature()
            }
            is SignatureAction.ConfirmSavedSignatureClicked -> {
                confirmSavedSignature()
            }
        }
    }

    private fun confirmDrawnSignature() {
        val state = _state.value
        // Strokes are normalized before the emptiness check, so nothing is confirmed when
        // normalization leaves no strokes.
        val strokes = SignatureGeometry.normalize(state.strokes)
        if (strokes.isEmpty()) return
        val signature = Signature(
            id = UUID.randomUUID().toString(),
            strokes = strokes,
            color = state.selectedColor,
            createdAt = System.currentTimeMillis()
        )
        // The coroutine uses the state captured above, so changes made after the click do not
        // alter the saved or returned signature.
        viewModelScope.launch {
            if (state.archiveSignature) {
                // The save runs before the result is sent, and a failed save is caught so the
                // Finished event is still emitted.
                runCatching { repository.save(signature) }
            }
            _events.emit(
                SignatureEvent.Finished(
                    SignatureResult.Confirmed(
                        signature = signature,
                        color = state.selectedColor
                    )
                )
            )
        }
    }

    private fun confirmSavedSignature() {
        val state = _state.value
        // Without a resolved selected signature the confirm is ignored.
        val signature = state.selectedSavedSignature ?: return
        emit(
            SignatureEvent.Finished(
                SignatureResult.Confirmed(
                    signature = signature,
                    color = state.selectedColor
                )
            )
        )
    }

    private fun deleteSelectedSavedSignature() {
        // Deleting needs a selection; with none, nothing happens.
        val selectedSignatureId = _state.value.selectedSavedSignatureId ?: return
        viewModelScope.launch {
            // A failed delete is caught, and the selection is still cleared and the list reloaded
            // from the repository.
            runCatching { repository.delete(selectedSignatureId) }
            _state.update { it.copy(selectedSavedSignatureId = null) }
            refreshSavedSignatures()
            // Closes the saved-signatures list once the reload shows it is empty.
            if (!_state.value.hasSavedSignatures) {
                _events.emit(SignatureEvent.CloseSavedSignatures)
            }
        }
    }

    private fun loadSavedSignatures() {
        viewModelScope.launch {
            refreshSavedSignatures()
        }
    }

    private suspend fun refreshSavedSignatures() {
        // Any failure from getAll is treated as having no saved signatures.
        val savedSignatures = runCatching { repository.getAll() }.getOrDefault(emptyList())
        _state.update { state ->
            state.copy(
                savedSignatures = savedSignatures,
                // Keep the selection only if that signature still exists
                selectedSavedSignatureId = state.selectedSavedSignatureId
                    ?.takeIf { selectedId ->
                        savedSignatures.any { signature -> signature.id == selectedId }
                    }
            )
        }
    }

    /**
     * Sends the event from a coroutine so that onAction, which does not suspend, can emit; each
     * call launches its own coroutine.
     */
    private fun emit(event: SignatureEvent) {
        viewModelScope.launch {
            _events.emit(event)
        }
    }
}
