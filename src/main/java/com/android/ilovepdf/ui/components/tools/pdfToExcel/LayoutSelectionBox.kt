/*
 * Shows a tappable row with a fixed layout title, the selected layout's label below it and a
 * trailing arrow icon. A tap forwards to onClick only while the remembered isClicked flag is still
 * false. The first accepted tap sets the flag, and nothing here sets it back.
 */
package com.android.ilovepdf.ui.components.tools.pdfToExcel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.fragment.tools.pdf_to_excel.PdfLayoutType

/**
 * Only selectedLayoutType.labelRes is read from the selection. The caller decides what onClick
 * opens.
 */
@Composable
fun LayoutSelectionBox(
    selectedLayoutType: PdfLayoutType,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Supplies the body text styles used by both Text calls below.
    val current = ILovePDFTypography.current
    // Guards against handling more than one click
    val isClicked = remember { mutableStateOf(false) }
    // Passing this source with indication set to null removes the ripple, so a tap gives no visual
    // press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (!isClicked.value) {
                        // The flag is set before onClick runs, so a second tap during or after the
                        // callback is ignored. Because the state is remembered, it stays true
                        // across recompositions until this composable leaves composition.
                        isClicked.value = true
                        onClick()
                    }
                }
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The weighted Column takes all width the icon leaves free, so a long label wraps instead
        // of pushing the arrow off the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.pdf_to_excel_layout),
                    color = colorResource(id = R.color.grey_12),
                    style = current.body.large.regular
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Reading labelRes from the parameter means a new selection from the caller
                // updates this text on recomposition.
                Text(
                    text = stringResource(id = selectedLayoutType.labelRes),
                    color = colorResource(id = R.color.grey_8),
                    style = current.body.small.regular
                )
            }
            // The null contentDescription leaves the arrow out of accessibility announcements, so
            // the two texts describe the row.
            Icon(
                painter = painterResource(id = R.drawable.ic_config_next_arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp),
                tint = colorResource(id = R.color.grey_8)
            )
        }
    }
}
