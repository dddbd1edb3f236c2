/*
 * Defines a UIBlock whose PrintBlock draws one padded row: a 24 dp account icon, an 8 dp gap, then
 * a line of subhead2 text. Both the tint and text color arrive as strings and are converted by
 * Color.parse each time the block composes. The cta defaults to null and is exposed through the
 * UIBlock override.
 */
package com.android.ilovepdf.ui.blocks.datetime_blocks

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.extensions.parse
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.jetTheme.AppTypography

class UIDatetimeBlock(
    val time: Long,
    val textColor: String,
    val iconTint: String,
    override val cta: Cta?=null): UIBlock {
    @Composable
    override fun PrintBlock(modifier: Modifier) {
        Row(
            modifier = modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // ColorFilter.tint paints the vector icon in the parsed iconTint color in place of its
            // own color.
            Image(
                imageVector = Icons.Default.AccountCircle,
                contentDescription = "Icon",
                modifier = modifier
                    .height(24.dp)
                    .width(24.dp),
                colorFilter = ColorFilter.tint(Color.parse(iconTint))
            )
            Spacer(modifier.width(8.dp))
            // fillMaxWidth lets the text take all the width left after the icon and spacer.
            Text(
                modifier = modifier.fillMaxWidth(),
                text = "Time text",
                color = Color.parse(textColor),
                style = AppTypography.subhead2()
            )
        }
    }

}
