/*
 * A dialog where the user types the maximum size of each part when a PDF is split by size. The
 * typed text is kept in local state. On each recomposition it is parsed and checked with
 * SplitUtils.isSplitSizeValid against the file size, the page count and the chosen unit. The
 * result sets both the field's error state and whether Accept is enabled.
 */
package com.android.ilovepdf.ui.components.tools.splitBySize

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.model.FileSizeUnit
import com.android.ilovepdf.utils.SplitUtils

/**
 * Asks for the maximum size of each part, in [selectedUnit]. Accept is enabled only for a size
 * that SplitUtils accepts for this file; the typed text is handed back as is.
 */
@Composable
fun SplitBySizeDialog(
    inputValue: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    originalSizeInKb: Int,
    selectedUnit: String,
    totalPages: Int,
) {
    // remember has no key, so the text is seeded from inputValue only once; a later change of
    // inputValue does not reset what was typed.
    var text by remember { mutableStateOf(inputValue) }
    // The localized MB label is read here because stringResource needs composition; it is passed
    // to SplitUtils along with selectedUnit.
    val unitMbLabel = stringResource(FileSizeUnit.UnitMb.labelRes)
    val isValid = text.toDoubleOrNull()?.let {
        SplitUtils.isSplitSizeValid(it, originalSizeInKb, totalPages, selectedUnit, unitMbLabel)
    } ?: false

    // The error state appears only for non-empty invalid text, so an empty field is not marked red
    // but Accept stays disabled; onConfirm gets the raw text, not the parsed number.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.split_by_size_max_size)) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                isError = text.isNotEmpty() && !isValid,
                suffix = { Text(selectedUnit) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(text) }, enabled = isValid) { Text(stringResource(R.string.accept)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
    )
}
