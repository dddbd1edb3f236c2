/*
 * Declares the contract that a login screen's view model must fulfil. It exposes loading and
 * result state, form validation state and the list of enabled social login types as StateFlows. It
 * also offers actions for email, SSO and social login, registration, password reset and mail
 * linking.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.ui.components.commons.validation.ValidatorUserState

import kotlinx.coroutines.flow.StateFlow

abstract class LogInViewModel : ViewModel() {
    abstract val viewState: StateFlow<LoginViewState>
    abstract val validationViewState: StateFlow<ValidatorUserState>
    abstract val enabledSocialLoginState: StateFlow<List<LoginType>>

    abstract fun setLoading(loading: Boolean)
    abstract fun init()
    abstract fun resetViewState()
    /**
     * Callers that omit the type get LoginType.SSO.
     */
    abstract fun ssoLogin(authCode: String, loginType: LoginType = LoginType.SSO)
    abstract fun loginWithEmail(
        email: String?,
        password: String?,
        loginType: LoginType = LoginType.Email
    )

    abstract fun socialLogin(
        name: String,
        email: String,
        avatar: String?,
        id: String,
        loginType: LoginType = LoginType.Unknown
    )

    abstract fun register(name: String, email: String, password: String)
    abstract fun forgotPassword(email: String)
    abstract fun updateValidationProperty(newState: ValidatorUserState)
    /**
     * The field list may be omitted, which passes an empty list. The Boolean result is left to the
     * implementation.
     */
    abstract fun executeValidation(fieldsToValidate: List<String> = emptyList()): Boolean
    abstract fun clearValidationErrors()

    /**
     * Defaults to a state that is not loading, has no result and hides the premium link dialog.
     */
    data class LoginViewState(
        val isLoading: Boolean = false,
        val result: ResultModel<Unit>? = null,
        val shouldShowPremiumLinkDialog: Boolean = false,
    )

    /**
     * Each login type carries a fixed Int code from 0 to 4. For example, Google is 2. Unknown,
     * with code 0, is the default type for socialLogin.
     */
    sealed class LoginType(val type: Int) {
        object Unknown : LoginType(0)
        object Facebook : LoginType(1)
        object Google : LoginType(2)
        object Email : LoginType(3)
        object SSO : LoginType(4)
    }

    abstract fun linkMailAndContinue(shouldLink: Boolean)
}
