/*
 * Provides the Compose pieces of the PDF/A settings screen: a summary row for the chosen
 * conformance level, a switch row for the downgrade option, a radio list of every conformance
 * level, and an info box describing one level. The caller owns all state and passes the current
 * values and callbacks in, so each composable only reflects what it is given. The two private
 * helpers at the end map a PdfAConformance to its label text and its description string resource,
 * and the list, summary row and info box all rely on them.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.commons.InfoBox
import com.solsatro.ilovepdfsdk.params.PdfAConformance

@Composable
fun PdfAConformanceLevelItem(
    selectedConformance: PdfAConformance,
    onClick: (() -> Unit)?
) {
    // A null onClick makes the row read-only: it gets no click handling, and the trailing arrow
    // below is also left out, so the row looks and acts like a plain label.
    val interactionModifier = if (onClick != null) {
        Modifier.clickable(
            role = Role.Button,
            onClick = onClick
        )
    } else {
        Modifier
    }
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(interactionModifier)
            .padding(dimensionResource(R.dimen.config_item_margin)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the text take all the space left over, which keeps the arrow pinned to
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(id = R.string.pdf_a_conformance_title),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.title.medium.emphasized
            )
            Spacer(Modifier.height(ILovePDFSpacing.current._3xs))
            Text(
                text = selectedConformance.displayName(),
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.body.medium.regular
            )
        }
        
        if (onClick != null) {
            Spacer(Modifier.width(8.dp))
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_config_next_arrow),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.normal_text_color)
            )
        }
    }
}

@Composable
fun PdfAAllowDowngradeItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The toggle is attached to the whole row, so a tap anywhere on it calls onCheckedChange with
    // the opposite of checked; the row holds no state of its own, and the caller must feed the new
    // value back in through checked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = checked,
                role = Role.Switch,
                onValueChange = onCheckedChange
            )
            .padding(dimensionResource(R.dimen.config_item_margin)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(id = R.string.pdf_a_allow_downgrade),
                color = ILovePDFColors.current.text.primary,
            style = ILovePDFTypography.title.medium.emphasized
            )
            Spacer(Modifier.height(ILovePDFSpacing.current._3xs))
            Text(
                text = stringResource(id = R.string.pdf_a_allow_downgrade_desc),
                color = ILovePDFColors.current.text.secondary,
                style = ILovePDFTypography.body.medium.regular
            )
        }
        Spacer(Modifier.width(8.dp))
        // onCheckedChange is null so the Switch only draws the state; the row's toggleable handles
        // input, which gives one touch target and one Switch node for accessibility.
        Switch(
            checked = checked,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colorResource(id = R.color.switch_enable),
                checkedTrackColor = colorResource(id = R.color.switch_enable_bg),
                uncheckedThumbColor = colorResource(id = R.color.switch_disable),
                uncheckedTrackColor = colorResource(id = R.color.switch_disable_bg),
                uncheckedBorderColor = colorResource(id = R.color.switch_disable_border)
            )
        )
    }
}

/**
 * Composable para seleccionar el nivel de conformidad PDF/A
 */
@Composable
fun PdfAConformanceLevelList(
    selectedConformance: PdfAConformance,
    onConformanceSelected: (PdfAConformance) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the declaration order of the enum entries, and exactly one shows as selected
        // whenever selectedConformance is one of them.
        PdfAConformance.entries.forEach { conformance ->
            val selected = conformance == selectedConformance
            val shape = RoundedCornerShape(ILovePDFRadius.current.s)
            // selectable with the RadioButton role makes the whole row the tap target; tapping the
            // row that is already selected still calls onConformanceSelected with the same value.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = { onConformanceSelected(conformance) },
                        role = Role.RadioButton
                    )
                    .padding(ILovePDFSpacing.current.sm),
                horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = conformance.displayName(),
                    modifier = Modifier.weight(1f),
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.title.medium.emphasized
                )
                // onClick is null for the same reason as the Switch above: the row's selectable
                // handles the click, and the button only shows the state.
                RadioButton(
                    selected = conformance == selectedConformance,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = colorResource(id = R.color.primary),
                        unselectedColor = colorResource(id = R.color.radio_button_tint)
                    )
                )
            }
        }
    }
}

@Composable
fun PdfAConformanceInfoBox(
    conformance: PdfAConformance,
    modifier: Modifier = Modifier
) {
    // The Box stretches to full width, so the InfoBox lines up with the list above it even when
    // its text is short.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        InfoBox(
            infoText = stringResource(id = conformance.descriptionRes()),
            iconVerticalAlignment = Alignment.Top
        )
    }
}

/**
 * The when has to cover every entry. If a new PdfAConformance entry is added, this stops compiling
 * until that entry gets its own description string.
 */
private fun PdfAConformance.descriptionRes(): Int = when (this) {
    PdfAConformance.PDF_A_1B -> R.string.pdf_a_conformance_info_1b
    PdfAConformance.PDF_A_1A -> R.string.pdf_a_conformance_info_1a
    PdfAConformance.PDF_A_2B -> R.string.pdf_a_conformance_info_2b
    PdfAConformance.PDF_A_2U -> R.string.pdf_a_conformance_info_2u
    PdfAConformance.PDF_A_2A -> R.string.pdf_a_conformance_info_2a
    PdfAConformance.PDF_A_3B -> R.string.pdf_a_conformance_info_3b
    PdfAConformance.PDF_A_3U -> R.string.pdf_a_conformance_info_3u
    PdfAConformance.PDF_A_3A -> R.string.pdf_a_conformance_info_3a
}

/**
 * Builds the label shown in the list and in the summary row from the enum's value property rather
 * than from its entry name.
 */
private fun PdfAConformance.displayName(): String {
    val fullName = this.value
    // substringAfter takes the text after the first '-' only, and returns the whole string if
    // there is no '-'. For example, a value like "PDFA-2B" gives "2B", and the next line turns
    // that into "PDF/A-2b".
    val version = fullName.substringAfter('-')
    return "PDF/A-${version.lowercase()}"
}
