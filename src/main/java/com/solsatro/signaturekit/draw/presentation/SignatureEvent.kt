/*
 * One-off signals from the screen logic; only Finished carries data, a SignatureResult.
 */
package com.solsatro.signaturekit.draw.presentation

sealed interface SignatureEvent {
    data class Finished(val result: SignatureResult) : SignatureEvent

    data object OpenSavedSignatures : SignatureEvent

    data object CloseSavedSignatures : SignatureEvent
}
