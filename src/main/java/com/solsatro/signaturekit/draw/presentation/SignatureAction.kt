/*
 * Models inputs as one closed type: object cases carry no data, while class cases carry a color, a
 * flag, an id or a point.
 */
package com.solsatro.signaturekit.draw.presentation

import com.solsatro.signaturekit.core.model.SignatureColor

/**
 * Being sealed, a when over it can be exhaustive with no else branch, so a new case forces each
 * such when to handle it.
 */
sealed interface SignatureAction {
    data class ColorSelected(val color: SignatureColor) : SignatureAction

    data class ArchiveSignatureChanged(val enabled: Boolean) : SignatureAction

    data class SavedSignatureSelected(val id: String) : SignatureAction

    data object DeleteSavedSignatureClicked : SignatureAction

    data class StrokeStarted(val x: Float, val y: Float) : SignatureAction

    data class StrokeUpdated(val x: Float, val y: Float) : SignatureAction

    data object StrokeFinished : SignatureAction

    data object ClearClicked : SignatureAction

    data object BackClicked : SignatureAction

    data object ConfirmDrawnSignatureClicked : SignatureAction

    data object ConfirmSavedSignatureClicked : SignatureAction

    data object FolderClicked : SignatureAction

    data object SavedSignaturesBackClicked : SignatureAction
}
