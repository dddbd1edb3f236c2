/*
 * Lays out the PDF/A options screen: a back toolbar, a scrolling column of the two option rows,
 * and a full-width action button pinned in the bottom bar. It holds no state of its own. Every
 * value comes in as a parameter and every change goes out through a callback, so the switch only
 * moves once the caller passes the new allowDowngrade back in.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.toolbars.SimpleToolbar
import com.android.ilovepdf.ui.fragment.tools.pdf_a.components.PdfAAllowDowngradeItem
import com.android.ilovepdf.ui.fragment.tools.pdf_a.components.PdfAConformanceLevelItem
import com.solsatro.ilovepdfsdk.params.PdfAConformance

/**
 * The PDF/A settings: the conformance level, whether a downgrade is allowed, and the button that
 * runs the tool, badged for users who are not premium. A null onOpenConformanceChooser shows the
 * level as a read-only summary.
 */
@Composable
internal fun PdfAConfigurationScreen(
    selectedConformance: PdfAConformance,
    allowDowngrade: Boolean,
    showPremiumBadge: Boolean,
    onOpenConformanceChooser: (() -> Unit)?,
    onAllowDowngradeChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
) {
    // The Scaffold's content padding keeps the column clear of the top and bottom bars. The column
    // applies that padding before verticalScroll, so the rows scroll inside the inset area.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SimpleToolbar(
                title = stringResource(R.string.pdf_a),
                onBackPressed = onBack
            )
        },
        bottomBar = {
            Button(
                onClick = onNext,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ILovePDFSpacing.current.sm)
            ) {
                // Button content is laid out in a row, so the badge sits after the label with an 8
                // dp gap.
                pdfAButtonContent()
                if (showPremiumBadge) {
                    Spacer(Modifier.width(8.dp))
                    // There is no content description, so accessibility services skip the badge.
                    Image(
                        painter = painterResource(R.drawable.ic_round_premium),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        },
        containerColor = colorResource(R.color.background)
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // onOpenConformanceChooser is passed through as is, null included.
            PdfAConformanceLevelItem(
                selectedConformance = selectedConformance,
                onClick = onOpenConformanceChooser
            )
            // Each toggle reports the requested value to onAllowDowngradeChanged; nothing is
            // stored here.
            PdfAAllowDowngradeItem(
                checked = allowDowngrade,
                onCheckedChange = onAllowDowngradeChanged
            )
        }
    }
}
