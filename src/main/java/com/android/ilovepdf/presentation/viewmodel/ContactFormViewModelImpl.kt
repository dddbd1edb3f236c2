/*
 * Runs a contact form: init either re-posts cached form data or loads the local user to build
 * defaults, optionally preset for account deletion. The UI writes edits back through saveData into
 * that same FormData object, and sendForm validates it before building request params, tracking an
 * analytics event and sending. Every UI update goes through one LiveData as an Info value.
 * currentValues is the shared state, so saveData and sendForm have no effect until init has filled
 * it.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.UserRepository
import com.android.domain.models.ContactFormParams
import com.android.domain.models.ContactFormParams.Priority
import com.android.domain.models.ContactFormParams.Subject
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.SendContactFormParamsUseCase
import com.android.ilovepdf.utils.MailValidator
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.UserAction.ContactFormSent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactFormViewModelImpl(
    private val userRepository: UserRepository,
    private val sendContactFormParamsUseCase: SendContactFormParamsUseCase,
    private val tracker: AnalyticsTracker
) : ContactFormViewModel() {

    private val _infoLiveData = MutableLiveData<Info>()
    override val infoLiveData: LiveData<Info>
        get() = _infoLiveData

    /**
     * Kept across init calls so a re-created screen gets the user's edits back instead of fresh
     * defaults.
     */
    private var currentValues: Info.FormData? = null

    override fun init(showDeleteAccount: Boolean?) {
        when (val cachedValue = currentValues) {
            null -> getUserAndSetupDefaultValues(showDeleteAccount)
            else -> postInfo(cachedValue)
        }
    }

    private fun getUserAndSetupDefaultValues(showDeleteAccount: Boolean?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Collection keeps running, and each user emission rebuilds currentValues from
                // scratch, replacing any values saved through saveData.
                userRepository.getLocalUserFlow().collect { user ->
                    setupValues(user, showDeleteAccount)
                }
            }
        }
    }

    private fun setupValues(user: UserDomainModel?, showDeleteAccount: Boolean?) {
        // Registered users get their id, name, email and a derived priority; a null or
        // non-registered user gets an empty form with guest priority.
        currentValues = if (user != null && user.userType == UserType.Registered) {
            Info.FormData(
                id = user.id,
                name = user.name,
                email = user.email,
                priority = setupPriority(user)
            )
        } else {
            Info.FormData(
                priority = Priority.GUEST
            )
        }
        // Must follow the assignment above, because the deletion preset mutates currentValues
        // through safe calls.
        setupValuesForAccountDeletion(showDeleteAccount)
        postInfo(currentValues!!)
    }

    private fun setupValuesForAccountDeletion(showDeleteAccount: Boolean?) {
        // A null or false flag leaves the subject and deletion flag at their defaults.
        if (showDeleteAccount == true) {
            currentValues?.showDeleteAccount = showDeleteAccount
            currentValues?.subject = Subject.DELETE_ACCOUNT
        }
    }

    /**
     * Premium outranks user type, so a registered premium user gets PREMIUM, and a non-premium
     * registered user gets REGISTERED.
     */
    private fun setupPriority(user: UserDomainModel): Priority {
        if (user.premium == true) {
            return Priority.PREMIUM
        }
        return when (user.userType) {
            UserType.Guest -> Priority.GUEST
            UserType.Registered -> Priority.REGISTERED
        }
    }

    override fun sendForm() {
        if (canSendForm()) {
            sendFormAndShowFeedback()
        }
    }

    private fun sendFormAndShowFeedback() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val params = getParams()
                // The event is tracked before the request, so it is recorded even when sending
                // then fails.
                sendContactFormAnalytics(params)
                sendContactFormParamsUseCase.execute(params).collect { result ->
                    onFormSent(result)
                }
            }
        }
    }

    private fun onFormSent(result: DomainResult<Unit>) {
        // Each result emitted by the use case posts its own feedback value.
        when (result) {
            is DomainResult.Error -> postInfo(Info.ErrorSendingForm)
            is DomainResult.Success -> postInfo(Info.FormSent)
        }
    }

    private fun canSendForm(): Boolean {
        return when (currentValues) {
            null -> false
            else -> allChecksAreRight()
        }
    }

    private fun allChecksAreRight(): Boolean {
        // Only the first failing check is posted, so order decides the message: an empty name
        // gives AllFieldsAreRequired, while name "A" with a bad email gives only
        // InvalidNameLength.
        when {
            someFieldsArentFilled() -> postInfo(Info.AllFieldsAreRequired)
            isAWrongName() -> postInfo(Info.InvalidNameLength)
            !isValidMail() -> postInfo(Info.InvalidMail)
            isShortMessage() -> postInfo(Info.InvalidMessageLength)
            else -> return true
        }
        return false
    }

    private fun isValidMail(): Boolean {
        return MailValidator.isValidEmail(currentValues!!.email.orEmpty())
    }

    private fun isAWrongName(): Boolean {
        // Names shorter than 2 characters are rejected, and messages shorter than 15.
        return currentValues!!.name.orEmpty().length < 2
    }

    private fun someFieldsArentFilled(): Boolean {
        return currentValues!!.name.isNullOrEmpty() || currentValues!!.email.isNullOrEmpty() ||
            currentValues!!.message.isNullOrEmpty()
    }

    private fun isShortMessage(): Boolean {
        return currentValues!!.message.orEmpty().length < 15
    }

    override fun saveData(
        name: String?,
        email: String?,
        subject: Subject?,
        message: String?,
        sendLogFile: Boolean?
    ) {
        // Every field is overwritten, including with nulls, so callers must pass the full current
        // form state.
        currentValues?.apply {
            this.name = name
            this.email = email
            this.subject = subject
            this.message = message
            this.sendLogFile = sendLogFile
        }
    }

    private fun postInfo(info: Info) {
        // postValue lets IO coroutines publish results; several posts made before the main thread
        // runs are delivered as only the last one.
        _infoLiveData.postValue(info)
    }

    private fun getLogFile(): File? {
        return ILovePDFFileLogger.getLogFile()
    }

    private fun getParams(): ContactFormParams {
        // Missing fields fall back to empty strings, the CONTACT subject and GUEST priority.
        return ContactFormParams(
            id = currentValues?.id,
            name = currentValues?.name ?: "",
            description = currentValues?.message ?: "",
            subject = currentValues?.subject ?: Subject.CONTACT,
            email = currentValues?.email ?: "",
            priority = currentValues?.priority ?: Priority.GUEST,
            country = currentValues?.country ?: "",
            logFile = if (currentValues?.sendLogFile!!) {
                // The log file is attached only when the user opted in, and the analytics sendLog
                // flag is then derived from whether a file came back.
                getLogFile()
            } else {
                null
            }
        )
    }

    private fun sendContactFormAnalytics(params: ContactFormParams) {
        // Each subject maps to its own analytics type, with PROBLEM reported as Report.
        val contactType = when (params.subject) {
            Subject.CONTACT -> ContactFormSent.ContactFormType.Contact
            Subject.SUGGESTION -> ContactFormSent.ContactFormType.Suggestion
            Subject.PROBLEM -> ContactFormSent.ContactFormType.Report
            Subject.DELETE_ACCOUNT -> ContactFormSent.ContactFormType.Delete
        }
        tracker.trackUserEvent(ContactFormSent(type = contactType, sendLog = params.logFile != null))
    }

}
