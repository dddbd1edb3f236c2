/*
 * Hosts a two-route flow for PDF to Excel: a main screen and a layout picker. Both routes read one
 * saveable layout choice, which starts at OneTable. The picker writes the choice and pops back.
 * The main screen hands the current value to onPdfToExcelClicked when Next is tapped.
 */
package com.android.ilovepdf.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.android.ilovepdf.ui.components.tools.pdfToExcel.PdfToExcelLayoutSelectionScreen
import com.android.ilovepdf.ui.fragment.tools.pdf_to_excel.PdfLayoutType
import com.android.ilovepdf.ui.screens.pdfToExcel.PdfToExcelMainScreen

@Composable
fun PdfToExcelNavHost(
    onBackPressed: () -> Unit,
    onPdfToExcelClicked: (PdfLayoutType) -> Unit
) {
    val navController = rememberNavController()
    // Held above the NavHost so both routes share one selection.
    val selectedLayout = rememberSaveable { mutableStateOf(PdfLayoutType.OneTable) }

    NavHost(navController = navController, startDestination = "main") {
        composable("main") {
            PdfToExcelMainScreen(
                selectedLayoutType = selectedLayout.value,
                onLayoutBoxClicked = { navController.navigate("layout_selection") },
                onBackPressed = onBackPressed,
                onNextClicked = { onPdfToExcelClicked(selectedLayout.value) }
            )
        }
        composable("layout_selection") {
            PdfToExcelLayoutSelectionScreen(
                currentSelection = selectedLayout.value,
                onSelectionChanged = {
                    selectedLayout.value = it
                },
                onBack = { navController.popBackStack() }
            )
        }
    }
}
