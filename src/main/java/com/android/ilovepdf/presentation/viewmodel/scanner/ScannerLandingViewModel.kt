/*
 * Declares what a scanner landing screen relies on: starting the load, observing the document
 * list, and renaming or deleting a single document.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.ScannerDocument

abstract class ScannerLandingViewModel : ViewModel() {

    abstract fun init()

    abstract fun getDocumentsLiveData(): LiveData<List<ScannerDocument>>

    abstract fun renameDocument(scannerDocument: ScannerDocument, newName: String)

    abstract fun deleteDocument(scannerDocument: ScannerDocument)
}
