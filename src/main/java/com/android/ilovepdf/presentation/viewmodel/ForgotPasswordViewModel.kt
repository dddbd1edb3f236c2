package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel para gestionar el proceso de restablecimiento de contraseña.
 *
 * Responsabilidades:
 * - Gestionar el estado de la vista (formulario, envío en curso, error, éxito)
 * - Orquestar la validación de entrada y ejecución del caso de uso
 * - Exponer LiveData para que las vistas observen cambios de estado
 */
abstract class ForgotPasswordViewModel : ViewModel() {
    /**
     * Loading is posted when each request starts and every other state ends it; with postValue
     * only the latest pending value reaches observers.
     */
    sealed class Status {
        object InvalidMail : Status()
        object MailNonExistent : Status()
        object PetitionSent : Status()
        object Error : Status()
        object Loading : Status()
    }

    abstract val statusLiveData: LiveData<Status>

    abstract fun sendMailValidation(email: String)
}
