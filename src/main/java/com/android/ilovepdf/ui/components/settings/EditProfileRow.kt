/*
 * Renders a clickable row that shows a caller-supplied label in uppercase followed by an edit
 * icon, with text, icon and ripple all in the primary color resource. The row sits inside a card
 * with a transparent container, and the caller supplies the label and the click action. A preview
 * renders it with sample text.
 */
package com.android.ilovepdf.ui.components.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.utils.clickableWithCustomRipple

@Composable
fun ClickableEditProfileRow(
    onClick: () -> Unit,
    text: String,
) {
    // The transparent container color means the card paints no fill of its own behind the row.
    Card(
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
    ) {
        Row(
            modifier =
                Modifier
                    .clickableWithCustomRipple(
                        onClick = onClick,
                        rippleColor = colorResource(id = R.color.primary),
                    ).padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text.uppercase(),
                style = MaterialTheme.typography.labelLarge.copy(color = colorResource(id = R.color.primary)),
            )

            Spacer(Modifier.width(8.dp))

            Icon(
                painter = painterResource(id = R.drawable.ic_edit_profile),
                contentDescription = stringResource(id = R.string.edit_profile),
                modifier =
                    Modifier
                        .size(24.dp),
                tint = colorResource(id = R.color.primary),
            )
        }
    }
}

@Preview
@Composable
fun PreviewClickableEditProfileRow() {
    ClickableEditProfileRow(
        onClick = {},
        text = "Editar perfil",
    )
}
