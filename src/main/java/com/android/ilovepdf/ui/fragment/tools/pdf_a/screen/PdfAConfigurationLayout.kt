/*
 * Shows the PDF/A settings screen and the conformance chooser screen, driven entirely by values
 * and callbacks from the caller. When the adaptive UI mode is two-pane, both screens sit side by
 * side. Otherwise a saveable page value picks one screen at a time. A back handler returns from
 * the chooser to the settings page.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneScaffold
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.solsatro.ilovepdfsdk.params.PdfAConformance

@Composable
internal fun PdfAConfigurationLayout(
    selectedConformance: PdfAConformance,
    allowDowngrade: Boolean,
    showPremiumBadge: Boolean,
    onConformanceSelected: (PdfAConformance) -> Unit,
    onAllowDowngradeChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
) {
    // rememberSaveable keeps the current page across recreation, so a rotation while the chooser
    // is open reopens the chooser rather than the settings page.
    val page =
        rememberSaveable {
            mutableStateOf(PdfAConfigurationPage.Settings)
        }
    val isTwoPane =
        rememberEditAdaptiveUiMode() == EditAdaptiveUiMode.TwoPane

    // The page value is ignored in two-pane mode, where the chooser is always visible. It is still
    // kept, so if the window narrows to single-pane while it holds ConformanceChooser, the chooser
    // page comes back.
    val showChooserPage =
        !isTwoPane &&
            page.value == PdfAConfigurationPage.ConformanceChooser

    // Keyed on the page state object, so the same lambda instance is passed down on every
    // recomposition for as long as that state object lives.
    val openConformanceChooser =
        remember(page) {
            { page.value = PdfAConfigurationPage.ConformanceChooser }
        }

    val backToSettingsPage =
        remember(page) {
            { page.value = PdfAConfigurationPage.Settings }
        }

    // System back is intercepted only while the single-pane chooser is showing. Otherwise back
    // presses go to outer handlers; the onBack parameter is not wired here.
    BackHandler(
        enabled = showChooserPage,
        onBack = backToSettingsPage,
    )

    // Both panes are visible at once, so the settings screen gets no chooser opener (null) and the
    // chooser gets no back action (null).
    if (isTwoPane) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = ILovePDFColors.current.surface.tertiary,
        ) { innerPadding ->
            AdaptiveTwoPaneScaffold(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(ILovePDFColors.current.surface.tertiary)
                        .padding(
                            top = innerPadding.calculateTopPadding(),
                            bottom = innerPadding.calculateBottomPadding(),
                        ),
                initialSidePaneWidth = AdaptiveTwoPaneDefaults.initialSidePaneWidth,
                sidePane = {
                    PdfAConfigurationScreen(
                        selectedConformance = selectedConformance,
                        allowDowngrade = allowDowngrade,
                        showPremiumBadge = showPremiumBadge,
                        onOpenConformanceChooser = null,
                        onAllowDowngradeChanged = onAllowDowngradeChanged,
                        onBack = onBack,
                        onNext = onNext,
                    )
                },
                viewport = {
                    PdfAConformanceChooserScreen(
                        selectedConformance = selectedConformance,
                        onConformanceSelected = onConformanceSelected,
                        onBack = null,
                    )
                },
            )
        }
    } else {
            // Single-pane mode renders exactly one screen, chosen by the saved page value.
            when (page.value) {
                PdfAConfigurationPage.Settings ->
                    PdfAConfigurationScreen(
                        selectedConformance = selectedConformance,
                        allowDowngrade = allowDowngrade,
                        showPremiumBadge = showPremiumBadge,
                        onOpenConformanceChooser = openConformanceChooser,
                        onAllowDowngradeChanged = onAllowDowngradeChanged,
                        onBack = onBack,
                        onNext = onNext,
                    )

                PdfAConfigurationPage.ConformanceChooser ->
                    PdfAConformanceChooserScreen(
                        selectedConformance = selectedConformance,
                        onConformanceSelected = onConformanceSelected,
                        onBack = backToSettingsPage,
                )
            }
    }
}

/**
 * Pages for the single-pane flow. Settings is the starting value used by the saveable state above.
 */
private enum class PdfAConfigurationPage {
    Settings,
    ConformanceChooser,
}
