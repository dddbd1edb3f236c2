/*
 * Draws a thin full-width divider in the card border color.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R

@Composable
fun SpacerLine() {
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        thickness = 0.5.dp,
        color = colorResource(id = R.color.files_card_border)
    )
}
