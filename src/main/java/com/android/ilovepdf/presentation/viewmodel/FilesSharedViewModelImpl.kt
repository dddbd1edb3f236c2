/*
 * Implements the shared files contract with one SingleLiveEvent holder per stream, each exposed
 * read-only through its LiveData getter. Every handler posts a single value with postValue, so it
 * can be called from any thread and observers receive the value on the main thread. If several
 * values are posted before the main thread runs, only the last one reaches observers.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import com.android.ilovepdf.presentation.utils.SingleLiveEvent

class FilesSharedViewModelImpl : FilesSharedViewModel() {
    private val _listFormatLiveData = SingleLiveEvent<Boolean>()
    private val _fabButtonPressed = SingleLiveEvent<Boolean>()
    private val _moreSelectionPressedLiveData = SingleLiveEvent<Boolean>()
    private val _selectionModeLiveData = SingleLiveEvent<SelectionMode>()
    private val _menuButtonLiveData = SingleLiveEvent<MenuButton>()
    private val _pathLiveData = SingleLiveEvent<String>()
    private val _selectionMode = SingleLiveEvent<Boolean>()

    override val listFormatLiveData: LiveData<Boolean>
        get() = _listFormatLiveData

    override val fabButtonPressedLiveData: LiveData<Boolean>
        get() = _fabButtonPressed

    override val moreSelectionPressedLiveData: LiveData<Boolean>
        get() = _moreSelectionPressedLiveData

    override val selectionModeLiveData: LiveData<SelectionMode>
        get() = _selectionModeLiveData

    override val menuButtonLiveData: LiveData<MenuButton>
        get() = _menuButtonLiveData

    override val pathLiveData: LiveData<String>
        get() = _pathLiveData

    override val selectionMode: LiveData<Boolean>
        get() = _selectionMode

    override fun onListFormatChanged(isGrid: Boolean) {
        _listFormatLiveData.postValue(isGrid)
    }

    /**
     * Always posts true; the value only marks that a press happened.
     */
    override fun onFabButtonPressed() {
        _fabButtonPressed.postValue(true)
    }

    /**
     * The order and grid buttons share one stream and are told apart by the MenuButton value
     * posted.
     */
    override fun onOrderButtonPressed() {
        _menuButtonLiveData.postValue(MenuButton.OrderButton)
    }

    override fun onListFormatButtonPressed() {
        _menuButtonLiveData.postValue(MenuButton.GridButton)
    }

    override fun onPathChanged(path: String) {
        _pathLiveData.postValue(path)
    }

    override fun onSelectionMode(activated: Boolean) {
        _selectionMode.postValue(activated)
    }

}
