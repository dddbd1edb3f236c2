package com.android.ilovepdf.presentation.viewmodel.split

import androidx.lifecycle.ViewModel
import com.android.ilovepdf.ui.model.SplitBySizeUiState
import kotlinx.coroutines.flow.StateFlow

/**
 * Contrato para el ViewModel de la pantalla "Split by Size".
 * Define las acciones que la UI puede realizar y el estado que expone.
 */
abstract class SplitBySizeViewModel : ViewModel() {
    /**
     * Convierte un valor de tamaño de una unidad a otra.
     *
     * @param currentValue El valor actual en el EditText.
     * @param oldUnit La unidad de donde se viene (e.g., "KB").
     * @param newUnit La unidad a la que se va (e.g., "MB").
     * @param originalSizeInKb El tamaño original del PDF en KB, usado para el límite.
     * @return El valor convertido como un String.
     */
    abstract fun convertInputValueToNewUnit(
        currentValue: String,
        oldUnit: String,
        newUnit: String,
        originalSizeInKb: Int
    ): String

    /**
     * Read-only view of the screen state. The UI cannot write it directly, so every change goes
     * through the functions declared below.
     */
    abstract val uiState: StateFlow<SplitBySizeUiState>

    /**
     * Se llama cuando el usuario selecciona una nueva unidad de medida.
     */
    abstract fun onUnitSelected(unit: String, originalSizeInKb: Int)

    /**
     * Se llama cuando el valor en el campo de texto cambia.
     * Se encarga de habilitar o deshabilitar el botón de "Split".
     */
    abstract fun onInputTextChanged(newText: String)

    /**
     * Controla la visibilidad del diálogo.
     */
    abstract fun toggleDialog(show: Boolean)

    /**
     * Alterna si se permite la compresión.
     */
    abstract fun toggleCompression()

    /**
     * Controla la visibilidad del error.
     */
    abstract fun setError(show: Boolean)
}
