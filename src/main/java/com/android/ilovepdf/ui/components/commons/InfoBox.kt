/*
 * Shows an info row made of an outlined info icon, a 12 dp gap and body text on a rounded coloured
 * background, with colours taken from app resources unless the caller overrides them.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * The vertical alignment parameter applies to the whole row, so it places both icon and text, and
 * Top keeps the icon level with the first line of wrapped text.
 */
@Composable
fun InfoBox(
    infoText: String,
    backgroundColor: Color = colorResource(R.color.info_box_1),
    textColor: Color = colorResource(R.color.info_box_2),
    iconTint: Color = colorResource(R.color.info_box_2),
    iconVerticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
) {
    // Background comes before padding, so the colour also fills the 12 dp inset, and swapping the
    // order would leave the inset uncoloured.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = iconVerticalAlignment
    ) {
        // A null description marks the icon as decorative, so accessibility services read only the
        // text.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            tint = iconTint
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = infoText,
            color = textColor,
            style = ILovePDFTypography.current.body.medium.regular,
        )
    }
}
