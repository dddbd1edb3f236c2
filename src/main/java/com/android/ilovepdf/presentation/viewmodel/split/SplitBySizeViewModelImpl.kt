package com.android.ilovepdf.presentation.viewmodel.split

import com.android.ilovepdf.ui.model.SplitBySizeUiState
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Implementación del ViewModel para la pantalla "Split by Size".
 * Gestiona el estado de la UI a través de StateFlow.
 */
class SplitBySizeViewModelImpl : SplitBySizeViewModel() {

    private val _uiState = MutableStateFlow(SplitBySizeUiState())
    override val uiState: StateFlow<SplitBySizeUiState> = _uiState.asStateFlow()

    companion object {
        const val UNIT_KB = "KB"
        const val UNIT_MB = "MB"
    }

    /**
     * Convierte un valor numérico de una unidad a otra.
     */
    override fun convertInputValueToNewUnit(
        currentValue: String,
        oldUnit: String,
        newUnit: String,
        originalSizeInKb: Int
    ): String {
        // Text that is not a number clears the field instead of being converted.
        val numericValue = currentValue.toDoubleOrNull() ?: return ""

        return if (oldUnit != newUnit) {
            when {
                oldUnit == UNIT_KB && newUnit == UNIT_MB ->
                    String.format(Locale.ROOT, "%.2f", numericValue / 1024.0)
                // For example, 1.5 MB gives 1536 KB. The result is capped at originalSizeInKb.
                oldUnit == UNIT_MB && newUnit == UNIT_KB -> (numericValue * 1024.0).roundToInt().let { intValue ->
                    // Lógica para no exceder el tamaño original
                    if (intValue > originalSizeInKb) originalSizeInKb.toString() else intValue.toString()
                }
                else -> currentValue
            }
        } else {
            currentValue // Si la unidad no cambió, no hacemos nada
        }
    }


    /**
     * Se llama cuando el usuario selecciona una nueva unidad de medida.
     */
    override fun onUnitSelected(unit: String, originalSizeInKb: Int) {
        // The state is read before updating it, because the conversion needs the previous unit as
        // oldUnit.
        val currentState = _uiState.value
        val convertedValue = convertInputValueToNewUnit(
            currentValue = currentState.inputValue,
            oldUnit = currentState.selectedUnit,
            newUnit = unit,
            originalSizeInKb = originalSizeInKb
        )
        _uiState.update { it.copy(selectedUnit = unit, inputValue = convertedValue) }
        // canSplit is recomputed because the converted value may differ from the previous text.
        updateCanSplit()
    }

    /**
     * Se llama cuando el valor en el campo de texto cambia.
     */
    override fun onInputTextChanged(newText: String) {
        // Actualizamos el estado con el nuevo texto.
        _uiState.update { it.copy(inputValue = newText) }
        updateCanSplit()
    }

    override fun toggleDialog(show: Boolean) {
        _uiState.update { it.copy(showDialog = show) }
    }

    override fun toggleCompression() {
        _uiState.update { it.copy(allowCompression = !it.allowCompression) }
    }

    override fun setError(show: Boolean) {
        _uiState.update { it.copy(showError = show) }
    }

    private fun updateCanSplit() {
        // Only a positive number enables splitting. Empty or non-numeric text counts as 0.
        val value = _uiState.value.inputValue.toDoubleOrNull() ?: 0.0
        _uiState.update { it.copy(canSplit = value > 0.0) }
    }
}
