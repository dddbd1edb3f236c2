/*
 * Declares a search view model that receives search text through onTextChanged and exposes a
 * ResultModel-wrapped file list on filesLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.ResultModel

abstract class FilesQueryViewModel : ViewModel() {
    abstract fun onTextChanged(text: String)

    abstract val filesLiveData: LiveData<ResultModel<List<FileModel>>>
}
