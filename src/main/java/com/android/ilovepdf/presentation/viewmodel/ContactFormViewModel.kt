/*
 * Defines the abstract contract for a contact form. Implementations publish Info values through
 * infoLiveData, either the current FormData or a fixed object for a sending or validation outcome.
 * Input comes in through init and saveData, and sendForm starts submission.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.domain.models.ContactFormParams

abstract class ContactFormViewModel: ViewModel() {

    abstract val infoLiveData: LiveData<Info>

    abstract fun init(showDeleteAccount: Boolean?)

    abstract fun saveData(
        name: String?,
        email: String?,
        subject: ContactFormParams.Subject?,
        message: String?,
        sendLogFile: Boolean?
    )

    abstract fun sendForm()

    sealed class Info {
        // Every field except country is a var, so an instance can be edited in place. The defaults
        // are subject CONTACT, priority GUEST, the delete-account option hidden and log sending
        // on.
        data class FormData (
            var id: String? = null,
            var name: String? = null,
            var email: String? = null,
            var subject: ContactFormParams.Subject? = ContactFormParams.Subject.CONTACT,
            var message: String? = null,
            var priority: ContactFormParams.Priority? = ContactFormParams.Priority.GUEST,
            var showDeleteAccount: Boolean?= false,
            val country: String? = null,
            var sendLogFile: Boolean? = true
        ): Info()

        object FormSent: Info()
        object ErrorSendingForm: Info()
        object InvalidMail: Info()
        object InvalidNameLength: Info()
        object InvalidMessageLength: Info()
        object AllFieldsAreRequired: Info()
    }
}
