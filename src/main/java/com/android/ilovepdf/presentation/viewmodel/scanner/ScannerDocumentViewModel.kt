/*
 * Abstract contract for a view model that is set up with a path, exposes a LiveData list of
 * Listable items and can delete a ScannerPage.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.Listable

abstract class ScannerDocumentViewModel: ViewModel() {

    abstract fun getDocumentsLiveData(): LiveData<List<Listable>>

    abstract fun init(path: String)

    abstract fun deletePage(page: ScannerPage)
}
