/*
 * Immutable state for the signature screen; the three derived properties are recomputed from the
 * lists on every read.
 */
package com.solsatro.signaturekit.draw.presentation

import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.model.SignatureStroke

data class SignatureUiState(
    val strokes: List<SignatureStroke> = emptyList(),
    val selectedColor: SignatureColor = SignatureColor.BLACK,
    val archiveSignature: Boolean = true,
    val savedSignatures: List<Signature> = emptyList(),
    val selectedSavedSignatureId: String? = null,
) {

    /**
     * False when strokes is empty or every stroke has no points.
     */
    val hasDrawnSignature: Boolean
        get() {
            for (stroke in strokes) {
                if (stroke.points.isNotEmpty()) return true
            }
            return false
        }

    val hasSavedSignatures: Boolean
        get() = savedSignatures.isNotEmpty()

    /**
     * Null when no id is selected or no saved signature matches it; if ids repeat, the first match
     * wins.
     */
    val selectedSavedSignature: Signature?
        get() = savedSignatures.firstOrNull { it.id == selectedSavedSignatureId }
}
