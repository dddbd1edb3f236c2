/*
 * Lists OCR languages on a Compose screen and lets the user pick up to three and download them.
 * The language list and loading flag are Compose state, so each assignment of a new list redraws
 * the screen. The view model feeds the list, alert events, per-language download states and a
 * finish signal through LiveData, all observed before viewModel.init() is called. Back presses
 * hand the selected languages to saveCodes, and the activity closes only when finishLiveData emits
 * true.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModel
import com.android.ilovepdf.presentation.viewmodel.OCRLanguageViewModelImpl
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.model.OcrLanguageModel
import com.android.ilovepdf.ui.screens.OcrLanguageScreen
import com.android.ilovepdf.ui.utils.SimpleAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class OcrLanguageActivity : BaseActivity() {


    private val viewModel: OCRLanguageViewModel by viewModel()

    /**
     * Every change replaces the whole list rather than editing an item, which is how the Compose
     * state sees updates.
     */
    private var languages by mutableStateOf<List<OcrLanguageModel>>(listOf())
    private var isLoading by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ILovePDFTheme {
                OcrLanguageScreen(
                    languages = languages,
                    isLoading = isLoading,
                    onBackPressed = ::onBackRequested,
                    onSelectionChanged = ::onSelectionChanged,
                    onDownloadPressed = ::onDownloadPressed
                )
            }
        }

        setupObservers()
        setupBack()

        viewModel.init()


    }

    fun onDownloadPressed(model: OcrLanguageModel) {
        // The row shows DOWNLOADING at once; later states for this code come back through
        // downLoadInfoLiveData.
        updateDownloadStatus(model.code, OcrLanguageModel.DownloadState.DOWNLOADING)

        viewModel.downloadLanguage(model)
    }

    fun onSelectionChanged(model: OcrLanguageModel, checked: Boolean) {

        // A code missing from the current list is ignored.
        val languageInList = languages.firstOrNull { it.code == model.code } ?: return

        // Newly selecting a language is refused once the limit is reached
        if (checked && languageInList.selected != true && getSelectedItemsCount() >= MAX_CODES) {

            // Example: with 3 selected, checking a fourth gives 3 >= 3 and shows this alert;
            // unchecking always passes because checked is false.
            showMaxCodesAlertDialog()

            return
        }

        // Only the row with the matching code gets a copy carrying the new selected flag.
        languages = languages.mapIndexed { index, lang ->
            if (lang.code == model.code) lang.copy(selected = checked) else lang
        }
    }

    private fun setupObservers() {
        setupLanguagesObserver()
        setupInfoObserver()
        setupFinishObserver()
        setupDownloadObserver()
    }

    private fun setupLanguagesObserver() {
        viewModel.ocrLanguagesLiveData.observe(this, {


            when (it) {
                is ResultModel.Error -> {
                    // An error only clears the spinner and keeps the list already shown.
                    isLoading = false
                }

                ResultModel.Loading -> {
                    isLoading = true
                }

                is ResultModel.Success -> {
                    isLoading = false
                    // Each item is copied, so this list holds its own instances rather than those
                    // in the emitted data.
                    languages = it.data.map { it.copy() }
                }
            }
        })
    }

    private fun setupInfoObserver() {
        viewModel.infoLiveData.observe(this, {
            onInfo(it)
        })
    }


    private fun onInfo(info: OCRLanguageViewModelImpl.OCRLanguageInfo) {
        when (info) {
            OCRLanguageViewModelImpl.OCRLanguageInfo.MaxCodesInfo -> {
                showMaxCodesAlertDialog()
            }

            OCRLanguageViewModelImpl.OCRLanguageInfo.MinCodesInfo -> {
                showMinCodesAlertDialog()
            }
        }
    }

    private fun showMaxCodesAlertDialog() {
        SimpleAlertDialog.showSimpleAlertDialog(
            this,
            R.string.ocr_language, R.string.max_ocr_languages_alert
        )
    }

    private fun showMinCodesAlertDialog() {
        SimpleAlertDialog.showSimpleAlertDialog(
            this,
            R.string.ocr_language, R.string.min_ocr_languages_alert
        )
    }

    private fun setupFinishObserver() {
        viewModel.finishLiveData.observe(this, {
            if (it) {
                finish()
            }
        })
    }

    private fun setupDownloadObserver() {
        viewModel.downLoadInfoLiveData.observe(this, {

            // The first value is the language code and the second its new download state.
            updateDownloadStatus(it.first, it.second)
        })
    }

    private fun updateDownloadStatus(
        code: String,
        status: OcrLanguageModel.DownloadState
    ) {
        // Codes not present in the list leave it unchanged apart from being rebuilt.
        languages = languages.map { lang ->
            if (lang.code == code) {
                lang.copy(state = status)
            } else {
                lang
            }
        }
    }

    private fun setupBack() {
        // An enabled callback takes every back press, so back never closes the screen directly;
        // closing waits for finishLiveData.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackRequested()
            }
        })
    }

    fun onBackRequested() {
        // Only items with selected == true are saved, so a null selection counts as unselected.
        viewModel.saveCodes(languages.filter { it.selected == true })
    }

    private fun getSelectedItemsCount() : Int {
        return languages.count { it.selected == true }
    }

    companion object {
        /**
         * Checked only when a new language is selected, not when the list arrives from the view
         * model.
         */
        private const val MAX_CODES = 3
    }
}
