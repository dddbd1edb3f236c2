/*
 * Contract for the signature screen: callers collect state and events, and send each user input
 * through onAction.
 */
package com.solsatro.signaturekit.draw.presentation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

public abstract class SignatureViewModel : ViewModel() {

    public abstract val state: StateFlow<SignatureUiState>

    public abstract val events: SharedFlow<SignatureEvent>

    public abstract fun onAction(action: SignatureAction)
}
