/*
 * Defines the contract for a delete-account request form. The UI forwards each text edit with the
 * field it came from, forwards send clicks, and reads the form from viewStateFlow. Results arrive
 * as Feedback on showFeedbackStateFlow, and onSnackbarShown tells the model the feedback was
 * shown.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class DeleteAccountInfoViewModel : ViewModel() {

    abstract fun onSendRequestClicked()

    abstract fun onTextChanged(textField: ViewState.TextField, text: String)

    abstract fun onSnackbarShown()

    abstract val viewStateFlow: StateFlow<ViewState>

    abstract val showFeedbackStateFlow: StateFlow<Feedback?>

    /**
     * A plain mutable property, not a flow, so changing it does not notify the UI.
     */
    var isRequestInProgress: Boolean = false

    sealed class Feedback {
        object SuccessFeedback : Feedback()
        object ErrorFeedback : Feedback()
    }

    data class ViewState(
        val email: String = "",
        val message: String = "",
        val emailError: Boolean? = null,
        val messageError: Boolean? = null,
        val sendRequestButtonIsEnabled: Boolean = false,
        val showLoading: Boolean = false
    ) {
        /**
         * Tells onTextChanged whether the text goes to email or to message.
         */
        enum class TextField {
            EMAIL,
            MESSAGE
        }
    }
}
