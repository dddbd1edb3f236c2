package com.solsatro.signaturekit.draw.presentation

import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.model.SignatureColor

/** Result returned by the signature screen. */
sealed interface SignatureResult {
    /** User confirmed a signature. */
    data class Confirmed(
        /** Confirmed signature. */
        val signature: Signature,
        /** Selected ink color. */
        val color: SignatureColor,
    ) : SignatureResult

    /** User cancelled the signature screen. */
    data object Cancelled : SignatureResult
}
