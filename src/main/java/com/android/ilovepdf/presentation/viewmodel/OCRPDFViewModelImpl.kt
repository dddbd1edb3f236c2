/*
 * Holds the state of the OCR language picker. On the first Init it reads the stored language keys
 * from the manager, falling back to the device locale, and maps OCRConstants.languages into UI
 * models. Preselected languages get AddChip actions. Clicks and chip closes toggle one language,
 * update the shared selectedItems list, recompute which entries stay enabled and post a new
 * ViewState. OnPause writes the selected keys back through the manager.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.fragment.tools.ocr_pdf.OcrPdfManager
import com.android.ilovepdf.ui.model.OCRPDFLanguageUIModel
import com.android.ilovepdf.utils.OCRConstants
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OCRPDFViewModelImpl(
    private val ocrPdfManager: OcrPdfManager,
) : OCRPDFViewModel() {

    private val _stateLiveData = MutableLiveData<ViewState>()
    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData

    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionsLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Each change copies this value and then posts it, so it is the only source for the state the
     * view receives.
     */
    private var currentState: ViewState = ViewState()

    /**
     * Insertion order here is the order of selectedLanguagesCodes and of the keys saved on pause.
     */
    private val selectedItems = mutableListOf<OCRPDFLanguageUIModel>()

    /**
     * Set on the calling thread before the background launch, so a repeated Init cannot start a
     * second load.
     */
    private var initStarted = false

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> initViewState()
            is Event.LanguageClicked -> {
                onLanguageClicked(event.language)
            }

            is Event.OnChipCloseClicked -> {
                onChipCloseClicked(event.language)
            }
            is Event.OnPause -> {
                saveSelectedLanguages()
            }
        }
    }

    private fun initViewState() {
        if (initStarted) return
        initStarted = true
        executeBackground(viewModelScope) {
            // Init can arrive more than once for the same ViewModel. Once loading has started,
            // the existing state and chips are kept instead of being reloaded.
            if (currentState.languages.isNotEmpty()) return@executeBackground
            val languages = getLanguages()
            languages.forEach {
                // getLanguages always sets selected to true or false, so the non-null assertion
                // holds for freshly loaded models.
                if (it.selected!!) {
                    selectedItems.add(it) // Add the model object itself
                    // Each chip is set on Main through value instead of postValue, because several
                    // quick postValue calls can collapse into only the last one.
                    withContext(Dispatchers.Main) {
                        _actionLiveData.value = Action.AddChip(it)
                    }
                }
            }
            currentState = currentState.copy(
                languages = languages,
                nextButtonEnabled = languages.any { it.selected!! },
                selectedItems = selectedItems
            )
            postViewState()
        }
    }

    private suspend fun getLanguages(): List<OCRPDFLanguageUIModel> {
        val storedLanguages = getStoredLanguages()

        return OCRConstants.languages.map { (key, value) ->
            val isSelected = storedLanguages.contains(key)
            OCRPDFLanguageUIModel(
                languageKey = key,
                languageRes = value,
                selected = isSelected,
                isEnabled = isSelected || storedLanguages.size < 3
            )
        }
    }

    private suspend fun getStoredLanguages(): List<String> {
        val storedLanguages = ocrPdfManager.getStoredLanguages()
        if (storedLanguages.isEmpty()) {
            // For example, a locale language of "es" becomes "ES" and is matched against the enum
            // names. If nothing matches, a single empty key is returned.
            val defaultLanguage = Locale.getDefault().language.uppercase()
            return listOf(
                OCRConstants.IsoToOcrLanguage.entries.firstOrNull { it.name == defaultLanguage }?.value
                    ?: ""
            )
        }
        return storedLanguages
    }

    private fun onLanguageClicked(language: OCRPDFLanguageUIModel) {
        // This runs first so that selectedItems.size already counts this click. Selecting a third
        // language makes size 3 and disables every other unselected entry.
        manageSelectedItems(language)
        val languages = currentState.languages.map { lang ->
            if (language.languageKey == lang.languageKey) {
                val isSelected = lang.selected!!
                lang.copy(
                    selected = !isSelected,
                    isEnabled = !isSelected || selectedItems.size < 3
                )
            } else {
                lang.copy(
                    isEnabled = lang.selected!! || selectedItems.size < 3
                )
            }
        }
        currentState = currentState.copy(
            languages = languages,
            nextButtonEnabled = languages.any { it.selected!! },
            selectedItems = selectedItems
        )
        postViewState()
    }

    private fun postViewState() {
        _stateLiveData.postValue(currentState)
    }

    private fun manageSelectedItems(language: OCRPDFLanguageUIModel) {
        // The incoming selected flag decides the direction. Removal matches by key, so a copied
        // model still removes the stored one.
        if (!language.selected!!) {
            selectedItems.add(language)
            _actionLiveData.postValue(Action.AddChip(language)) // Pass the model object
        } else {
            selectedItems.removeIf { it.languageKey == language.languageKey }
            _actionLiveData.postValue(Action.RemoveChip(language)) // Pass the model object
        }
    }

    private fun onChipCloseClicked(language: OCRPDFLanguageUIModel) {
        // Marked as selected so that the click toggles it off
        onLanguageClicked(language.copy(selected = true))
    }

    override val selectedLanguagesCodes: List<String> get() {
        return selectedItems.map { it.languageKey }
    }

    private fun saveSelectedLanguages() {
        // The keys are read inside the coroutine, so the saved list reflects the selection at the
        // moment the coroutine runs.
        executeBackground(viewModelScope) {
            val selectedLanguages = selectedItems.map { it.languageKey }
            ocrPdfManager.setSelectedLanguages(selectedLanguages)
        }
    }
}
