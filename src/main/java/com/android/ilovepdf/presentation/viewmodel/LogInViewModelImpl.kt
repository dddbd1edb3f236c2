/*
 * Runs the login, registration, social and SSO login and password-reset flows for the UI, and
 * publishes three state flows: the screen state, per-field validation errors and the enabled
 * social login types. Each entry point first stores a SignUpParamsDomainModel in currentParams. If
 * init has loaded a premium guest user, the request is held back: shouldShowPremiumLinkDialog is
 * raised and the request is kept until linkMailAndContinue runs it. Use case results go through
 * postLoginResult, which sets the result and, on error, marks both credential fields. If init has
 * not yet stored a guest user, every request runs at once.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetEnabledSocialLoginUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.LogInUseCase
import com.android.domain.usecases.ResetPasswordUseCase
import com.android.domain.usecases.SSOLoginUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.ui.components.commons.validation.ValidateState
import com.android.ilovepdf.ui.components.commons.validation.ValidationError
import com.android.ilovepdf.ui.components.commons.validation.ValidatorUserState
import com.android.ilovepdf.utils.mapLoginType
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogInViewModelImpl(
    private val signUpUseCase: SignUpUseCase,
    private val logInUseCase: LogInUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getEnabledSocialLoginUseCase: GetEnabledSocialLoginUseCase,
    private val ssoLoginUseCase: SSOLoginUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val analyticsTracker: AnalyticsTracker
) : LogInViewModel() {

    /**
     * The single screen state. Some paths copy it and keep the other fields, while others replace
     * it with a fresh LoginViewState, which resets loading and the dialog flag.
     */
    private val _viewState: MutableStateFlow<LoginViewState> = MutableStateFlow(LoginViewState())
    private val _validationViewState: MutableStateFlow<ValidatorUserState> =
        MutableStateFlow(ValidatorUserState())
    private val _enabledSocialLoginState: MutableStateFlow<List<LoginType>> =
        MutableStateFlow(emptyList())

    /**
     * Holds the register or login call deferred while the premium link dialog is shown. It is set
     * only when shouldShowMailLinkingSuggestion returns true, and linkMailAndContinue invokes it.
     */
    private var actionAfterLinkingMail: (() -> Unit)? = null

    override val viewState: StateFlow<LoginViewState>
        get() = _viewState
    override val validationViewState: StateFlow<ValidatorUserState>
        get() = _validationViewState

    override val enabledSocialLoginState: StateFlow<List<LoginType>>
        get() = _enabledSocialLoginState


    /**
     * Written by register, loginWithEmail and socialLogin before any execute call reads it.
     * linkMailToCurrentParams also needs one of those calls to have run first, or the lateinit
     * access throws.
     */
    private lateinit var currentParams: SignUpParamsDomainModel
    /**
     * Stays null until the user flow in init emits a Success; errors leave the previous value in
     * place.
     */
    private var currentGuestUser: UserDomainModel? = null

    override fun init() {
        // Keeps collecting for as long as the use case flow emits, so a later user update replaces
        // currentGuestUser too.
        viewModelScope.launch(Dispatchers.IO) {
            getUserUseCase.execute().collect { result ->
                when (result) {
                    is DomainResult.Error -> {
                    }
                    is DomainResult.Success -> {
                        currentGuestUser = result.data
                    }
                }
            }
        }
        // Launched without waiting for the user collection above, so the two loads run
        // concurrently.
        checkEnabledSocialLogin()
    }


    override fun updateValidationProperty(newState: ValidatorUserState) {
        _validationViewState.update { newState }
    }

    override fun resetViewState() {
        _viewState.value = _viewState.value.copy(
            result = null
        )
    }

    override fun executeValidation(fieldsToValidate: List<String>): Boolean {
        // The merge below keeps a previous error only if its property also has a new error, and
        // the new error's value then replaces it. Example: with previous errors on email and name
        // and a new error only on email, the list becomes the new email error alone.
        val newErrors: List<ValidationError> =
            ValidateState().validate(validationViewState.value, fieldsToValidate)

        // Keep previous errors only for fields that still fail, replaced by the new errors
        (validationViewState.value.errorList.associateBy { it.property }
            .filterKeys { it in newErrors.associateBy { s -> s.property }.keys } +
                newErrors.associateBy { it.property }
                ).also { err ->
                if (err.values.toList() != validationViewState.value.errorList) {
                    // The state is written only when the merged list differs from the current one,
                    // so an equal result leaves the state unchanged.
                    _validationViewState.value =
                        validationViewState.value.copy(errorList = err.values.toList())
                }
            }

        // True only when none of the requested fields failed, whatever errors the merge kept.
        return (newErrors.isEmpty())
    }

    override fun clearValidationErrors() {
        _validationViewState.value = ValidatorUserState()
    }


    /**
     * Name, email and password are trimmed before they are stored.
     */
    override fun register(name: String, email: String, password: String) {
        currentParams = getRegisterParams(
            name = name.trim(),
            mail = email.trim(),
            password = password.trim()
        )

        // For a premium guest, registration waits for linkMailAndContinue instead of running now.
        if (shouldShowMailLinkingSuggestion()) {
            actionAfterLinkingMail = { executeRegister() }
            return
        }

        executeRegister()
    }

    private fun executeRegister() {
        analyticsTracker.trackUserEvent(UserAction.Register())
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                signUpUseCase.execute(currentParams).collect {
                    postLoginResult(it)
                }
            }
        }
    }

    /**
     * A null email or password throws at the !! below, so callers must pass both.
     */
    override fun loginWithEmail(email: String?, password: String?, loginType: LoginType) {
        this.currentParams = getRegisterParams(
            mail = email!!.trim(),
            password = password!!.trim(),
        )

        if (shouldShowMailLinkingSuggestion()) {
            actionAfterLinkingMail = { executeLogin(loginType) }
            return
        }

        executeLogin(loginType)
    }


    override fun socialLogin(
        name: String,
        email: String,
        avatar: String?,
        id: String,
        loginType: LoginType
    ) {
        // For social login, the provider id is sent in the password slot and loginType.type is
        // sent as the mode.
        this.currentParams = getRegisterParams(
            name = name.trim(),
            mail = email.trim(),
            mode = loginType.type,
            password = id,
            avatar = avatar
        )
        if (shouldShowMailLinkingSuggestion()) {
            actionAfterLinkingMail = { executeSocialLogin(loginType) }
            return
        }
        executeSocialLogin(loginType)
    }

    /**
     * The auth code exchange runs on the viewModelScope dispatcher. On success, it continues
     * through socialLogin with no avatar. On error, it replaces the whole view state.
     */
    override fun ssoLogin(authCode: String, loginType: LoginType) {
        viewModelScope.launch {
            when (val ssoResult = ssoLoginUseCase.execute(authCode)) {
                is DomainResult.Success -> {
                    socialLogin(
                        name = ssoResult.data.given_name,
                        email = ssoResult.data.email,
                        null,
                        id = ssoResult.data.id,
                        loginType = loginType
                    )
                }

                is DomainResult.Error -> {
                    _viewState.value = LoginViewState(
                        result = ResultModel.Error
                    )
                }
            }


        }
    }

    /**
     * A failed reset is ignored, so on error the view state is left unchanged.
     */
    override fun forgotPassword(email: String) {
        analyticsTracker.trackUserEvent(UserAction.RestorePassword())
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                resetPasswordUseCase.execute(email).collect {
                    onForgotPasswordMailSentResult(it)
                }
            }
        }
    }

    private fun onForgotPasswordMailSentResult(result: DomainResult<ResetPasswordUseCase.Status>) {
        when (result) {
            is DomainResult.Error -> {
            }
            is DomainResult.Success -> {
                result.data.postForgotEmailStatus()
            }
        }
    }

    /**
     * Both statuses post the same success, so the screen cannot tell whether the mail exists.
     */
    private fun ResetPasswordUseCase.Status.postForgotEmailStatus() {
        when (this) {
            ResetPasswordUseCase.Status.MailNonExistent,
            ResetPasswordUseCase.Status.PetitionSent -> {
                _viewState.value = LoginViewState(
                    result = ResultModel.Success(Unit)
                )
            }
        }
    }

    /**
     * Loading is set before the launch. Each emission clears loading before its result is posted.
     */
    private fun executeLogin(loginType: LoginType) {
        onSetLoginEvent(loginType)
        _viewState.value = _viewState.value.copy(isLoading = true)
        viewModelScope.launch {
            logInUseCase.execute(currentParams).flowOn(Dispatchers.IO).collect {
                _viewState.value = _viewState.value.copy(isLoading = false)
                postLoginResult(it)
            }
        }

    }

    /**
     * Same as executeLogin, except that collection and the state writes run under Dispatchers.IO.
     * MutableStateFlow accepts writes from any thread.
     */
    private fun executeSocialLogin(loginType: LoginType) {
        onSetLoginEvent(loginType)
        _viewState.value = _viewState.value.copy(isLoading = true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                logInUseCase.execute(currentParams).collect {
                    _viewState.value = _viewState.value.copy(isLoading = false)
                    postLoginResult(it)
                }
            }
        }
    }

    /**
     * An error keeps the rest of the view state and marks both fields with the same message.
     * Success replaces the whole state, which also resets loading and shouldShowPremiumLinkDialog.
     */
    private fun postLoginResult(result: DomainResult<UserDomainModel>) {
        when (result) {
            is DomainResult.Error -> {
                setFieldsErrorState()
                _viewState.value = _viewState.value.copy(
                    result = ResultModel.Error
                )
            }
            is DomainResult.Success -> {
                _viewState.value = LoginViewState(
                    result = ResultModel.Success(Unit)
                )
            }
        }
    }

    /**
     * Replaces the whole error list with one shared message on email and password, and drops any
     * other field errors.
     */
    private fun setFieldsErrorState() {
        val dataState = validationViewState.value.copy(
            errorList = listOf(
                ValidationError("email", R.string.login_with_mail_error),
                ValidationError("password", R.string.login_with_mail_error)
            )
        )
        _validationViewState.value = dataState
    }

    private fun shouldShowMailLinkingSuggestion(): Boolean {
        // Only a guest account that is also premium triggers the linking suggestion.
        if (this.currentGuestUser?.userType == UserType.Guest && this.currentGuestUser?.premium == true) {
            postLinkMailSuggestion()
            return true
        }
        return false
    }

    private fun postLinkMailSuggestion() {
        _viewState.value = _viewState.value.copy(
            shouldShowPremiumLinkDialog = true
        )
    }

    /**
     * Maps the named arguments into the constructor's positional order: name, mail, password,
     * mode, avatar. Any argument left out stays null.
     */
    private fun getRegisterParams(
        name: String? = null,
        mail: String? = null,
        avatar: String? = null,
        mode: Int? = null,
        password: String? = null
    ): SignUpParamsDomainModel {
        return SignUpParamsDomainModel(
            name,
            mail,
            password,
            mode,
            avatar
        )
    }

    /**
     * When shouldLink is true, the guest's email is copied into the params before the pending
     * action runs. The dialog flag is cleared by copying the state afterwards, so the isLoading
     * value the action sets synchronously is kept. If no action is pending, only the flag is
     * cleared.
     */
    override fun linkMailAndContinue(shouldLink: Boolean) {
        if (shouldLink) {
            linkMailToCurrentParams()
        }
        actionAfterLinkingMail?.invoke()
        _viewState.value = _viewState.value.copy(
            shouldShowPremiumLinkDialog = false
        )
    }


    private fun linkMailToCurrentParams() {
        // The !! depends on currentGuestUser being set; the dialog is only raised when it was
        // non-null.
        this.currentParams.linkedMail = currentGuestUser!!.email
    }

    private fun checkEnabledSocialLogin() {
        executeBackground(viewModelScope) {
            _enabledSocialLoginState.value =
                getEnabledSocialLoginUseCase.execute().toSocialLoginTypes()
        }
    }

    /**
     * Matching ignores case. Unrecognised names become LoginType.Unknown rather than being
     * dropped, so the output has the same length as the input. For example, ["Google", "x"]
     * becomes [Google, Unknown].
     */
    private fun List<String>.toSocialLoginTypes(): List<LoginType> {
        return this.map { type ->
            when (type.lowercase()) {
                "google" -> LoginType.Google
                "facebook" -> LoginType.Facebook
                "sso" -> LoginType.SSO
                else -> LoginType.Unknown
            }

        }
    }

    /**
     * Sends a Login analytics event with the type mapped from loginType, before the login request
     * starts.
     */
    private fun onSetLoginEvent(loginType: LoginType) {
        analyticsTracker.trackUserEvent(
            UserAction.Login(
                type = mapLoginType(loginType)
            )
        )
    }

    /**
     * Lets the UI set the loading flag directly, keeping the rest of the state.
     */
    override fun setLoading(loading: Boolean) {
        _viewState.value = _viewState.value.copy(isLoading = loading)
    }
}
