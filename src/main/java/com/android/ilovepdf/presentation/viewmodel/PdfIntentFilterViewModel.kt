/*
 * Contract for a ViewModel that imports a Uri's content into a storage path and reports Loading,
 * then Done with the resulting FileModel.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.FileModel

abstract class PdfIntentFilterViewModel : ViewModel() {

    sealed class State {
        object Loading : State()
        data class Done(val path: FileModel) : State()
    }

    abstract fun importUri(storePath: String, uri: Uri)

    abstract fun getResultLiveData(): LiveData<State>

}
