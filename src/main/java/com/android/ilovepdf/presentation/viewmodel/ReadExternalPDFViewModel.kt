/*
 * Contract for turning an externally received Uri into one observable action: either open a
 * document or show an error.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class ReadExternalPDFViewModel : ViewModel() {

    abstract val actionLiveData: LiveData<Action>

    abstract fun onUriReceived(uri: Uri)

    sealed class Action {
        data class OpenUri(val file: Uri) : Action()
        object ShowError : Action()
    }
}
