/*
 * Renders a home-screen section of recently used tools as a title above a carousel built from the
 * section's tool items, and passes each tapped Tools value to the caller's onClick.
 */
package com.android.ilovepdf.ui.components.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.model.SectionUIModel
import com.android.ilovepdf.ui.model.ToolUIModel

@Composable
fun RecentToolsSection(
    modifier: Modifier = Modifier,
    section: SectionUIModel,
    onClick: (Tools) -> Unit = {}
) {
    // The recent tools section always holds tool items
    val list = section.list as List<ToolUIModel>
    // An empty list renders nothing at all, not even the title or the spacing.
    if (list.isEmpty()) return

    // The Column adds 16dp above and 8dp below the whole section.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp)
    ) {
        Text(
            modifier = modifier.padding(start = 16.dp, end = 16.dp),
            text = stringResource(R.string.recently_tools_title),
            color = ILovePDFColors.current.text.primary,
            style = ILovePDFTypography.title.large.emphasized
        )

        Spacer(modifier = modifier.height(24.dp))

        // Each item is reduced to its Tools value, so the carousel and onClick see only tool
        // identities, not the wider UI models.
        ToolsCarrousel(
            tools = list.map { it.tool },
            onClick = onClick
        )
    }
}
