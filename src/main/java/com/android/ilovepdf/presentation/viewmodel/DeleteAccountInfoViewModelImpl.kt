/*
 * Drives the delete-account request screen. On creation it reads the stored user once and prefills
 * the email. After that it keeps the view state in step with text edits. A send builds a contact
 * form from the stored user and the typed message, shows loading while it runs, and reports
 * success or error through a one-shot feedback flow. On success it logs the user out, and the UI
 * must call onSnackbarShown after showing the feedback to clear it.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.android.domain.models.ContactFormParams
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.LogOutUseCase
import com.android.domain.usecases.SendContactFormParamsUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

internal class DeleteAccountInfoViewModelImpl(
  private val getLocalUserUseCase: GetLocalUserUseCase,
  private val sendContactFormParamsUseCase: SendContactFormParamsUseCase,
  private val logOutUseCase: LogOutUseCase,
  private val tracker: AnalyticsTracker
) : DeleteAccountInfoViewModel() {

  /**
   * Set once by getUserInfo and null until then, so a send made before it loads goes out with a
   * null id and an empty name, email and country.
   */
  private var currentUser: UserDomainModel? = null

  private val _viewStateFlow = MutableStateFlow(ViewState())

  override val viewStateFlow: StateFlow<ViewState>
    get() = _viewStateFlow

  private val _showFeedbackStateFlow = MutableStateFlow<Feedback?>(null)

  override val showFeedbackStateFlow: StateFlow<Feedback?>
    get() = _showFeedbackStateFlow

  init {
    getUserInfo()
  }

  private fun getUserInfo() {
    executeBackground(viewModelScope) {
      currentUser = getLocalUserUseCase.execute().first()
      // A user with no email leaves the field empty instead of null.
      _viewStateFlow.emit(_viewStateFlow.value.copy(email = currentUser?.email ?: ""))
    }
  }

  override fun onTextChanged(textField: ViewState.TextField, text: String) {
    _viewStateFlow.value = when (textField) {
      ViewState.TextField.EMAIL -> _viewStateFlow.value.copy(email = text)
      ViewState.TextField.MESSAGE -> _viewStateFlow.value.copy(
        message = text,
        sendRequestButtonIsEnabled = text.trim().length >= 15
      )
    }
  }

  override fun onSnackbarShown() {
    _showFeedbackStateFlow.value = null
  }

  override fun onSendRequestClicked() {
    // A second click while a send is running returns at once; the flag is cleared only after the
    // first send result has been handled.
    if (isRequestInProgress) return
    isRequestInProgress = true

    executeBackground(viewModelScope) {
      _viewStateFlow.emit(_viewStateFlow.value.copy(showLoading = true))

      val params = getParams()
      sendContactFormParamsUseCase.execute(params).first()
        .also { onFormSent(it) }

      _viewStateFlow.emit(_viewStateFlow.value.copy(showLoading = false))
      isRequestInProgress = false
    }
  }

  private suspend fun onFormSent(sendResult: DomainResult<Unit>) {
    // The event is tracked for both outcomes, before the result is checked.
    tracker.trackUserEvent(UserAction.UserDeleteAccountSent())
    if (sendResult is DomainResult.Error) {
      _showFeedbackStateFlow.emit(Feedback.ErrorFeedback)
      return
    }
    _showFeedbackStateFlow.emit(Feedback.SuccessFeedback)
    // Collecting runs the logout; its results are ignored
    logOutUseCase.execute().collect { }
  }

  /**
   * The email the user edits in the view state is not read here; the stored user's email is sent.
   */
  private fun getParams() = ContactFormParams(
    id = currentUser?.id,
    name = currentUser?.name ?: "",
    description = _viewStateFlow.value.message,
    subject = ContactFormParams.Subject.DELETE_ACCOUNT,
    email = currentUser?.email ?: "",
    priority = getPriority(),
    country = currentUser?.country ?: "",
    logFile = null
  )

  /**
   * A null premium value counts as not premium.
   */
  private fun getPriority() = if (currentUser?.premium == true) {
    ContactFormParams.Priority.PREMIUM
  } else {
    ContactFormParams.Priority.REGISTERED
  }

}
