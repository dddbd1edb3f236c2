/*
 * Shows a full-screen PDF-to-Excel layout picker: a toolbar with a back action above two radio
 * options, one table or multiple tables. The selection is hoisted, so the caller passes
 * currentSelection in, receives taps through onSelectionChanged, and must pass the new value back
 * for the radio marks to move. The only local state is a saveable back-press guard.
 */
package com.android.ilovepdf.ui.components.tools.pdfToExcel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.fragment.tools.pdf_to_excel.PdfLayoutType
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

/**
 * Keeps no copy of the selection, so a tap does nothing visible unless the caller recomposes with
 * the new value.
 */
@Composable
fun PdfToExcelLayoutSelectionScreen(
    currentSelection: PdfLayoutType,
    onSelectionChanged: (PdfLayoutType) -> Unit,
    onBack: () -> Unit
) {
    // Ensures onBack is only dispatched once, even on repeated toolbar clicks
    var isBackPressed by rememberSaveable {
        // Because rememberSaveable keeps the flag across recreation and nothing resets it, onBack
        // can fire at most once for this screen's saved state, even after rotation.
        mutableStateOf(false)
    }
    Column (
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.pdf_to_excel_bg)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SimpleToolbar(
            title = stringResource(id = R.string.pdf_to_excel_layout),
            onBackPressed = {
                if (isBackPressed.not()) {
                    // The flag is set before onBack runs, so a second click handled during or
                    // after that call already sees true.
                    isBackPressed = true
                    onBack()
                }
            }
        )
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each option is marked selected by comparing currentSelection with its own type, and
            // its text comes from that type's labelRes.
            RadioButtonWithLabel(
                isSelected = currentSelection == PdfLayoutType.OneTable,
                label = stringResource(id = PdfLayoutType.OneTable.labelRes),
                onSelected = {
                    onSelectionChanged(PdfLayoutType.OneTable)
                }
            )
            Spacer(Modifier.height(24.dp))
            RadioButtonWithLabel(
                isSelected = currentSelection == PdfLayoutType.MultipleTables,
                label = stringResource(id = PdfLayoutType.MultipleTables.labelRes),
                onSelected = {
                    onSelectionChanged(PdfLayoutType.MultipleTables)
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewPdfToExcelLayoutSelectionScreen() {
    // The preview hoists the selection into plain remembered state, so tapping an option in
    // interactive preview moves the mark while back does nothing.
    val state = remember {
        mutableStateOf(PdfLayoutType.OneTable)
    }
    ILovePDFTheme {
        PdfToExcelLayoutSelectionScreen(
            currentSelection = state.value,
            onSelectionChanged = {
                state.value = it
            },
            onBack = {}
        )
    }
}
