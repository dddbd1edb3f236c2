/*
 * Renders the PDF-to-Excel options screen as a stateless composable: a toolbar with back
 * navigation, an info box with a layout label, the layout selection box, and a Next button held at
 * the bottom. The caller owns the chosen PdfLayoutType and passes it in. Taps on the layout box,
 * back and Next are only forwarded through callbacks, so a changed layout must come back as a new
 * selectedLayoutType. The preview wires those callbacks to local state that toggles the layout.
 */
package com.android.ilovepdf.ui.screens.pdfToExcel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.ILovePDFPrimaryButton
import com.android.ilovepdf.ui.components.commons.InfoBox
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.components.tools.pdfToExcel.LayoutSelectionBox
import com.android.ilovepdf.ui.fragment.tools.pdf_to_excel.PdfLayoutType
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

/**
 * Holds no state of its own: selectedLayoutType is only displayed, and each user action is passed
 * to one of the three lambdas without checks.
 */
@Composable
fun PdfToExcelMainScreen(
    selectedLayoutType: PdfLayoutType,
    onLayoutBoxClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onNextClicked: () -> Unit
) {
    // Read through the .current accessor; the layout label below takes its small regular style
    // from it.
    val typography = ILovePDFTypography.current
    Scaffold(
        topBar = {
            SimpleToolbar(title = stringResource(id = R.string.pdf_to_excel),
                onBackPressed = onBackPressed)
        }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(color = colorResource(id = R.color.pdf_to_excel_bg))
        ) {
            // Fills the padded content area so the weighted spacer below can push the button box
            // down to its bottom edge.
            Column(modifier = Modifier.fillMaxSize()) {
                // Only the info box and label get the 16dp padding; the layout box and button row
                // sit outside it and span the full width.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                ) {
                    InfoBox(infoText = stringResource(id = R.string.pdf_to_excel_info))
                    Spacer(modifier = Modifier.height(48.dp))
                    Text(
                        text = stringResource(id = R.string.pdf_to_excel_layout_title),
                        style = typography.label.small.regular,
                        color = colorResource(id = R.color.body)
                    )
                }

                // Shows the current layout and forwards taps; picking a new layout is left to the
                // caller, which must pass the result back in.
                LayoutSelectionBox(
                    selectedLayoutType = selectedLayoutType,
                    onClick = onLayoutBoxClicked,
                    modifier = Modifier.fillMaxWidth()
                )


                // Pushes the button box to the bottom of the screen
                Spacer(modifier = Modifier.weight(1f))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = colorResource(id = R.color.pdf_to_excel_bg))
                ) {
                    // enabled is fixed to true, so Next can be pressed whatever layout is
                    // selected.
                    ILovePDFPrimaryButton(textResId = R.string.next,
                        onClick = onNextClicked,
                        enabled = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp))
                }

            }

        }
    }

}

@Preview
@Composable
fun PreviewPdfToExcelMainScreen() {
    // remember keeps the toggled value across recompositions, so the preview's layout box visibly
    // switches when clicked.
    val state = remember { mutableStateOf(PdfLayoutType.OneTable) }
    ILovePDFTheme {
        // Each tap flips the layout: OneTable becomes MultipleTables, and the next tap goes back
        // to OneTable; any value other than OneTable also resets to OneTable.
        PdfToExcelMainScreen(selectedLayoutType = state.value,
            onLayoutBoxClicked = { state.value = if (state.value == PdfLayoutType.OneTable) PdfLayoutType.MultipleTables else PdfLayoutType.OneTable },
            onBackPressed = {},
            onNextClicked = {})
    }
}
