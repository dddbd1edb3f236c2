/*
 * Renders a full-screen chooser for a PDF/A conformance level: a scaffold with a toolbar above a
 * scrollable column that holds a level list and an info box for the current choice. The screen
 * keeps no selection state of its own. The caller passes the selected conformance in and receives
 * picks through onConformanceSelected, so the highlighted item and the info box change only when
 * the caller recomposes with a new value.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.fragment.tools.pdf_a.components.PdfAConformanceInfoBox
import com.android.ilovepdf.ui.fragment.tools.pdf_a.components.PdfAConformanceLevelList
import com.solsatro.ilovepdfsdk.params.PdfAConformance

@Composable
fun PdfAConformanceChooserScreen(
    selectedConformance: PdfAConformance,
    onConformanceSelected: (PdfAConformance) -> Unit,
    onBack: (() -> Unit)?
) {
    // The scaffold is clipped to the theme's medium radius. The back lambda is remembered per
    // onBack, so a new one is built only when onBack changes. With a null onBack the navigation
    // icon is hidden and the lambda does nothing.
    Scaffold(
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(ILovePDFRadius.current.m)),
        topBar = {
            SimpleToolbar(
                title = stringResource(R.string.conformance_level),
                onBackPressed = remember(onBack) { { onBack?.invoke() } },
                showNavigation = onBack != null
            )
        },
        containerColor = colorResource(R.color.background)
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // Conformance Level List
            PdfAConformanceLevelList(
                selectedConformance = selectedConformance,
                onConformanceSelected = onConformanceSelected,
                modifier = Modifier.fillMaxWidth()
            )

            // The visible gap between the list and the box is this xs spacer plus the box's own xs
            // vertical padding.
            Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xs))

            // Information Box
            PdfAConformanceInfoBox(
                conformance = selectedConformance,
                modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.sm, vertical = ILovePDFSpacing.current.xs)
            )
        }
    }
}
