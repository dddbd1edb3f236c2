/*
 * A radio option row in which the whole row, not just the circle, is the tap target and carries
 * the radio button semantics for accessibility.
 */
package com.android.ilovepdf.ui.components.tools.pdfToExcel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * A radio option: the whole row selects it.
 */
@Composable
fun RadioButtonWithLabel(
    isSelected: Boolean,
    label: String,
    onSelected: () -> Unit,
) {
    // selectable with Role.RadioButton turns the row into one selectable node, reporting
    // isSelected and calling onSelected on tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = isSelected, onClick = onSelected, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onClick keeps the RadioButton from handling taps itself, so every tap goes to the
        // row's selectable and there is a single handler.
        RadioButton(selected = isSelected, onClick = null)
        // A fixed 12 dp gap separates the circle from the label.
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = label, color = ILovePDFColors.current.text.primary, style = ILovePDFTypography.body.large.regular)
    }
}
