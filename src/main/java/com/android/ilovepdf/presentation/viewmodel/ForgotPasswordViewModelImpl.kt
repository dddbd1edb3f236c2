/*
 * Checks an email address, then runs the reset-password use case on the IO dispatcher and turns
 * each result it emits into a view status on one shared LiveData. sendMailValidation posts Loading
 * first, then either posts InvalidMail or starts sendMail, whose results pass through
 * onMailSentResult and postEmailStatus. Every update goes through postValue, so it can be called
 * from a background thread.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.domain.models.DomainResult
import com.android.domain.usecases.ResetPasswordUseCase
import com.android.ilovepdf.utils.MailValidator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgotPasswordViewModelImpl(
    val resetPasswordUseCase: ResetPasswordUseCase
) : ForgotPasswordViewModel() {

    private val _statusLiveData = MutableLiveData<Status>()
    override val statusLiveData: LiveData<Status> = _statusLiveData

    /**
     * Loading is posted even when validation fails, but postValue keeps only the latest pending
     * value, so observers may receive InvalidMail alone.
     */
    override fun sendMailValidation(email: String) {
        postLoading()
        if (!isValidMail(email)) {
            postInvalidMail()
            return
        }

        sendMail(email)
    }

    private fun sendMail(mail: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs on the IO dispatcher, so every emitted result is posted from a
                // background thread.
                resetPasswordUseCase.execute(mail).collect { result ->
                    onMailSentResult(result)
                }
            }
        }
    }

    /**
     * An Error result becomes Status.Error, and a Success is mapped through its data.
     */
    internal fun onMailSentResult(result: DomainResult<ResetPasswordUseCase.Status>) {
        when (result) {
            is DomainResult.Error -> {
                postError()
            }
            is DomainResult.Success -> {
                postEmailStatus(result.data)
            }
        }
    }

    /**
     * Any status other than these two posts nothing, so Loading stays the last value.
     */
    private fun postEmailStatus(status: ResetPasswordUseCase.Status) {
        if (status == ResetPasswordUseCase.Status.MailNonExistent) {
            postMailNonExistent()
        } else if (status == ResetPasswordUseCase.Status.PetitionSent) {
            postPetitionSent()
        }
    }

    // Extracción de funciones para postear valores con seguridad en cualquier hilo de LiveData
    private fun postInvalidMail() {
        _statusLiveData.postValue(Status.InvalidMail)
    }
    private fun postMailNonExistent() {
        _statusLiveData.postValue(Status.MailNonExistent)
    }
    private fun postPetitionSent() {
        _statusLiveData.postValue(Status.PetitionSent)
    }
    private fun postError() {
        _statusLiveData.postValue(Status.Error)
    }
    private fun postLoading() {
        _statusLiveData.postValue(Status.Loading)
    }

    private fun isValidMail(mail: String): Boolean {
        return MailValidator.isValidEmail(mail)
    }
}
