/*
 * Declares the state that file screens share: LiveData streams for the path, selection, menu
 * buttons, list format and button presses. It also declares the handlers that callers invoke to
 * push new values into those streams.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class FilesSharedViewModel : ViewModel() {
    abstract val pathLiveData: LiveData<String>
    abstract val selectionMode: LiveData<Boolean>
    abstract val selectionModeLiveData: LiveData<SelectionMode>
    abstract val menuButtonLiveData: LiveData<MenuButton>
    abstract val listFormatLiveData: LiveData<Boolean>
    abstract val fabButtonPressedLiveData: LiveData<Boolean>
    abstract val moreSelectionPressedLiveData: LiveData<Boolean>
    abstract fun onListFormatButtonPressed()
    abstract fun onOrderButtonPressed()
    abstract fun onListFormatChanged(isGrid: Boolean)
    abstract fun onFabButtonPressed()
    abstract fun onPathChanged(path: String)
    abstract fun onSelectionMode(activated: Boolean)
}
