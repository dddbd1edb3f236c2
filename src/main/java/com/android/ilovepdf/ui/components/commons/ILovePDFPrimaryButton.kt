/*
 * Draws a full-width, 56dp-tall button with rounded corners. Its label comes from a string
 * resource, and its colors change when it is disabled. The enabled flag both blocks clicks and
 * picks the label color.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R

/**
 * The color defaults are read from app resources at composition, and callers can override each one
 * per use.
 */
@Composable
fun ILovePDFPrimaryButton(
    @StringRes textResId: Int,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    containerColor: Color = colorResource(R.color.primary),
    disabledContainerColor: Color = colorResource(R.color.button_disable_color),
    disabledContentColor: Color = Color.White.copy(alpha = 0.4f),
    textColor: Color = Color.White
) {

    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        )
    ) {
        // This explicit color overrides the button's content color, so the disabled look is
        // applied here. With the defaults, a disabled label is white at 40% alpha.
        Text(
            text = stringResource(textResId),
            color = if (enabled) textColor else disabledContentColor
        )
    }
}
