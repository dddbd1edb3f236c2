/*
 * Draws a full-width column with an image centred above a small centred caption, and makes the
 * caption tappable only when a click handler is supplied.
 */
package com.android.ilovepdf.ui.components.commons

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.ilovepdf.R

@Composable
fun ImageWithTextFooter(
    image: Painter,
    text: String,
    modifier: Modifier = Modifier,
    onTextClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description stays the same whatever painter is passed in.
        Image(
            painter = image,
            contentDescription = "iLovePDF - Logo",
            modifier = Modifier.wrapContentWidth()
        )

        // Both branches below share this modifier, so the caption keeps the same width and padding
        // whether or not it is clickable.
        val baseModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp)

        // Clickable is applied after the padding, so taps register only inside the 24 by 16 dp
        // inset and not on the padding itself.
        Text(
            text = text,
            modifier = if (onTextClick != null) baseModifier.clickable(onClick = onTextClick) else baseModifier,
            color = colorResource(R.color.subtitle_text),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
